/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it shows no ad and only logs
 * each call, so a run shows when an ad was asked for.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Only logs; the real SDK displays an ad.
	 */
	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}

	public void loadAd() {
		Log.i("StartAppAd", "loadAd");
	}
}
