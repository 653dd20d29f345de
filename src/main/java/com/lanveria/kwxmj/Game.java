/*
 * Landscape game activity that sets up the app, push, analytics and PlatformManager, and forwards
 * its lifecycle events to them. A "fid" query parameter on the launch or re-launch URI is stored
 * in the shared ConstantValue.fid. When the activity is already running, onNewIntent also sends
 * the fid to Lua as an enterRoom event. Push payload text kept in PushManagerReceiver.payloadData
 * is cleared when the activity is destroyed.
 */
package com.lanveria.kwxmj;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.lanveria.constant.ConstantValue;
import com.lanveria.entity.getui.PushManagerReceiver;
import com.lanveria.entity.umeng.UmengUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.platformManager.PlatformManager;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class Game extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.d("AndroidLog", "Game OnCreate");
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// If CreateApp fails, the activity closes before any SDK or PlatformManager setup runs.
		if (!CreateApp(savedInstanceState)) {
			finish();
			return;
		}
		// 个推初始化
		PushManager.getInstance().initialize(this.getApplicationContext()); 
		// cancelAll removes every notification this app has posted, so old push notices are gone
		// once the game opens.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		manager.cancelAll();  
		//启用日志
		MobclickAgent.setDebugMode(true);
		//启用统计
		MobclickAgent.openActivityDurationTrack(true);
		//在线更新初始化
		MobclickAgent.updateOnlineConfig(this);
		//友盟更新
		UmengUtil.umengUpdateInit();
		// onCreateManager runs before initManager, which receives this activity as both of its
		// arguments.
		PlatformManager.getIntance().onCreateManager();
		// 平台管理初始化
		PlatformManager.getIntance().initManager(this, this);
		
		// 获取浏览器传入的fid
		if(getIntent() != null){
			Uri data = getIntent().getData();  
			if(data != null){  
			     // getQueryParameter gives null when there is no fid, so a URI without one sets
			     // ConstantValue.fid to null.
			     String fid = data.getQueryParameter("fid"); 
			     ConstantValue.fid = fid;
			    System.out.println("浏览器传入的数据：" + ConstantValue.fid);
			}  
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the getIntent calls below, and any later ones, see the new intent rather
		// than the launch intent.
		setIntent(intent);
		if(getIntent() != null){
			Uri data = getIntent().getData();  
			if(data != null){  
			     String fid = data.getQueryParameter("fid"); 
			     ConstantValue.fid = fid;
			    System.out.println("浏览器传入的数据：" + ConstantValue.fid);
			    try{
			    	// Only a present fid is forwarded; for a query of fid=123, Lua gets enterRoom
			    	// with {"fid":"123"}.
			    	if(fid != null){
				    	JSONObject object = new JSONObject();
				    	object.put("fid", fid);
				    	AppActivity.getHandler().luaCallEvent("enterRoom", object.toString());
				    }
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			}  
		}
	}

	@Override
	protected void onResume() {
		Log.d("AndroidLog", "Game onResume");
		super.onResume();
		PlatformManager.getIntance().resumeManager();
		//友盟
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.d("AndroidLog", "Game onPause");
		// Managers are paused before super.onPause, the reverse of onResume, which calls super
		// first.
		PlatformManager.getIntance().pauseManager();
		//友盟
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d("AndroidLog", "Game onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		Log.d("AndroidLog", "Game onDestroy");
		PlatformManager.getIntance().destoryManager();
		// Emptying the shared buffer keeps push payload text from carrying over into a later
		// activity instance.
		PushManagerReceiver.payloadData.delete(0, PushManagerReceiver.payloadData.length());
		
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returning null means no dialog is ever created through the managed dialog ids.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed to PlatformManager, after the base class has
		// handled it.
		PlatformManager.getIntance().callBackManager(requestCode, resultCode, data);
	}
	
}
