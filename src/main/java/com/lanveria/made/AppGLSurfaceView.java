package com.lanveria.made;

import android.content.Context;
import android.graphics.Bitmap;

import org.cocos2dx.lib.LuaEngine;

/**
 * The game's view on the engine's surface.
 */
public class AppGLSurfaceView extends LuaEngine.GameView {

	public AppGLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Told when a screenshot of this view is ready.
	 */
	public interface ScreenShotListener {
		/**
		 * Called once the screenshot is ready; startShotcut hands the listener to the handler for
		 * this.
		 */
		public void onScreenShotFinish(Bitmap img, String path);
	}
}
