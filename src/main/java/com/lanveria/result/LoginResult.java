/*
 * Records the outcome of the latest login attempt in a static field and passes the result map to
 * the game through LoginController.loginReturnToLua. Each outcome method ignores a null map and
 * leaves the stored outcome unchanged. Otherwise it updates the outcome before calling back, so
 * getIsLoginOK reflects the new outcome even if the callback throws.
 */
package com.lanveria.result;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.LoginController;
import com.lanveria.util.ControllerUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * 登录接口返回结果
 * 
 * 将接口返回后的信息做出对应的处理
 * 
 * 包含登录成功、登录失败、取消登录操作
 * 
 */
public class LoginResult {
	
	/***
	 * 最近一次登陆的结果。
	 */
	private static ResultEnum isLoginOK = ResultEnum.LOGIN_FAILED;
	/**
	 * 获取登陆是否成功的接口
	 * @return  最近一次登陆的结果
	 */
	public static ResultEnum getIsLoginOK(){
		// Returns LOGIN_FAILED until some outcome method has accepted a non-null map.
		return isLoginOK;
	}
	
	
	/**
	 * 登录成功
	 * 
	 * @param loginMaps 
	 * 			返回给游戏的登陆信息map
	 * @param needToHuoDongMap
	 * 			复制到ConstantValue.loginNeedsMap的信息
	 */
	public static void loginSuccess(TreeMap<String, String> loginMaps, HashMap<String, String> needToHuoDongMap) {
		if (loginMaps == null) {
			ControllerUtils.LOG_D("loginLog", "登入成功后传入loginMaps是空，登录异常，登录结束。");
			return;			
		}
		
		// Set before the copy and the callback, so it stays LOGIN_SUCCESS even if either of them
		// throws.
		isLoginOK = ResultEnum.LOGIN_SUCCESS;
		
		try {
			// 保存needToHuoDongMap的内容
			ConstantValue.loginNeedsMap = new HashMap<String, String>();
			// The previous map is replaced, not merged. A null needToHuoDongMap throws here; the
			// catch logs it, loginNeedsMap is left empty and the game callback is skipped.
			Set<String> set = needToHuoDongMap.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()) {
				String key = it.next();
				String value = needToHuoDongMap.get(key);
				ConstantValue.loginNeedsMap.put(key, value);
			}
			
			//回调游戏
			LoginController.getIntance().loginReturnToLua(loginMaps);
		} catch (Exception e) {
			// Exceptions from the copy or from the callback end here and are not rethrown.
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");
			e.printStackTrace();
		}
		
	}

	/**
	 * 登录失败
	 * 
	 * @param failedMap
	 *            返回给游戏的登陆失败信息map
	 */
	public static void loginFailed(TreeMap<String, String> failedMap) {
		
		if (failedMap == null) {
			ControllerUtils.LOG_D("loginLog", "登入失败后传入failedMap是空，登录异常，登录结束。");
			return;			
		}
		
		isLoginOK = ResultEnum.LOGIN_FAILED;
		
		try {
			
			//回调游戏
			LoginController.getIntance().loginReturnToLua(failedMap);
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");				
		}
		
	}

	/**
	 * 取消登录
	 * 
	 * @param cancelMap
	 *            返回给游戏的取消登陆信息map
	 */
	public static void loginCancel(TreeMap<String, String> cancelMap) {
		
		if (cancelMap == null) {
			ControllerUtils.LOG_D("loginLog", "登入取消后传入cancelMap是空，登录异常，登录结束。");
			return;						
		}
		
		isLoginOK = ResultEnum.LOGIN_CANCEL;
		
		try {

			//回调游戏
			LoginController.getIntance().loginReturnToLua(cancelMap);
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("loginLog", "登入回调lua方法异常，登录异常，登录结束。");				
		}
		
	}

}
