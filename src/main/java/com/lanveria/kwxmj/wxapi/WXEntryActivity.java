/*
 * Receives WeChat SDK callbacks for login authorization and for message sharing. The intent goes
 * to WXTools' API handleIntent, which calls back onReq or onResp on this activity. onResp turns
 * the error code and response type into LoginResult success, failure or cancel with a stat code of
 * 0, -1, -2, -3 or -4, or into share notifications through AppHelper. The shared flag
 * ConstantValue.isWechatTaskShare marks a task share and is reset once its response is handled.
 * The activity finishes after every response.
 */
package com.lanveria.kwxmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.constant.ConstantValue;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHelper;
import com.lanveria.result.LoginResult;
import com.lanveria.tools.WXTools;
import com.lanveria.util.ControllerUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.TreeMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    	@Override
    	public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		
    		ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onCreate");
    		// handleIntent dispatches the WeChat result in the intent to onReq or onResp on this
    		// handler.
    		WXTools.getIntance().getOweApi().handleIntent(getIntent(), this);
    	}

    	@Override
    	protected void onNewIntent(Intent intent) {
    		super.onNewIntent(intent);
			// The new intent replaces the stored one so getIntent returns it for handleIntent.
			setIntent(intent);
    		ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onNewIntent");
    		WXTools.getIntance().getOweApi().handleIntent(getIntent(), this);
    	}

    	@Override
    	public void onReq(BaseReq req) {
    		ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onReq");
    	}

    	@Override
    	public void onResp(BaseResp resp) {
    		
    		Log.d("AndroidLog", "wechatLogin callBack");
    		ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onResp回调开始");
    		Log.d("AndroidLog", "微信回调 "+resp.errCode);
    		// Stat codes sent onward: 0 for an auth code, -1 for OK without a code, -2 for a
    		// cancel, -3 for a denial, -4 for any other code.
    		switch (resp.errCode) {
    		case BaseResp.ErrCode.ERR_OK:
    			
    			if(resp instanceof SendAuth.Resp){
    				ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onResp ERR_OK回调开始");
    				SendAuth.Resp resp2 = (SendAuth.Resp)resp;
    				Log.d("AndroidLog", "微信回调 "+"resp2.state.equals");
    				// An OK response with no code counts as a failed login with stat -1.
    				if (resp2.code != null) {
						Log.d("AndroidLog", "微信回调 "+"resp2.code ");
    					ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onResp ERR_OK resp2.code != null回调开始");
    					// loginMaps also carries loginType, while httpMaps has only stat and code;
    					// TreeMap orders keys as code, loginType, stat.
    					TreeMap<String, String> loginMaps = new TreeMap<String, String>();
    					HashMap<String,String> httpMaps=new HashMap<String,String>();
    					loginMaps.put("stat", "0");
    					loginMaps.put("code", resp2.code);
    					httpMaps.put("stat", "0");
    					httpMaps.put("code", resp2.code);
    					loginMaps.put("loginType", ConstantValue.WECHAT_LOGIN + "");
    					LoginResult.loginSuccess(loginMaps,httpMaps);
    				}else{
    					Log.d("AndroidLog", "微信回调 "+"resp2.state.equals == null");
    					ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onResp ERR_OK  resp2.code == null回调开始");
    					TreeMap<String, String> loginMaps = new TreeMap<String, String>();
    					loginMaps.put("stat", "-1");
    					loginMaps.put("code", "");
    					loginMaps.put(ConstantValue.PARAM_ERROR_MSG, "登陆失败");
    					loginMaps.put("loginType", ConstantValue.WECHAT_LOGIN + "");
    					LoginResult.loginFailed(loginMaps);
    				}
    			}else if(resp instanceof SendMessageToWX.Resp){
    				// The toast uses the static AppActivity.mActivity as its context, not this
    				// short-lived activity.
    				Toast.makeText(AppActivity.mActivity, "分享成功", Toast.LENGTH_LONG).show();
    				if (ConstantValue.isWechatTaskShare) {
						ConstantValue.isWechatTaskShare = false;
						AppHelper.sendShareTaskReturn();
					}else {
						AppHelper.sendShareSuccessToLua();
					}
    			}
    			break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	// A cancelled task share only resets the flag; any other cancel, including one for
            	// an ordinary share, is reported as a login cancel.
            	if (ConstantValue.isWechatTaskShare) {
            		ConstantValue.isWechatTaskShare = false;
				}else {
					ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onResp ERR_USER_CANCEL回调开始");
					TreeMap<String, String> loginMaps = new TreeMap<String, String>();
					loginMaps.put("stat", "-2");
					loginMaps.put("code", "");
					loginMaps.put(ConstantValue.PARAM_ERROR_MSG, "登陆取消");
					loginMaps.put("loginType", ConstantValue.WECHAT_LOGIN + "");
					LoginResult.loginCancel(loginMaps);
				}
            	break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
            	ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onResp ERR_AUTH_DENIED回调开始");
            	TreeMap<String, String> loginMaps = new TreeMap<String, String>();
            	loginMaps.put("stat", "-3");
            	loginMaps.put("code", "");
            	loginMaps.put(ConstantValue.PARAM_ERROR_MSG, "登陆失败");
            	loginMaps.put("loginType", ConstantValue.WECHAT_LOGIN + "");
            	LoginResult.loginFailed(loginMaps);
            	break;
            }
            // Codes not listed above report a login failure; isWechatTaskShare is left as it was.
            default:
            	ControllerUtils.LOG_D("微信登陆", "微信支付WXEntryActivity onResp default回调开始");
    			//登陆失败
    			TreeMap<String, String> loginMaps = new TreeMap<String, String>();
    			loginMaps.put("stat", "-4");
    			loginMaps.put("code", "");
    			loginMaps.put(ConstantValue.PARAM_ERROR_MSG, "登陆失败");
    			loginMaps.put("loginType", ConstantValue.WECHAT_LOGIN + "");
    			LoginResult.loginFailed(loginMaps);
    			break;
    		}
    		// The activity closes after every response, whatever branch ran.
    		finish();
    	}
    	
	
}
