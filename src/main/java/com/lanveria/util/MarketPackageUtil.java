package com.lanveria.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 应用市场工具类
 */
public class MarketPackageUtil {

	/**
	 * 常见应用市场的包名
	 */
	public static ArrayList<String> marketPackages = new ArrayList<String>(Arrays.asList(
			"com.qihoo.appstore",
			"com.tencent.android.qqdownloader",
			"com.baidu.appsearch",
			"com.wandoujia.phoenix2",
			"com.xiaomi.market",
			"com.huawei.appmarket"));

	/**
	 * 过滤出已安装的应用市场
	 */
	public static ArrayList<String> filterInstalledPkgs(Context context, ArrayList<String> pkgs) {
		ArrayList<String> installed = new ArrayList<String>();
		if (context == null || pkgs == null) {
			return installed;
		}
		PackageManager pm = context.getPackageManager();
		for (String pkg : pkgs) {
			if (TextUtils.isEmpty(pkg) || installed.contains(pkg)) {
				continue;
			}
			try {
				pm.getPackageInfo(pkg, 0);
				installed.add(pkg);
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		return installed;
	}

	/**
	 * 打开应用市场的详情页
	 * 
	 * @param appPackage 应用包名
	 * @param marketPackage 应用市场包名，为空时由系统选择
	 */
	public static void launchMarketApp(Context context, String appPackage, String marketPackage) {
		if (context == null || TextUtils.isEmpty(appPackage)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
		if (!TextUtils.isEmpty(marketPackage)) {
			intent.setPackage(marketPackage);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
