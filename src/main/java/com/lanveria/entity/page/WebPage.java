/*
 * Shows a web page over the current game screen. It adds an inflated layout to the activity's
 * content view and loads urls into its WebView. openUrl builds the view on first use, builds it
 * again when AppActivity.mActivity has changed, and otherwise reuses it. close detaches and
 * destroys the view. Subclasses read mWebView, which is null whenever no page is open.
 */
package com.lanveria.entity.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanveria.made.AppActivity;

/**
 * A web page laid over the game: a layout whose WebView shows the url. It sits in the activity's
 * own window, so the back key still reaches AppHandler.back().
 */
public class WebPage {

	private final int mLayout;
	private final int mWebViewId;
	private View mView = null;
	protected WebView mWebView = null;

	protected WebPage(int layout, int webViewId) {
		mLayout = layout;
		mWebViewId = webViewId;
	}

	public void openUrl(String url) {
		Activity activity = AppActivity.mActivity;
		if (activity == null || url == null) {
			return;
		}
		// A view inflated for an earlier activity belongs to that activity, so it is destroyed and
		// rebuilt for this one.
		if (mView == null || mView.getContext() != activity) {
			close();
			mView = LayoutInflater.from(activity).inflate(mLayout, null);
			mWebView = (WebView) mView.findViewById(mWebViewId);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// A plain WebViewClient keeps link navigation inside this WebView.
			mWebView.setWebViewClient(new WebViewClient());
			activity.addContentView(mView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mWebView.loadUrl(url);
	}

	public void close() {
		if (mView == null) {
			return;
		}
		if (mView.getParent() instanceof ViewGroup) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		// The WebView is stopped and destroyed after it leaves the view tree; the next openUrl
		// inflates a fresh one.
		mWebView.stopLoading();
		mWebView.destroy();
		mView = null;
		mWebView = null;
	}

	public boolean isVisible() {
		// True only while the view is attached to a parent.
		return mView != null && mView.getParent() != null;
	}
}
