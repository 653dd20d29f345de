/*
 * Adapts the base platform to the Qihoo game center SDK. Init runs the shared base setup and then
 * Matrix.init. Exit opens the SDK's container activity, and its callback ends the game unless the
 * returned JSON reports which as 0. Destroy hands the stored base context to Matrix.destroy. The
 * annotation carries this platform's registration values, and the market list gains the Qihoo app
 * store package on first request.
 */
package com.lanveria.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.annotation.Platform;
import com.lanveria.constant.ConstantValue;
import com.lanveria.util.ControllerUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;

import org.json.JSONObject;

@Platform(platformClassName = "com.lanveria.platform.QihooPlatform"
		, applicationId ="1613"
		, channelId = "00021488"
		, platformId = "3"
		, sid = "7"
		, logins = "8"
		, pays = "4,1002"
		,isSupportHutui = true
		,isSupportShare = true)
public class QihooPlatform extends BasePlatform {
	private Context context;

	@Override
	public void platformBeforeInit(Context context) {
		
	}

	@Override
	public void platformInit(Context context){
		// Must run first because it sets m_context, which doSdkQuit and platformDestory use; the
		// Activity cast below throws ClassCastException for any other context.
		super.platformInit(context);

		// 360初始化
		Matrix.init((Activity) context);
		this.context = context;
	}

	@Override
	public void getPlatformBaseInfo() {
	}

	@Override
	public int[] defaultProductPays() {
		// The order here sets the base class's joined default pay string, with MM_PAY first.
		int[] productPays = new int[] { ConstantValue.MM_PAY ,ConstantValue.QIHOO_PAY};
		return productPays;
	}

	@Override
	public void showFloatSprite() {
	}

	@Override
	public void hideFloatSprite() {
	}

	
	@Override
	public void platformDestory() {
		Matrix.destroy(m_context);
	}

	@Override
	public void platformExit() {
		// Passes true, which doSdkQuit stores under the screen_orientation extra.
		doSdkQuit(true);
	}

	@Override
	public void platformCreate() {

	}

	@Override
	public void platformPause() {

	}

	@Override
	public void platformResume() {

	}

	public void attachBaseContext(Context context){

	}
	
	/**
	 * Receives the quit screen's result as JSON text.
	 */
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// A missing or non-numeric which gives -1, which falls to the default branch and
				// exits the game; only 0 leaves it running.
				int which = json.optInt("which", -1);
				switch (which) {
				case 0:
					break;
				default:
					ControllerUtils.commonTOCallExit();
					break;
				}
			} catch (Exception e) {
				// Malformed JSON lands here and is only logged, so the game does not exit.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the extras Bundle and launches ContainerActivity through Matrix, which reports back
	 * to mQuitCallback; it needs m_context from platformInit.
	 */
	protected void doSdkQuit(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue", "");
		Intent intent = new Intent(m_context, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(m_context, intent, mQuitCallback);
	}

	@Override
	public void platformBehindInit(String userId, String nickName, String level) {
	}

	@Override
	public ArrayList<String> getMarketNameList() {
		// Added once, however often the list is asked for.
		if (!marketNameList.contains("com.qihoo.appstore")) {
			marketNameList.add("com.qihoo.appstore");
		}
		// Returns the shared base list, so the added entry stays visible to later callers.
		return marketNameList;
	}
}
