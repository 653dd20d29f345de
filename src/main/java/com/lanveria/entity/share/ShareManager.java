package com.lanveria.entity.share;

import android.app.Activity;

import com.lanveria.tools.WXTools;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Share set-up done when the game starts: registers the game's WeChat app id.
 */
public class ShareManager {

	/** The WeChat app id, the same one AppHandler gives the activity centre. */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/** The line drawn under the screenshot of a shared game. */
	public static String shareTip = "快来和我一起玩卡五星麻将吧！";

	private Activity mActivity;

	public ShareManager(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Registers WX_APP_ID with WeChat through WXTools.
	 */
	public void regester() {
		WXTools.getIntance().regist(mActivity, WX_APP_ID);
	}

	public boolean isWxInstalled() {
		IWXAPI api = WXTools.getIntance().getOweApi();
		// No api counts as WeChat not installed, not as an error.
		return api != null && api.isWXAppInstalled();
	}
}
