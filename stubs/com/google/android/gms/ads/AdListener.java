// Stand-in for the ad service's listener (stubs/): the ad service is not rebuilt here, no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
	public static final int ERROR_CODE_NO_FILL = 3;

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
