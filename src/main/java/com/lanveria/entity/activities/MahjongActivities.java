package com.lanveria.entity.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanveria.kwxmj.qihoo.R;
import com.lanveria.made.AppActivity;

/**
 * The activities page: layout activities laid over the game, its WebView showing the url.
 * It sits in the activity's own window, so the back key still reaches AppHandler.back().
 */
public class MahjongActivities {

	private static MahjongActivities instance = null;

	private View mView = null;
	private WebView mWebView = null;

	private MahjongActivities() {
	}

	public static synchronized MahjongActivities getInstance() {
		if (instance == null) {
			instance = new MahjongActivities();
		}
		return instance;
	}

	public void openUrl(String url) {
		Activity activity = AppActivity.mActivity;
		if (activity == null || url == null) {
			return;
		}
		if (mView == null || mView.getContext() != activity) {
			close();
			mView = LayoutInflater.from(activity).inflate(R.layout.activities, null);
			mWebView = (WebView) mView.findViewById(R.id.huodong_webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new WebViewClient());
			activity.addContentView(mView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mWebView.loadUrl(url);
	}

	public boolean getActivitiesIsShow() {
		return mView != null && mView.getParent() != null;
	}

	/**
	 * Goes back in the page when it can, else closes it. True when the page used the key.
	 */
	public boolean back() {
		if (!getActivitiesIsShow()) {
			return false;
		}
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			close();
		}
		return true;
	}

	public void close() {
		if (mView == null) {
			return;
		}
		if (mView.getParent() instanceof ViewGroup) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		mWebView.stopLoading();
		mWebView.destroy();
		mView = null;
		mWebView = null;
	}
}
