/*
 * Sets up the game in CreateApp and keeps itself, its AppHandler and the engine view in static
 * fields so other classes can reach them. It registers the handler's OnLuaCall with LuaEngine and
 * shows a full-screen start dialog until dismissStartDialog is called. Static helpers pass values
 * to and from the engine's named dictionaries and call Lua functions. Back presses, activity
 * results and destruction go through the handler, and a screenshot is drawn into ScreenShot.bitmap
 * before the handler is told.
 */
package com.lanveria.made;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveria.entity.common.utils.ScreenShot;
import com.lanveria.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.lib.LuaEngine;

/**
 * The game's activity: it holds the engine's view, the handler that Lua calls reach, and the
 * engine's dictionary through which Java and Lua exchange values.
 */
public class AppActivity extends Activity {

	/**
	 * Set by CreateApp; static callers such as AppHelper read it, so they must run after
	 * CreateApp.
	 */
	public static AppActivity mActivity = null;
	public static AppGLSurfaceView mGLView = null;
	/**
	 * Created in CreateApp before the GL check, so the not-supported message can still be posted
	 * through it.
	 */
	private static AppHandler mHandler = null;
	private Dialog startDialog = null;

	public static class DialogMessage {
		public String title;
		public String message;

		public DialogMessage(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	public static class EditBoxMessage {
		public String title;
		public String content;

		public EditBoxMessage(String title, String content) {
			this.title = title;
			this.content = content;
		}
	}

	public static AppHandler getHandler() {
		return mHandler;
	}

	/**
	 * Creates the handler, the engine's view and the start screen. A device without OpenGL ES 2
	 * gets the "device not support" dialog instead, and false.
	 */
	protected boolean CreateApp(Bundle savedInstanceState) {
		mActivity = this;
		mHandler = new AppHandler(this);
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is OpenGL ES
		// 2.0; a device reporting 0x10001 (ES 1.1) stops here.
		if (am.getDeviceConfigurationInfo().reqGlEsVersion < 0x20000) {
			mHandler.sendEmptyMessage(AppHandler.HANDLER_OPENGL_NOT_SUPPORT);
			return false;
		}
		mGLView = new AppGLSurfaceView(this);
		setContentView(mGLView);
		// Each Java call from the engine runs the handler's OnLuaCall.
		LuaEngine.setJavaCall(new Runnable() {
			@Override
			public void run() {
				mHandler.OnLuaCall();
			}
		});
		// Runs before the start dialog is built and shown.
		mHandler.OnBeforeLuaLoad();
		startDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
		TextView startView = new TextView(this);
		startView.setText(CommonUtils.getAppName(this));
		startView.setTextSize(40);
		startView.setTextColor(Color.WHITE);
		startView.setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x20));
		startView.setGravity(Gravity.CENTER);
		startDialog.setContentView(startView);
		// Not cancelable, so back cannot close it; only dismissStartDialog does.
		startDialog.setCancelable(false);
		startDialog.show();
		return true;
	}

	public void dismissStartDialog() {
		if (startDialog != null) {
			startDialog.dismiss();
			// Nulled so that a second call does nothing.
			startDialog = null;
		}
	}

	public void showDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("ok", null).create().show();
	}

	public void showAppEditBoxDialog(EditBoxMessage editBoxMessage) {
		final EditText edit = new EditText(this);
		edit.setText(editBoxMessage.content);
		new AlertDialog.Builder(this).setTitle(editBoxMessage.title).setView(edit)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the ok button passes the text back; closing the dialog any other
						// way sends nothing.
						LuaEngine.setEditTextDialogResult(edit.getText().toString());
					}
				}).create().show();
	}

	public static void terminateProcess() {
		if (mActivity != null) {
			mActivity.finish();
		}
		// finish is asked for first, and the kill then ends the process whether or not the
		// activity has closed.
		Process.killProcess(Process.myPid());
	}

	public static void dict_set_string(String dict, String key, String value) {
		LuaEngine.dictSet(dict, key, value);
	}

	public static void dict_set_int(String dict, String key, int value) {
		LuaEngine.dictSet(dict, key, value);
	}

	public static String dict_get_string(String dict, String key) {
		return LuaEngine.dictGetString(dict, key);
	}

	public static void call_lua(String function) {
		LuaEngine.callLua(function);
	}

	public void runOnLuaThread(Runnable r) {
		LuaEngine.runOnLuaThread(r);
	}

	public String getImagePath() {
		return dir("images");
	}

	public String getAudioPath() {
		return dir("audio");
	}

	private String dir(String name) {
		File dir = new File(getFilesDir(), name);
		dir.mkdirs();
		// The trailing separator lets callers append a file name directly, e.g. the images path
		// plus "a.png".
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Draws the game view into ScreenShot.bitmap, then the handler tells the listener.
	 */
	public void startShotcut(String path, AppGLSurfaceView.ScreenShotListener listener) {
		int width = mGLView.getWidth();
		int height = mGLView.getHeight();
		// Before layout the view reports 0 by 0, so the display size is used instead.
		if (width <= 0 || height <= 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mGLView.draw(new Canvas(bitmap));
		ScreenShot.bitmap = bitmap;
		Message msg = new Message();
		msg.what = AppHandler.HANDLER_FINISH_SCREENSHOT;
		msg.obj = listener;
		// The listener travels in msg.obj of the HANDLER_FINISH_SCREENSHOT message.
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mHandler.back()) {
				// When the handler does not handle back itself, Lua gets the KBackKey event;
				// either way the key is consumed.
				mHandler.luaCallEvent(AppHandler.KBackKey, "");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a copy, since a listener may remove itself while it runs
		for (PreferenceManager.OnActivityResultListener listener : new ArrayList<PreferenceManager.OnActivityResultListener>(
				mHandler.getOnActivityResultListeners())) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// mHandler is still null when CreateApp never ran.
			mHandler.OnDestory();
		}
		super.onDestroy();
	}
}
