/*
 * Reads the channel meta-data from the app manifest and splits it at its first underscore into an
 * app id and a channel id. A missing or malformed value gives null.
 */
package com.lanveria.entity.to2345;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道信息，来自清单中的meta-data CHANNEL_2345，格式为 "appid_cid"，cid中可以含有"/"
 */
public class ChannelUtil {

	public static final String CHANNEL_META = "CHANNEL_2345";

	/**
	 * @return {appid, cid}，没有渠道信息时返回null
	 */
	public static String[] getChannelInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(CHANNEL_META) == null) {
				return null;
			}
			// String.valueOf also accepts a meta-data value that is not a string; surrounding
			// spaces are trimmed.
			String channel = String.valueOf(info.metaData.get(CHANNEL_META)).trim();
			int split = channel.indexOf('_');
			// Example: "ab_c_d/e" splits at index 2 into {"ab", "c_d/e"}, while "_x", "ab_" and a
			// value with no underscore give null.
			if (split <= 0 || split == channel.length() - 1) {
				return null;
			}
			return new String[] { channel.substring(0, split), channel.substring(split + 1) };
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
