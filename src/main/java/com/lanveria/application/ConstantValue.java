package com.lanveria.application;

import android.graphics.Bitmap;

/**
 * State of the running game shared by the bridge.
 */
public class ConstantValue {
	/** Set once Lua calls CloseStartScreen; events to Lua are dropped until then. */
	public static boolean isLuaVMready = false;
	/** 1: a local update that fails for want of an SD card is reported to Lua. */
	public static int update_control = 1;
	/**
	 * True only while a game is running.
	 */
	public static boolean isInGame = false;
	/**
	 * The picture the share popup previews; null leaves the layout's own preview.
	 */
	public static Bitmap shareBmp = null;
	public static String shareImagePath = null;
	/**
	 * False hides the two WeChat targets of the share popup.
	 */
	public static boolean isWeixinInstalled = false;
	public static String mac = "";
	public static String imei = "";
	public static String versionName = "";
}
