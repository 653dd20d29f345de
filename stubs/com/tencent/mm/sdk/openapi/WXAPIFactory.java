/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): makes the API object. WeChat counts as installed
 * when the device has its package com.tencent.mm; the app itself is not there, so the API plays its
 * part: sendReq prints a share request and answers it, share OK, by starting
 * <package>.wxapi.WXEntryActivity on the main looper with an Intent whose extras handleIntent turns
 * back into the answer. toIntent builds such an Intent for any answer (auth, share, pay) that the
 * host or a test delivers; pay answers go to <package>.wxapi.WXPayEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** the last request sent */
	public static BaseReq lastReq;

	private static final String EXTRA_TYPE = "_wxstandin_type";
	private static final String EXTRA_ERR_CODE = "_wxstandin_errCode";
	private static final String EXTRA_CODE = "_wxstandin_code";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored here, unlike the WeChat SDK, which checks WeChat's
		// signature when checkSignature is true.
		return new StandInApi(context);
	}

	/**
	 * The Intent WeChat would start for this answer: the app's wxapi entry activity with the
	 * answer in its extras.
	 */
	public static Intent toIntent(Context context, BaseResp resp) {
		String pkg = context.getPackageName();
		String entry = resp.getType() == PayResp.TYPE ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + entry);
		intent.putExtra(EXTRA_TYPE, resp.getType());
		intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
		if (resp instanceof SendAuth.Resp) {
			intent.putExtra(EXTRA_CODE, ((SendAuth.Resp) resp).code);
		}
		return intent;
	}

	static BaseResp fromIntent(Intent intent) {
		BaseResp resp;
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case SendAuth.TYPE:
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			resp = auth;
			break;
		case SendMessageToWX.TYPE:
			resp = new SendMessageToWX.Resp();
			break;
		case PayResp.TYPE:
			resp = new PayResp();
			break;
		default:
			return null;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		return resp;
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;
		private boolean registered;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String id) {
			registered = id != null;
			return registered;
		}

		@Override
		public boolean isWXAppInstalled() {
			if (context == null) {
				return false;
			}
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || !registered || context == null || !isWXAppInstalled()) {
				return false;
			}
			lastReq = req;
			// Only share requests are answered here. The WeChat SDK also passes sign-in and pay
			// requests to WeChat; this stub refuses them with false.
			if (!(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			System.out.println("wechat got " + req);
			BaseResp resp = new SendMessageToWX.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			final Intent answer = toIntent(context, resp);
			if (!(context instanceof Activity)) {
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						context.startActivity(answer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp = fromIntent(intent);
			if (resp == null) {
				return false;
			}
			handler.onResp(resp);
			return true;
		}
	}
}
