/*
 * Stand-in for the separate activity-centre SDK (com.lanveria_sdk): only the members the game
 * calls. The data the game sets is kept by finish(); display() shows it as a plain page (a dialog
 * listing it, printed too) and tells the CloseCallBack when that page closes.
 */
package com.lanveria_sdk.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanveria_sdk.base.CloseCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LanveriaAPI {

	private static LanveriaAPI instance = null;

	private Context context;
	private TreeMap<String, String> data = null;
	private boolean closeByOneClick = false;
	private CloseCallBack closeCallBack = null;

	private LanveriaAPI() {
	}

	public static synchronized LanveriaAPI getInstance(Context context) {
		if (instance == null) {
			instance = new LanveriaAPI();
		}
		if (context != null) {
			instance.context = context;
		}
		return instance;
	}

	public LanveriaData getLanveriaData(Context context) {
		if (context != null) {
			this.context = context;
		}
		return new LanveriaData();
	}

	/** Animations of the page; the stand-in shows it without them. */
	public void set_huodong_anim_in(int anim) {
	}

	public void set_huodong_anim_out(int anim) {
	}

	public void set_close_by_oneClick(boolean close) {
		closeByOneClick = close;
	}

	public void getCloseCallBack(CloseCallBack callBack) {
		closeCallBack = callBack;
	}

	/**
	 * Shows the activity centre over the current activity (on the UI thread).
	 */
	public void display() {
		if (!(context instanceof Activity)) {
			// nothing to show it over: it closes at once
			if (closeCallBack != null) {
				closeCallBack.close();
			}
			return;
		}
		StringBuilder text = new StringBuilder("活动中心\n");
		if (data == null) {
			text.append("(no data: initWebView not called)");
		} else {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
			}
		}
		System.out.println("activity centre shows " + (data == null ? "no data" : data));
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView view = new TextView(context);
		view.setText(text);
		view.setPadding(30, 30, 30, 30);
		if (closeByOneClick) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				System.out.println("activity centre closed");
				if (closeCallBack != null) {
					closeCallBack.close();
				}
			}
		});
		dialog.show();
	}

	/**
	 * What the game tells the activity centre; finish() hands it over.
	 */
	public class LanveriaData {
		private TreeMap<String, String> values = new TreeMap<String, String>();

		public void set_wx_app_id(String id) {
			values.put("wx_app_id", id);
		}

		public void setMid(String mid) {
			values.put("mid", mid);
		}

		public void setVersion(String version) {
			values.put("version", version);
		}

		public void setApi(String api) {
			values.put("api", api);
		}

		public void setAppid(String appid) {
			values.put("appid", appid);
		}

		public void setSitemid(String sitemid) {
			values.put("sitemid", sitemid);
		}

		public void setUsertype(String usertype) {
			values.put("usertype", usertype);
		}

		public void setDeviceno(String deviceno) {
			values.put("deviceno", deviceno);
		}

		public void cut_service(int service) {
			values.put("service", String.valueOf(service));
		}

		public void set_current_lua_type(String type) {
			values.put("lua_type", type);
		}

		public void set_lua_class(String luaClass) {
			values.put("lua_class", luaClass);
		}

		public void set_lua_method(String method) {
			values.put("lua_method", method);
		}

		public void setHashMap(HashMap<String, String> map) {
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					values.put("map." + entry.getKey(), entry.getValue());
				}
			}
		}

		public void finish() {
			data = new TreeMap<String, String>(values);
		}
	}
}
