package com.velsatro.vmobile.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.velsatro.vmobile.ui.ActivityBase;

/**
 * Shows a page's full screen video in activityVideoView, over activityNonVideoView,
 * and tells its ToggledFullscreenCallback when full screen starts and ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private final View activityNonVideoView;
	private final ViewGroup activityVideoView;
	private final View loadingView;
	private ToggledFullscreenCallback toggledFullscreenCallback;
	private View videoView;
	private CustomViewCallback videoViewCallback;

	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView, ActivityBase activity) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Both are kept so that onHideCustomView can remove the view and tell WebView; a non-null
		// videoView means full screen is on.
		videoView = view;
		videoViewCallback = callback;
		activityNonVideoView.setVisibility(View.INVISIBLE);
		// The video fills the container.
		activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// after the page is hidden: one view may hold both
		activityVideoView.setVisibility(View.VISIBLE);
		if(toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(true);
	}

	@Override
	public void onHideCustomView() {
		// Returns when nothing is in full screen, so a second call does nothing.
		if(videoView == null)
			return;
		activityVideoView.removeView(videoView);
		// The page is shown again before WebView hears that the custom view is gone.
		activityNonVideoView.setVisibility(View.VISIBLE);
		videoViewCallback.onCustomViewHidden();
		// Cleared after the callback, so from here onBackPressed returns false.
		videoView = null;
		videoViewCallback = null;
		if(toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(false);
	}

	@Override
	public View getVideoLoadingProgressView() {
		return loadingView;
	}

	/** Leaves full screen: true when a video was in full screen, and so Back is used. */
	public boolean onBackPressed() {
		if(videoView == null)
			return false;
		// Runs the same steps as WebView's own exit, callback and toggle included.
		onHideCustomView();
		return true;
	}
}
