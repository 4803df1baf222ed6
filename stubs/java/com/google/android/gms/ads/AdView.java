package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain stand-in for a banner ad view: ad services are not rebuilt, so it
 * shows nothing and only keeps the last request it was given.
 */
public class AdView extends View {

	public c_2 request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads an ad. */
	public void a(c_2 request) {
		this.request = request;
	}

}
