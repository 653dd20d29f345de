/*
 * Helpers for the bridge's calls. Most take (data, key), compute a value and write it into the
 * engine dictionary named key under key plus kResultPostfix, where Lua reads it back. Others gzip
 * text for Lua, load sounds into one shared SoundPool and send share events to Lua. All of them
 * read AppActivity.mActivity or its handler, so they need AppActivity.CreateApp to have run first.
 */
package com.lanveria.made;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helpers behind the bridge's small calls; also the class the channel config names for calls to
 * Lua (callLuaEvent) and for ending the game (exitGame).
 */
public class AppHelper {

	/**
	 * Created on the first loadSoundRes call and kept for every later load.
	 */
	private static SoundPool soundPool = null;

	public void callLuaEvent(String callType, String json) {
		AppActivity.getHandler().luaCallEvent(callType, json);
	}

	public void exitGame() {
		AppActivity.getHandler().Exit("", "");
	}

	public static void dismissStartDialog() {
		// Dialogs belong to the UI thread, so the dismissal is posted there.
		AppActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.mActivity.dismissStartDialog();
			}
		});
	}

	/**
	 * The device and app values Lua starts with, as JSON under "<key>_result".
	 */
	public static void GetInitValue(String data, String key) {
		Context context = AppActivity.mActivity;
		TreeMap<String, Object> values = new TreeMap<String, Object>();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionCode is added only when the package lookup succeeds; otherwise versionName
			// keeps whatever ConstantValue already held.
			ConstantValue.versionName = info.versionName;
			values.put("versionCode", info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ConstantValue.imei takes the ANDROID_ID setting; null values for it and mac become ""
		// below.
		ConstantValue.imei = android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		ConstantValue.mac = com.lanveria.entity.to2345.To2345Request.getMac(context);
		values.put("versionName", ConstantValue.versionName);
		values.put("imei", ConstantValue.imei == null ? "" : ConstantValue.imei);
		values.put("mac", ConstantValue.mac == null ? "" : ConstantValue.mac);
		values.put("model", Build.MODEL);
		values.put("packageName", context.getPackageName());
		values.put("appName", CommonUtils.getAppName(context));
		values.put("simType", CommonUtils.getCurrentSimType(context));
		values.put("platformId", com.lanveria.constant.ConstantValue.PLATFORM_CURRENT);
		values.put("fid", com.lanveria.constant.ConstantValue.fid);
		// The whole map goes out as one JSON string, which Lua reads from the key's dictionary.
		AppActivity.dict_set_string(key, key + AppHandler.kResultPostfix, new JsonUtil(values).toString());
	}

	/**
	 * 1 under "<key>_result" when a network is connected, else 0.
	 */
	public static void GetNetAvaliable(String data, String key) {
		ConnectivityManager cm = (ConnectivityManager) AppActivity.mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network (null) gives 0, and so does one that exists but is not connected.
		int available = info != null && info.isConnected() ? 1 : 0;
		AppActivity.dict_set_int(key, key + AppHandler.kResultPostfix, available);
	}

	/**
	 * gzip, then Base64 so that Lua gets text.
	 */
	public static String compressString(String data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(data.getBytes("UTF-8"));
			gzip.close();
			// NO_WRAP keeps the text on one line, and unCompressString decodes with the same flag;
			// compressString("abc") fed to unCompressString gives back "abc".
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String unCompressString(String data) {
		try {
			// Bad Base64, data that is not gzip or a read error all end in "" through the catch
			// below.
			GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int read;
			while ((read = gzip.read(buf)) != -1) {
				out.write(buf, 0, read);
			}
			gzip.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * data URL-encoded, under "<key>_result".
	 */
	public static void encodeStr(String data, String key) {
		try {
			// URL encoding turns a space into "+", so "a b" is written as "a+b".
			AppActivity.dict_set_string(key, key + AppHandler.kResultPostfix, URLEncoder.encode(data, "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1 under "<key>_result" when the file at path data exists, else 0.
	 */
	public static void isFileExist(String data, String key) {
		// A null path gives 0 without touching the file system.
		int exist = data != null && new File(data).exists() ? 1 : 0;
		AppActivity.dict_set_int(key, key + AppHandler.kResultPostfix, exist);
	}

	/**
	 * Loads the sound files that data lists (a JSON array of paths) into the sound pool; the
	 * number loaded goes under "<key>_result".
	 */
	public static void loadSoundRes(String data, String key) {
		if (soundPool == null) {
			// Plays up to 8 streams at once, on the music stream.
			soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		}
		int loaded = 0;
		try {
			JSONArray files = new JSONArray(data);
			for (int i = 0; i < files.length(); i++) {
				// A path counts only if the file exists and load returns a non-zero sound id;
				// ["a.ogg","missing.ogg"] with only a.ogg present gives 1.
				if (new File(files.getString(i)).exists() && soundPool.load(files.getString(i), 1) != 0) {
					loaded++;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Malformed JSON stops the loop early, but the count reached so far is still written.
		AppActivity.dict_set_int(key, key + AppHandler.kResultPostfix, loaded);
	}

	public static void sendShareSuccessToLua() {
		AppActivity.getHandler().luaCallEvent("shareSuccess", "");
	}

	public static void sendShareTaskReturn() {
		AppActivity.getHandler().luaCallEvent(AppHandler.kShareTaskReturn, "");
	}
}
