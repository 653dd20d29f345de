/*
 * Maps integer login identifiers to class names and builds, by reflection, one cached BaseLogin
 * object per class name. A caller turns an identifier into a name with getLoginClassName, then
 * passes that name to getLogin. getLogin creates the object on first request and returns the same
 * object afterwards. Both maps are static, so every LoginFactory shares the cache.
 */
package com.lanveria.factory;

import android.annotation.SuppressLint;

import com.lanveria.constant.ConstantValue;
import com.lanveria.login.BaseLogin;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆方式创建工厂，使用单例模式
 *
 */
public class LoginFactory {

	/**
	 * Cache keyed by class name; a failed creation stores null, so the next getLogin for that name
	 * tries again.
	 */
	@SuppressLint("UseSparseArrays") 
	private static Map<String,BaseLogin> loginInstance = new HashMap<String,BaseLogin>();
	@SuppressLint("UseSparseArrays") 
	private static Map<Integer, String> loginMap = new HashMap<Integer, String>();
	static {
		loginMap.put(ConstantValue.GUEST_LOGIN, "com.lanveria.login.GuestLogin");
		loginMap.put(ConstantValue.QUICK_GUEST_LOGIN,
				"com.lanveria.login.QuickGuestLogin");
		loginMap.put(ConstantValue.LANVERIA_LOGIN, "com.lanveria.login.LanveriaLogin");
		loginMap.put(ConstantValue.QQ_LOGIN, "com.lanveria.login.QQLogin");
		loginMap.put(ConstantValue.ANZHI_LOGIN, "com.lanveria.login.AnzhiLogin");
		loginMap.put(ConstantValue.SINA_LOGIN, "com.lanveria.login.SinaLogin");
		loginMap.put(ConstantValue.WECHAT_LOGIN, "com.lanveria.login.WeChatLogin");
		loginMap.put(ConstantValue.WDJ_NET_LOGIN,
				"com.lanveria.login.WanDouNetLogin");
		loginMap.put(ConstantValue.HUAWEI_LOGIN, "com.lanveria.login.HuaWeiLogin");
		loginMap.put(ConstantValue.LENOVO_LOGIN, "com.lanveria.login.LenovoLogin");
		loginMap.put(ConstantValue.QIHOO_LOGIN, "com.lanveria.login.QihooLogin");
		loginMap.put(ConstantValue.EGAME_LOGIN, "com.lanveria.login.EgameLogin");
		loginMap.put(ConstantValue.OPPO_LOGIN, "com.lanveria.login.OppoLogin");
		loginMap.put(ConstantValue.QUICK_GUEST_2345_LOGIN,
				"com.lanveria.login.Guest2345Login");
		loginMap.put(ConstantValue.WDJ_LOGIN, "com.lanveria.login.WDJLogin");
		loginMap.put(ConstantValue.QUICK_WDJ_LOGIN, "com.lanveria.login.WDJQuickLogin");
	}

	private static LoginFactory instance;

	/**
	 * Creates the factory lazily on the first call and returns that same object on later calls.
	 */
	public static LoginFactory getInstance() {
		if (instance == null) {
			instance = new LoginFactory();
		}
		return instance;
	}

	public BaseLogin getLogin(String loginClassName) {
		if (loginInstance.get(loginClassName) == null) {
			loginInstance.put(loginClassName, createLogin(loginClassName));
		}
		return loginInstance.get(loginClassName);
	}

	/**
	 * Needs a public no-argument constructor; any failure (an unknown or null name, or a class
	 * that is not a BaseLogin) is printed and yields null.
	 */
	private static BaseLogin createLogin(String loginClassName) {
		BaseLogin login = null;
		try {
			Class<?> classType = Class.forName(loginClassName);
			Constructor<?> constructor = classType.getConstructor();
			login = (BaseLogin) constructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login;
	}

	/**
	 * Returns null for an identifier that has no entry, and getLogin(null) then also yields null.
	 */
	public String getLoginClassName(int loginId) {
		return loginMap.get(loginId);
	}
	

}
