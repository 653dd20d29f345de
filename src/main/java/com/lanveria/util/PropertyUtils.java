package com.lanveria.util;

import android.content.Context;

import com.lanveria.constant.ConstantValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads the channel config files in res/raw.
 */
public class PropertyUtils {
	private static HashMap<Integer, Properties> properties = new HashMap<Integer, Properties>();

	public static void initAllProperty(Context context) throws IOException {
		properties.clear();
		int[] files = { ConstantValue.BASIC_PROPERTIES, ConstantValue.LOGIN_PROPERTIES,
				ConstantValue.PAY_PROPERTIES, ConstantValue.PLATFORM_PROPERTIES };
		for (int file : files) {
			load(context, file);
		}
	}

	/**
	 * Returns the value of key in the raw file resId, or null when the key is missing.
	 */
	public static String getPropertyByStringKey(Context context, int resId, String key) throws IOException {
		Properties p = properties.get(resId);
		if (p == null) {
			p = load(context, resId);
		}
		String value = p.getProperty(key);
		return value == null ? null : value.trim();
	}

	private static Properties load(Context context, int resId) throws IOException {
		Properties p = new Properties();
		InputStream in = context.getResources().openRawResource(resId);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		properties.put(resId, p);
		return p;
	}
}
