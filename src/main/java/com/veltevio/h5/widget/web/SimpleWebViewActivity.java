/*
 * actionStart packs the URL and title into an Intent under two keys. onCreate reads them back
 * under the same keys and fills the window with an ExWebView that loads the URL.
 */
package com.veltevio.h5.widget.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shows one web page, with its title where one is given.
 */
public class SimpleWebViewActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, and Android requires that flag when starting from a
     * non-Activity context, so pass an Activity.
     */
    public static void actionStart(Context context, String url, String title) {
	Intent intent = new Intent(context, SimpleWebViewActivity.class);
	intent.putExtra(EXTRA_URL, url);
	intent.putExtra(EXTRA_TITLE, title);
	context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	String title = getIntent().getStringExtra(EXTRA_TITLE);
	// A null or empty title keeps the activity's default title.
	if (!TextUtils.isEmpty(title)) {
	    setTitle(title);
	}
	ExWebView webView = new ExWebView(this);
	setContentView(webView);
	webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
