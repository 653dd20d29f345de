package com.lanveria.entity.activities;

import com.lanveria.entity.page.WebPage;
import com.lanveria.kwxmj.qihoo.R;

/**
 * The activities page: layout activities laid over the game, its WebView showing the url.
 */
public class MahjongActivities extends WebPage {

	private static MahjongActivities instance = null;

	private MahjongActivities() {
		super(R.layout.activities, R.id.huodong_webview);
	}

	/**
	 * Synchronized, so first calls from several threads still build one page.
	 */
	public static synchronized MahjongActivities getInstance() {
		if (instance == null) {
			instance = new MahjongActivities();
		}
		return instance;
	}

	public boolean getActivitiesIsShow() {
		return isVisible();
	}

	/**
	 * Goes back in the page when it can, else closes it. True when the page used the key.
	 */
	public boolean back() {
		if (!getActivitiesIsShow()) {
			return false;
		}
		// The page steps back through its own history first; only at the start of it does the key
		// close the page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			close();
		}
		return true;
	}
}
