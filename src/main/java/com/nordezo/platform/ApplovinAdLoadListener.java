/*
 * Both load callbacks are empty, so a load success or failure passed to this listener has no
 * effect.
 */
package com.nordezo.platform;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

public class ApplovinAdLoadListener implements AppLovinAdLoadListener {
	@Override
	public void adReceived(AppLovinAd appLovinAd) {
	}

	@Override
	public void failedToReceiveAd(int i) {
	}

}
