/*
 * Application class that runs PlatformManager's process-wide setup once, before any activity,
 * calling isUnicomPayManager and then beforeInitManager with the application context.
 */
package com.lanveria.kwxmj;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.lanveria.platformManager.PlatformManager;

public class LanveriaApp extends Application{
	
	@Override
	public void onCreate() {
		Log.d("AndroidLog", "LanveriaApp onCreate");
		super.onCreate();
		PlatformManager.getIntance().isUnicomPayManager(this);
		PlatformManager.getIntance().beforeInitManager(this);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("AndroidLog", "LanveriaApp onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	

}
