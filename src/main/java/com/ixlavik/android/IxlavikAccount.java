package com.ixlavik.android;

/** The signed-in player as the payment SDK needs it: the token pair, the player and the game. */
public class IxlavikAccount {
	final String accessToken;
	final String tokenSecret;
	final String userId;
	final String gameId;

	public IxlavikAccount(String accessToken, String tokenSecret, String userId, String gameId) {
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
		this.userId = userId;
		this.gameId = gameId;
	}
}
