/*
 * Routes login work from the game side to the login channels listed for the current platform
 * configuration. The comma-separated login list is split into keys, each key selects a
 * CurrentLogin entry, and that entry's class name is handed to LoginFactory to get the object that
 * does the work. init must run before loginReturnToLua, because it stores the Context used for the
 * toasts. Results go back through loginReturnToLua, which adds a status and call type to the given
 * map and passes it to ControllerUtils.commonTOCallLuaEvent.
 */
package com.lanveria.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanveria.bean.CurrentLogin;
import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.LoginFactory;
import com.lanveria.result.LoginResult;
import com.lanveria.util.ControllerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 
 * 功能描述：登录控制类
 */
public class LoginController {
	
	private static final String LOGIN_FAILED_MSG="登陆失败！";
	
	private static final String LOGIN_CANCEL_MSG="取消登录！";
	
	/**
	 * Created lazily by getIntance on first call and reused afterwards, so all callers share one
	 * context.
	 */
	private static LoginController intance;

	/**
	 * Set only by init; loginReturnToLua shows its toasts with it.
	 */
	private Context context;

	public static LoginController getIntance() {
		if (intance == null)
			intance = new LoginController();
		return intance;
	}

	/**
	 * 初始化所有渠道登录类
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		ControllerUtils.LOG_D("loginLog", "当前的平台为：" + ConstantValue.PLATFORM_CURRENT);
		String[] logins;
		try {
			// Keys are used as split, without trimming: "1,3" gives "1" and "3", while "1, 3"
			// gives "1" and " 3". The outer catch covers a failure before the loop starts, such as
			// reading the list itself.
			logins = ConstantValue.currentPlatform.getLogins().split(",");
			for (String currentLogin : logins) {
				// 一个渠道出错不影响其余渠道的初始化
				try {
					CurrentLogin concentrateLogin = ConstantValue.currentLogins
							.get(currentLogin);
					LoginFactory.getInstance().getLogin(
							concentrateLogin.getLoginClassName()).init(
							context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 渠道后置初始化
	 */
	public void behindInit() {
		String[] logins;
		try {
			// One try wraps the whole loop here, so the first channel that throws stops behindInit
			// for every channel after it.
			logins = ConstantValue.currentPlatform.getLogins().split(",");
			for (String currentLogin : logins) {
				CurrentLogin concentrateLogin = ConstantValue.currentLogins
						.get(currentLogin);
				LoginFactory.getInstance().getLogin(
						concentrateLogin.getLoginClassName()).behindInit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录
	 * 
	 * @param loginParamJson
	 */
	public void login(String loginParamJson) {
		try {
			// The numeric loginType becomes the map key, so {"loginType":2} looks up "2"; the full
			// JSON is then passed unchanged to that channel's login.
			int loginId = new JSONObject(loginParamJson)
					.getInt("loginType");
			CurrentLogin concentrateLogin = ConstantValue.currentLogins
					.get(loginId + "");

			// The thrown message is only printed by the catch below, so the caller gets no failure
			// signal.
			if (concentrateLogin == null) {
				throw new Exception("登录类没有找到。请检查平台配置中是否配置了对应loginId:" + loginId);
			}
			LoginFactory.getInstance().getLogin(
					concentrateLogin.getLoginClassName()).login(loginParamJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void loginCallBack(int requestCode, int resultCode, Intent data) {
		String[] logins;
		// Every configured channel gets the same activity result and each one decides whether it
		// applies. With no try block, any lookup or channel exception reaches the caller and skips
		// the remaining channels.
		logins = ConstantValue.currentPlatform.getLogins().split(",");
		for (String currentLogin : logins) {
			CurrentLogin concentrateLogin = ConstantValue.currentLogins
					.get(currentLogin);
			LoginFactory.getInstance().getLogin(
					concentrateLogin.getLoginClassName()).loginCallBack(
					requestCode, resultCode, data);
		}
	}

	/**
	 * 注销
	 */
	public void logout() {
		try {
			String[] logins;
			logins = ConstantValue.currentPlatform.getLogins().split(",");
			for (String currentLogin : logins) {
				CurrentLogin concentrateLogin = ConstantValue.currentLogins
						.get(currentLogin);
				LoginFactory.getInstance().getLogin(
						concentrateLogin.getLoginClassName()).logout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回lua登录信息回调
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
	public void loginReturnToLua(TreeMap<String, String> luaMap) throws FileNotFoundException, IOException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		if (luaMap != null) {
			// Only failure and cancel show a toast; any other result goes straight on to the Lua
			// call.
			switch(LoginResult.getIsLoginOK()){
			
				case LOGIN_FAILED:
					String errorMsg = luaMap.get(ConstantValue.PARAM_ERROR_MSG);
					ControllerUtils.LOG_D("loginLog", "错误信息:" + errorMsg);
					Toast.makeText(context, LOGIN_FAILED_MSG + "错误原因:" + errorMsg,
								Toast.LENGTH_LONG).show();
					break;
				
				case LOGIN_CANCEL:
					Toast.makeText(context, LOGIN_CANCEL_MSG, Toast.LENGTH_LONG).show();
					break;
			}
			// status carries the result's string form rather than a numeric code.
			luaMap.put("status", LoginResult.getIsLoginOK() + "");
			luaMap.put("callType", ConstantValue.LUALOGINCALLMETHOD);
				
			// Exceptions from the Lua call are printed here, so that call never passes one on to
			// the caller.
			try {
				ControllerUtils.commonTOCallLuaEvent(luaMap);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
}
