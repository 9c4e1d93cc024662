package com.velsatro.vmobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView whose videos VideoEnabledWebChromeClient shows in full screen. */
public class VideoEnabledWebView extends WebView {

	/**
	 * The two-argument constructor lets the view be inflated from layout XML.
	 */
	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
