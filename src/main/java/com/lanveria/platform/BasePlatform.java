/*
 * Gives platform adapters a common base whose init stores the context and fills shared
 * ConstantValue fields with the app name, the package name and a comma-joined string of the
 * subclass's default pay ids. The other lifecycle hooks are empty, isMusicEnabled returns true,
 * and the market name list starts empty for subclasses to fill.
 */
package com.lanveria.platform;

import android.content.Context;

import com.lanveria.constant.ConstantValue;
import com.lanveria.util.CommonUtils;

import java.util.ArrayList;

public abstract class BasePlatform implements PlatformInterface {

	// 默认支付方式集合
	public abstract int[] defaultProductPays();

	/**
	 * Set only in platformInit and null until then, so subclass code that uses it must run after
	 * init.
	 */
	protected Context m_context;
	protected ArrayList<String> marketNameList = new ArrayList<String>();

	public BasePlatform() {
	}

	@Override
	public void platformBeforeInit(Context context) {
	}

	@Override
	public void platformInit(Context context) {
		m_context = context;
		// These are shared static values, so a later platformInit call overwrites them.
		ConstantValue.gameName = CommonUtils.getAppName(m_context);
		ConstantValue.packageName = m_context.getPackageName();

		// Puts a leading brace before the first id and a comma after each id but the last; an
		// empty array leaves the string empty.
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < defaultProductPays().length; i++) {
			if (i == 0) {
				strBuilder.append("{");
			}
			if (i == defaultProductPays().length - 1) {
				strBuilder.append(defaultProductPays()[i]);
			} else {
				strBuilder.append(defaultProductPays()[i]+",");
			}
		}
		ConstantValue.currentDefaultPayStr = strBuilder.toString();
	}

	@Override
	public void showFloatSprite() {

	}

	@Override
	public void hideFloatSprite() {
	}

	@Override
	public void platformDestory() {

	}

	@Override
	public void platformExit() {

	}

	@Override
	public void getPlatformBaseInfo() {
	}

	@Override
	public void platformCreate() {
	}

	@Override
	public void platformBehindInit(String userId, String nickName, String level) {
		
	}

	@Override
	public void platformPause() {
	}

	@Override
	public void platformResume() {
	}

	/**
	 * 是否自己控制音乐播放,上层控制直接返回true
	 */
	@Override
	public boolean isMusicEnabled() {
		return true;
	}

	/**
	 * 获取平台相关市场名称信息
	 */
	public ArrayList<String> getMarketNameList() {
		// Returns the live list rather than a copy, so changes made by callers show up in later
		// calls.
		return marketNameList;
	}
}
