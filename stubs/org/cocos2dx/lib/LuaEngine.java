/*
 * Stand-in for the Cocos2d-x engine (Lua VM, renderer, audio), which is a host and is not rebuilt.
 * It keeps the engine's dictionary of dictionaries, runs a Lua thread, prints one line for every
 * event that Lua receives and for the text of the engine's edit box, and lets a host call Java from
 * Lua the way the engine does.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LuaEngine {

	private static final Map<String, Map<String, Object>> dicts = new HashMap<String, Map<String, Object>>();
	/** Every line Lua or the engine received, in order. */
	public static final List<String> received = new CopyOnWriteArrayList<String>();
	private static HandlerThread luaThread;
	private static Handler luaHandler;
	private static Runnable javaCall;

	private LuaEngine() {
	}

	public static synchronized void dictSet(String dict, String key, Object value) {
		Map<String, Object> d = dicts.get(dict);
		if (d == null) {
			d = new HashMap<String, Object>();
			dicts.put(dict, d);
		}
		d.put(key, value);
	}

	public static synchronized String dictGetString(String dict, String key) {
		Map<String, Object> d = dicts.get(dict);
		Object value = d == null ? null : d.get(key);
		return value == null ? null : value.toString();
	}

	/** Lua's event_call: reads the event named in the LuaCallEvent slot and its result. */
	public static void callLua(String function) {
		String event = dictGetString("LuaCallEvent", "LuaCallEvent");
		String line = "lua <- " + event + " " + dictGetString(event, "CallResult") + " "
				+ dictGetString(event, event + "_result");
		received.add(line);
		System.out.println(line);
	}

	/** The engine takes the text of its edit box when the player presses ok. */
	public static void setEditTextDialogResult(String text) {
		String line = "engine <- edit " + text;
		received.add(line);
		System.out.println(line);
	}

	/** Sets the Java entry that the engine runs when Lua calls Java. */
	public static void setJavaCall(Runnable call) {
		javaCall = call;
	}

	/** Lua calls Java: the event and its parameters go into the dictionary, then Java runs. */
	public static void luaCall(final String event, final String data) {
		runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				dictSet("LuaCallEvent", "LuaCallEvent", event);
				dictSet(event, event + "_parm", data);
				dictSet(event, event + "_result", null);
				javaCall.run();
				// what Lua reads back at once, right after its call
				String result = dictGetString(event, event + "_result");
				if (result != null) {
					System.out.println("lua reads " + event + "_result " + result);
				}
			}
		});
	}

	public static synchronized Handler luaHandler() {
		if (luaThread == null || !luaThread.isAlive()) {
			luaThread = new HandlerThread("lua");
			luaThread.start();
			luaHandler = new Handler(luaThread.getLooper());
		}
		return luaHandler;
	}

	public static void runOnLuaThread(Runnable r) {
		luaHandler().post(r);
	}

	/** The renderer's surface: draws a plain table that a screenshot can capture. */
	public static class GameView extends View {
		public GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.rgb(0x1b, 0x5e, 0x20));
		}
	}
}
