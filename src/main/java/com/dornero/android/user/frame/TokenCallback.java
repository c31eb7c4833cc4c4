/*
 * Moves a received token into the account lookup of the owner's flow. The token pair is saved and
 * then getAccountInfo runs with the flow's accountCallback, while a token error goes straight to
 * that callback if it is set.
 */
package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.TokenHelper;

final class TokenCallback implements TokenHelper.TokenListener {
	
	final TokenOwner owner;

	TokenCallback(TokenOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(ServerError error) {
		if (owner.flow.accountCallback != null) {
			owner.flow.accountCallback.onError(error);
		}
	}

	@Override
	public final void onTokenReceived(String token, String tokenSecret) {
		owner.flow.plugin.saveToken(token, tokenSecret);
		owner.flow.plugin
				.getAccountInfo(owner.flow.accountCallback,
						false);
	}
}
