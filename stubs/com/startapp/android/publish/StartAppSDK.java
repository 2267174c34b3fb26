/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it starts no ad service and
 * only logs the call.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	/**
	 * Only logs; the real SDK initializes here.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId);
	}
}
