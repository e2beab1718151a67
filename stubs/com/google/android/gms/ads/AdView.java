/* Stand-in for the ad service's banner, not the real SDK: an empty view whose request never gets an answer. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}

	/** True once an ad was asked for: no ad server answers here, so it never finishes. */
	public boolean isLoading() {
		return request != null;
	}
}
