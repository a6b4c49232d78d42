// Stand-in for the ad service's banner (stubs/): the ad service is not rebuilt here, so no ad ever
// loads. A load ends in the listener's onAdFailedToLoad, posted to run after loadAd returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
