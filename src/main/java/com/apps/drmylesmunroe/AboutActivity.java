package com.apps.drmylesmunroe;

import android.os.Bundle;
import android.support.v7.a.f;
import android.view.Gravity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

/**
 * An {@link Activity} that shows information about this program.
 */
public class AboutActivity extends f {

	private WebView webView;

	// ****************************************
	// Private methods
	// ****************************************

	private void setupAds() {
		// Load the banner ad unit id from strings.xml
		 h.a(getApplicationContext(), getResources().getString(
		 R.string.banner_ad_unit_id));

		// Find the AdView as defined in the layout
		AdView adView = (AdView) this.findViewById(R.id.adView);

		// Build a generic ad request
		c_2 adRequest = new c_2.a().a();

		// Start loading the ad with the request
		adView.a(adRequest);
	}

	private void setupActionBar() {
		f().a(true);
		f().b(true);
	}

	// ****************************************
	// Public methods
	// ****************************************

	@Override
	public void onBackPressed() {
		LauncherActivity.drawerLayout.e(Gravity.START);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		// Set up ads
		this.setupAds();
		this.setupActionBar();

		webView = (WebView) findViewById(R.id.wbvAbout);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/about.html");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
