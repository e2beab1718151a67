/* Stand-in for the StartApp ad service's setup, not the real SDK: there is no ad server to register with. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
