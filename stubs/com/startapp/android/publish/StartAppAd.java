/* Stand-in for the StartApp ad service's splash, not the real SDK: it shows no splash screen. */
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
	}
}
