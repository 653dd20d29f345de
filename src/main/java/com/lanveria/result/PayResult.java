/*
 * Records the outcome of the latest payment in a static field and passes the result map to the
 * game through PaymentController.payReturnToLua. Each outcome method returns early on a null map
 * and keeps the previous outcome. Otherwise it sets the outcome before the callback, so getIsPayOK
 * holds it even when the callback throws. Callback exceptions are printed and logged, not
 * rethrown.
 */
package com.lanveria.result;

import com.lanveria.controller.PaymentController;
import com.lanveria.util.ControllerUtils;

import java.util.TreeMap;

/** 支付接口返回结果
 * 
 * 将接口返回后的信息做出对应的处理
 * 
 * 包含支付成功、支付失败、取消支付操作
 * 
 */
public class PayResult {
	
	/***
	 * 最近一次支付的结果。
	 */
	private static ResultEnum isPayOK = ResultEnum.PAY_CANCEL;
	/***
	 * 获取支付是否成功的接口
	 * @return 最近一次支付的结果
	 */
	public static ResultEnum getIsPayOK() {
		// Returns PAY_CANCEL until an outcome method has accepted a non-null map.
		return isPayOK;
	}

	/**
	 * 支付成功
	 * 
	 * @param orderMaps
	 *            返回给游戏的支付成功信息map
	 */
	public static void paySuccess(TreeMap<String, String> orderMaps) {

		
		if (orderMaps == null) {
			ControllerUtils.LOG_D("payLog", "支付成功后传入orderMaps是空，支付异常，支付结束。");
			return;					
		}
		isPayOK = ResultEnum.PAY_SUCCESS;
		
		try {
			
			//回调游戏	
			PaymentController.getInstance().payReturnToLua(orderMaps);
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付成功后返回方法异常，支付异常，支付结束。");			
		}
		
	}

	/**
	 * 支付失败
	 * 
	 * @param failedMap
	 *            返回给游戏的支付失败信息map
	 */
	public static void payFailed(TreeMap<String, String> failedMap) {		
		// Logged on entry, before the null check, so a call with a null map still leaves a trace.
		ControllerUtils.LOG_D("payLog", "payFailed");
		if (failedMap == null) {
			ControllerUtils.LOG_D("payLog", "支付失败后传入failedMap是空，支付异常，支付结束。");
			return;			
		}
		isPayOK = ResultEnum.PAY_FAILED;
		
		try {

			//回调游戏	
			PaymentController.getInstance().payReturnToLua(failedMap);
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");		
		}
		
	}

	/**
	 * 取消支付
	 * 
	 * @param cancelMap
	 *            返回给游戏的取消支付信息map
	 */
	public static void payCancel(TreeMap<String, String> cancelMap) {
		
		if (cancelMap == null) {
			ControllerUtils.LOG_D("payLog", "支付取消后传入cancelMap是空，支付异常，支付结束。");
			return;			
		}
		// PAY_CANCEL is also the initial value, so through getIsPayOK a cancel reads the same as
		// no payment yet.
		isPayOK = ResultEnum.PAY_CANCEL;
		
		try {
			//回调游戏	
			PaymentController.getInstance().payReturnToLua(cancelMap);
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付取消后返回方法异常，支付异常，支付结束。");		
		}
		
	}
	
	/**
	 * Same flow as payFailed, but it stores PAYFAILEDMM, so getIsPayOK callers can tell this
	 * failure apart from PAY_FAILED.
	 */
	public static void payFailedForMM(TreeMap<String, String> failedMap) {		
		ControllerUtils.LOG_D("payLog", "payFailedForMM");
		if (failedMap == null) {
			ControllerUtils.LOG_D("payLog", "支付失败后传入failedMap是空，支付异常，支付结束。");
			return;			
		}
		isPayOK = ResultEnum.PAYFAILEDMM;
		
		try {

			//回调游戏	
			PaymentController.getInstance().payReturnToLua(failedMap);
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付失败后返回方法异常，支付异常，支付结束。");		
		}
		
	}
	
	/**
	 * 支付限制
	 * 
	 * @param limitedMap
	 *            返回给游戏的支付限制信息map
	 */
	public static void payLimited(TreeMap<String, String> limitedMap) {
		
		if (limitedMap == null) {
			ControllerUtils.LOG_D("payLog", "支付限制后传入failedMap是空，支付异常，支付结束。");
			return;			
		}
		// PAY_LIMIT is set only by this method.
		isPayOK = ResultEnum.PAY_LIMIT;
		
		try {
			//回调游戏	
			PaymentController.getInstance().payReturnToLua(limitedMap);
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "支付限制后返回方法异常，支付异常，支付结束。");		
		}
		
	}

}
