/*
 * Reports a completed login to a server and passes the server's JSON reply to the login handler
 * configured for ConstantValue.LANVERIA_LOGIN. The caller's JSON string becomes form pairs for
 * HttpUtils_2.SendAndWaitResponse. The reply is parsed and re-serialized, then handed to the class
 * that LoginFactory resolves from the CurrentLogin entry. Every failure, including a missing
 * config entry, ends in the single catch block and is only printed.
 */
package com.lanveria.http;

import android.content.Context;

import com.lanveria.bean.CurrentLogin;
import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.LoginFactory;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.HttpUtils_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LanveriaLoginHttpRequest {
	
	/**
	 * The caller cannot tell whether anything failed, because every exception is caught inside.
	 */
	public static void sendPHPRequest(String url,Context context, String paramJsons){
		HashMap<String,String> httpJsonMap=new HashMap<String,String>(); 
		HttpUtils_2 http=new HttpUtils_2(context);
		JSONObject jsonResponse=null;
		try {	
			JSONObject params = new JSONObject(paramJsons);
			// Each top-level key becomes one form field; JSON keys are unique, so no field is
			// overwritten.
			for (Iterator<String> k = params.keys(); k.hasNext();) {
				String key = k.next();
				httpJsonMap.put(key, params.getString(key));
			}
			// Pair order follows HashMap iteration, not the key order in paramJsons.
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			Set<Map.Entry<String, String>> set = httpJsonMap.entrySet();
			Iterator<Map.Entry<String, String>> i=set.iterator();
			while(i.hasNext()){
			    Map.Entry<String, String> entry = i.next();
			    pairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
			}
		  String response = http.SendAndWaitResponse(pairs, url);
		    
		  // A reply that is not a JSON object throws here, so the login handler is never called.
		  jsonResponse = new JSONObject(response);
		  ControllerUtils.LOG_D("loginLog", "通行证登录成功后请求上报url:" + url);
		  ControllerUtils.LOG_D("loginLog", "通行证登录成功后请求上报回调url:" + "jsonResponse:"+jsonResponse.toString());
		  
		  	//通用登录接口
		  	CurrentLogin concentrateLogin = ConstantValue.currentLogins.get(ConstantValue.LANVERIA_LOGIN + "");
		  	if(null != concentrateLogin){
		  		LoginFactory.getInstance().getLogin(concentrateLogin.getLoginClassName())
		  				.httpRequest(jsonResponse.toString());
		  	}else{
		  		// This exception is caught just below, so a missing login entry only shows as a
		  		// stack trace.
		  		throw new Exception("登录类没有找到。请检查平台配置中是否配置了对应loginId:" + ConstantValue.LANVERIA_LOGIN);
		  	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
