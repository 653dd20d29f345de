package com.lanveria.entity.rule;

import com.lanveria.entity.page.WebPage;
import com.lanveria.kwxmj.qihoo.R;

/**
 * The rule page: layout rule laid over the game, its WebView showing the url. Lua closes it
 * (closeRule); the back key is handed to Lua as keyBack while it shows.
 */
public class Rule extends WebPage {

	private static Rule instance = null;

	private Rule() {
		super(R.layout.rule, R.id.rule_webview);
	}

	/**
	 * Synchronized, so one rule page exists; openUrl rebuilds its view for each new activity.
	 */
	public static synchronized Rule getInstance() {
		if (instance == null) {
			instance = new Rule();
		}
		return instance;
	}
}
