/*
 * init runs from all three constructors, so the abstract getters are called while the subclass is
 * still being constructed, before its own fields are assigned. Their results therefore must not
 * depend on those fields.
 */
package com.veltevio.h5.widget.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on, links kept inside the view, and the product named in the user agent.
 */
public abstract class ExBaseWebView extends WebView {

    public ExBaseWebView(Context context) {
	super(context);
	init();
    }

    public ExBaseWebView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    public ExBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	init();
    }

    private void init() {
	WebSettings settings = getSettings();
	settings.setJavaScriptEnabled(true);
	settings.setUserAgentString((settings.getUserAgentString() + " product/" + getProductId()
		+ "/" + getProductVersion() + " " + getExtraAgentString()).trim());
	// A plain client loads every link in this view instead of a browser
	setWebViewClient(new WebViewClient());
    }

    protected abstract String getExtraAgentString();

    protected abstract String getProductVersion();

    protected abstract int getProductId();
}
