package com.lanveria.entity.rule;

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
 * The rule page: layout rule laid over the game, its WebView showing the url. Lua closes it
 * (closeRule); the back key is handed to Lua as keyBack while it shows.
 */
public class Rule {

	private static Rule instance = null;

	private View mView = null;
	private WebView mWebView = null;

	private Rule() {
	}

	public static synchronized Rule getInstance() {
		if (instance == null) {
			instance = new Rule();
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
			mView = LayoutInflater.from(activity).inflate(R.layout.rule, null);
			mWebView = (WebView) mView.findViewById(R.id.rule_webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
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
		mWebView.stopLoading();
		mWebView.destroy();
		mView = null;
		mWebView = null;
	}

	public boolean isVisible() {
		return mView != null && mView.getParent() != null;
	}
}
