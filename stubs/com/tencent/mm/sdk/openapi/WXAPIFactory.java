/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): makes the API object. WeChat counts as installed
 * when the device has its package com.tencent.mm; the app itself is not there, so the API plays its
 * part: sendReq prints a share request and starts <package>.wxapi.WXEntryActivity (auth, share) or
 * <package>.wxapi.WXPayEntryActivity (pay) on the main looper with an Intent whose extras
 * handleIntent turns back into the answer: share OK, auth OK with a fresh code, pay payErrCode
 * (unpaid, -2). toIntent builds such an Intent for any answer a test wants to deliver.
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

	/** errCode of the answer to a pay request */
	public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
	/** the last app id registered and the last request sent */
	public static String registeredAppId;
	public static BaseReq lastReq;

	private static final String EXTRA_TYPE = "_wxstandin_type";
	private static final String EXTRA_ERR_CODE = "_wxstandin_errCode";
	private static final String EXTRA_ERR_STR = "_wxstandin_errStr";
	private static final String EXTRA_TRANSACTION = "_wxstandin_transaction";
	private static final String EXTRA_CODE = "_wxstandin_code";
	private static final String EXTRA_STATE = "_wxstandin_state";
	private static final String EXTRA_PREPAY_ID = "_wxstandin_prepayId";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context, appId);
	}

	/**
	 * The Intent WeChat would start for this answer: the app's wxapi entry activity with the
	 * answer in its extras.
	 */
	public static Intent toIntent(Context context, BaseResp resp) {
		String pkg = context.getPackageName();
		String entry = resp.getType() == PayReq.TYPE ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + entry);
		intent.putExtra(EXTRA_TYPE, resp.getType());
		intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
		intent.putExtra(EXTRA_ERR_STR, resp.errStr);
		intent.putExtra(EXTRA_TRANSACTION, resp.transaction);
		if (resp instanceof SendAuth.Resp) {
			intent.putExtra(EXTRA_CODE, ((SendAuth.Resp) resp).code);
			intent.putExtra(EXTRA_STATE, ((SendAuth.Resp) resp).state);
		} else if (resp instanceof PayResp) {
			intent.putExtra(EXTRA_PREPAY_ID, ((PayResp) resp).prepayId);
		}
		return intent;
	}

	static BaseResp fromIntent(Intent intent) {
		BaseResp resp;
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case SendAuth.TYPE:
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			auth.state = intent.getStringExtra(EXTRA_STATE);
			resp = auth;
			break;
		case SendMessageToWX.TYPE:
			resp = new SendMessageToWX.Resp();
			break;
		case PayReq.TYPE:
			PayResp pay = new PayResp();
			pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			resp = pay;
			break;
		default:
			return null;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		return resp;
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;
		private String appId;
		private boolean registered;

		StandInApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			appId = id;
			registered = id != null;
			registeredAppId = id;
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
			BaseResp resp;
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.errCode = BaseResp.ErrCode.ERR_OK;
				auth.code = UUID.randomUUID().toString().replace("-", "");
				auth.state = ((SendAuth.Req) req).state;
				resp = auth;
			} else if (req instanceof SendMessageToWX.Req) {
				System.out.println("wechat got " + req);
				resp = new SendMessageToWX.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
			} else if (req instanceof PayReq) {
				PayResp pay = new PayResp();
				pay.errCode = payErrCode;
				pay.prepayId = ((PayReq) req).prepayId;
				resp = pay;
			} else {
				return false;
			}
			resp.transaction = req.transaction;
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
