/*
 * Drives every payment channel listed for the current platform: the comma-separated pay list is
 * split into keys, each key selects a CurrentPay entry, and its class name is handed to
 * PaymentFactory for the object that does the work. Set-up and lifecycle calls fan out to all
 * listed channels, while pay sends one request to the channel named in its JSON. init stores the
 * Context that payReturnToLua later uses for toasts, so it must run first. payReturnToLua turns
 * the stored pay result into a toast and a numeric status for the Lua side.
 */
package com.lanveria.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanveria.bean.CurrentPay;
import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.result.PayResult;
import com.lanveria.result.ResultEnum;
import com.lanveria.util.ControllerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 
 * 功能描述：支付控制类
 */
public class PaymentController {
	
	private static final String ORDER_FAILED_MSG="订单提交失败!";
	private static final String ORDER_SUCCESS_MSG="订单提交成功！";
	private static final String ORDER_CANCEL_MSG="订单取消!";
	
	/**
	 * Created lazily on first call and shared afterwards.
	 */
	private static PaymentController instance;

	/**
	 * Set only by init and read by payReturnToLua for its toasts.
	 */
	private Context context;
	public static PaymentController getInstance() {
		if (instance == null)
			instance = new PaymentController();
		return instance;
	}
	
	public void beforeInit(Context context){
		try {
			String[] pays = ConstantValue.currentPlatform.getPays().split(",");
			for (String onePay : pays) {
				CurrentPay concentratePay=ConstantValue.currentPays.get(onePay);
				// Channels whose payId parses to MOBILEPAY_PAY are skipped. A payId that is not an
				// integer throws, and because the try wraps the whole loop, the channels after it
				// get no onBeforeInit.
				if(Integer.parseInt(concentratePay.getPayId())!=ConstantValue.MOBILEPAY_PAY){
					PaymentFactory.getInstance().getPay(concentratePay.getPayClassName()).onBeforeInit(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * WO_PAY, as a string, is both the pay id matched and the key into currentPays, so that pay
	 * must be stored under its own id. Its onBeforeInit runs at most once. An unknown key in the
	 * pay list throws to the caller, because this method has no try block.
	 */
	public void isInitUnicomPay(Context context){
		boolean isContainsUnicomFlag = false;
		String[] pays = ConstantValue.currentPlatform.getPays().split(",");
		for (String onePay : pays) {
			CurrentPay concentratePay = ConstantValue.currentPays.get(onePay);
			// The id is compared as text, so an id written with a leading zero or a space does not
			// match.
			if(concentratePay.getPayId().equals("" + ConstantValue.WO_PAY)){
				isContainsUnicomFlag = true;
				break;
			}
		}
		if(isContainsUnicomFlag){
			PaymentFactory
			.getInstance()
			.getPay(
					ConstantValue.currentPays.get("" + ConstantValue.WO_PAY).getPayClassName())
			.onBeforeInit(context);
		}
	}

	/**
	 * 初始化所有支付渠道
	 * 
	 * @param context
	 * @param activity 有些支付需要这个参数
	 */
	public void init(Context context, Activity activity) {
		// Stored before any channel init, so payReturnToLua can still toast even if every channel
		// fails.
		this.context = context;
		String[] pays;
		try {
			pays = ConstantValue.currentPlatform.getPays().split(",");
			for (String onePay : pays) {
				// 一个渠道出错不影响其余渠道的初始化
				try {
					CurrentPay concentratePay = ConstantValue.currentPays
							.get(onePay);

					PaymentFactory.getInstance().getPay(
							concentratePay.getPayClassName())
							.init(context, activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化所有支付渠道后置初始化
	 */
	public void behindInit() {
		String[] pays;
		try {
			// behindInit, resume and pause each keep one try around the whole loop, so the first
			// channel that throws stops the call for the channels after it.
			pays = ConstantValue.currentPlatform.getPays().split(",");
			for (String onePay : pays) {
				CurrentPay concentratePay = ConstantValue.currentPays
						.get(onePay);
				PaymentFactory.getInstance().getPay(
								concentratePay.getPayClassName()).behindInit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支付渠道生命周期回调onResume
	 */
	public void resume(){
		String[] pays;
		try {
			pays = ConstantValue.currentPlatform.getPays().split(",");
			for (String onePay : pays) {
				CurrentPay concentratePay = ConstantValue.currentPays.get(onePay);
				PaymentFactory.getInstance().
				getPay(concentratePay.getPayClassName()).onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支付渠道生命周期回调onPause
	 */
	public void pause(){
		String[] pays;
		try {
			pays = ConstantValue.currentPlatform.getPays().split(",");
			for (String onePay : pays) {
				CurrentPay concentratePay = ConstantValue.currentPays.get(onePay);
				PaymentFactory.getInstance().
				getPay(concentratePay.getPayClassName()).onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支付
	 * 
	 * @param payParamJson 支付参数json
	 */
	public void pay(String payParamJson) {
		try {
			JSONObject payJson = new JSONObject(payParamJson);
			// The value under PAYMENT_NUM is used directly as the currentPays key; a missing
			// field, an unknown key or a channel error is only printed.
			String payId = payJson.getString(ConstantValue.PAYMENT_NUM);
			CurrentPay currentPay=ConstantValue.currentPays.get(payId);
			PaymentFactory.getInstance().
			getPay(currentPay.getPayClassName()).pay(payParamJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回lua支付信息回调
	 * 
	 * @param luaMap
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws ClassNotFoundException 
	 * @throws InstantiationException 
	 * @throws InvocationTargetException 
	 * @throws IllegalArgumentException 
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 */
	
	public void payReturnToLua(TreeMap<String, String> luaMap) throws FileNotFoundException, IOException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		// A null map is only logged; no toast is shown and Lua is not called.
		if (luaMap == null) {
			ControllerUtils.LOG_D("payLog", "错误信息:map null");
		}else{
			// Toasts are shown for success, for failure (with the reason when the map has
			// PARAM_ERROR_MSG) and for cancel; PAY_LIMIT and any other result show none.
			if(PayResult.getIsPayOK()==ResultEnum.PAY_SUCCESS){	
				Toast.makeText(context,ORDER_SUCCESS_MSG,Toast.LENGTH_LONG).show();
			}else if(PayResult.getIsPayOK() == ResultEnum.PAY_FAILED || PayResult.getIsPayOK() == ResultEnum.PAYFAILEDMM){
				String errorMsg = luaMap.get(ConstantValue.PARAM_ERROR_MSG);
				if (errorMsg == null) {
					ControllerUtils.LOG_D("payLog", "错误信息:" + errorMsg);
					Toast.makeText(context, ORDER_FAILED_MSG,Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, ORDER_FAILED_MSG + "错误原因:" + errorMsg,Toast.LENGTH_LONG).show();
				}

			}else if(PayResult.getIsPayOK()==ResultEnum.PAY_CANCEL){
				Toast.makeText(context, ORDER_CANCEL_MSG, Toast.LENGTH_LONG).show();
			}
			
			// Defaults to PARAM_PAY_FAILED, so a result with no case below is reported to Lua as a
			// failure. For example, PAYFAILEDMM shows the failure toast yet sends PARAM_MM_FAILED,
			// and PAY_LIMIT shows no toast but sends PARAM_PAY_LIMIT.
			int luaStatus = ConstantValue.PARAM_PAY_FAILED;
			switch(PayResult.getIsPayOK()){
				case PAY_SUCCESS:
					luaStatus = ConstantValue.PARAM_PAY_SUCCESS;
					break;
				case PAY_FAILED:
					luaStatus = ConstantValue.PARAM_PAY_FAILED;
					break;
				case PAY_CANCEL:
					luaStatus = ConstantValue.PARAM_PAY_CANCEL;
					break;
				case PAYFAILEDMM:
					luaStatus = ConstantValue.PARAM_MM_FAILED;
					break;
				case PAY_LIMIT:
					luaStatus = ConstantValue.PARAM_PAY_LIMIT;
					break;
				default:
					break;
			}
			
			luaMap.put("status", luaStatus + "");
			luaMap.put("callType", ConstantValue.LUAPAYCALLMETHOD);
			// Unlike the login path, exceptions from the Lua call are not caught here and reach
			// the caller.
			ControllerUtils.commonTOCallLuaEvent(luaMap);
		}
	}
	
	/**
	 * 全渠道支付回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void payCallBack(int requestCode, int resultCode, Intent data) {
		// Every listed channel receives the activity result; with no try block, a lookup or
		// channel exception reaches the caller and the later channels are skipped.
		String[] pays = ConstantValue.currentPlatform.getPays().split(",");
		for (String onePay : pays) {
			CurrentPay concentratePay = ConstantValue.currentPays.get(onePay);
			PaymentFactory.getInstance().getPay(
					concentratePay.getPayClassName()).payCallBack(requestCode, resultCode, data);
		}
	}
}
