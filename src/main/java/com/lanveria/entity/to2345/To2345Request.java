/*
 * Reports this device's identifiers to a remote logging endpoint through a lazily created shared
 * instance. sendHTTPRequest stores the Context that the get2345* helpers read, fixes one time
 * value, builds the URL and the POST fields from those helpers, signs the fields with HMAC-SHA1,
 * and records the reply's code in result. Once result is 1, later calls return without sending;
 * codes 2 and 3 are stored but leave reporting open.
 */
package com.lanveria.entity.to2345;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanveria.util.HttpUtils_2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class To2345Request {

	private String imei;//设备号
	private String imsi;//SIM卡标识
	private String mac;//设备标识
	private String time;//系统时间戳
	/**
	 * Set by each sendHTTPRequest call; every get2345* helper except get2345Time and get2345Model
	 * dereferences it, so those helpers must not run before the first send.
	 */
	private Context context;	
	/**
	 * Default endpoint; the system property to2345.url replaces it when set.
	 */
	private static final String TO_2345_URL = "https://update.m.2345.com/api/?api=soft_log_input";
	/**
	 * HMAC key passed with the field string to HMACSHA1.getSignature in get2345Sign.
	 */
	private  static final String key = "YOUR_2345_SIGN_KEY";
	/**
	 * Last code 1, 2 or 3 taken from a reply; it starts at 0, and only 1 stops further sends.
	 */
	private int result;//2345后台返回	
	
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
	private To2345Request(){}
	/**
	 * Shared instance, so result persists between sendHTTPRequest calls.
	 */
	private static To2345Request to2345Request = null;
	public static To2345Request getInstance(){
		if(to2345Request==null){
			to2345Request = new To2345Request();
		}
		return to2345Request;
	}
	/***
	 * 发送一次请求
	 */
	public void sendHTTPRequest(Context context){
		this.context = context;
		int code = this.result;		
		Log.i("2345","是否已经成功登录:"+"code:"+code);
		if(code==1){
			return ;//code = 1 时，已上报成功!不用再上报，所以返回.
		}
		// get2345Sign reads the time field rather than taking a parameter, so this assignment must
		// come before the sign entry is built.
		time = get2345Time();//参数与签名用同一时间戳
		// Query string appended to the URL; it lists the fields alphabetically but has no imsi or
		// sign, which travel only in the POST body.
		String params = "appid=" + get2345Appid() + "&cid=" + get2345Cid() + "&iccid=" + get2345Iccid() + "&imei=" + get2345Imei() + "&mac=" + get2345Mac() + "&model=" + get2345Model() + "&time=" + time;
		String base_url_sign = System.getProperty("to2345.url", TO_2345_URL) + "&"+ params ;
		Log.i("2345", base_url_sign);
		
		HttpUtils_2 http = new HttpUtils_2(context);
		JSONObject object = null;
		try {
			synchronized (http) {
				// Entries follow the same alphabetical order as the string signed in get2345Sign,
				// with sign added last.
				List<BasicNameValuePair> entry = new ArrayList<BasicNameValuePair>();
				entry.add(new BasicNameValuePair("appid",get2345Appid()));
				entry.add(new BasicNameValuePair("cid",get2345Cid()));
				entry.add(new BasicNameValuePair("iccid",get2345Iccid()));
				entry.add(new BasicNameValuePair("imei",get2345Imei()));
				entry.add(new BasicNameValuePair("imsi",get2345Imsi()));
				entry.add(new BasicNameValuePair("mac",get2345Mac()));
				entry.add(new BasicNameValuePair("model",get2345Model()));
				entry.add(new BasicNameValuePair("time",time));
				entry.add(new BasicNameValuePair("sign",get2345Sign()));
				// Keeps the identifiers on the instance for the getters; they are read again from
				// the system here, not taken from the entries above.
				imei = get2345Imei();
				imsi = get2345Imsi();
				mac = get2345Mac();
				// Any exception from sending or parsing is printed and leaves object null, so
				// result keeps its old value and the next call sends again.
				String str = http.SendAndWaitResponse(entry, base_url_sign);
				object = new JSONObject(str);		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(object!=null){
			try {
				// A code other than 1, 2 or 3 leaves result unchanged; a reply without an integer
				// code throws JSONException, which is printed.
				if(object.getInt("code")==1){
					this.result = object.getInt("code");
					Log.i("2345", "code=1:\u7edb\u60e7\u6095\u6960\u5c83\u7609\u93b4\u612c\u59db!");
				}else if(object.getInt("code")==2){
					Log.i("2345", "code=2:\u7edb\u60e7\u6095\u6960\u5c83\u7609\u6fb6\u8fab\u89e6!");
					this.result = object.getInt("code");
				}else if(object.getInt("code")==3){
					Log.i("2345","code=3:\u9369\u8679\ue505\u93c1\u7248\u5d41\u6d93\u5d85\u756c\u93c1\ufffd");
					this.result = object.getInt("code");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/***
	 * 获取时间戳(秒)
	 * @return
	 */
	public String get2345Time(){
		// Seconds since the epoch by integer division, so 5,999 ms gives "5".
		int time = (int)(System.currentTimeMillis()/1000);
		return time+"";
	}
	/***
	 * 获取 appid (渠道信息的第一部分)
	 * @return
	 */
	public String get2345Appid(){
		String[] tempChannel = ChannelUtil.getChannelInfo(context);
		// Null channel info gives an empty appid; otherwise the first element is used.
		if(tempChannel==null){
			return "";
		}else{
			return tempChannel[0];
		}
	}
	/**
	 * 获取渠道号(cid)，取渠道信息第二部分中第一个"/"之前的内容
	 * @return
	 */
	public String get2345Cid(){
		String[] tempChannel = ChannelUtil.getChannelInfo(context);
		if(tempChannel==null){
			return "";
		}else{
			// A second element such as "77/abc" splits on "/" to give "77".
			return tempChannel[1].split("/")[0];
		}
	}
	/**
	 * 获取唯一标示符
	 * @return
	 */
	public String get2345Imei(){
		TelephonyManager telManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		String imei = telManager.getDeviceId();
		// Null becomes empty so the concatenated parameter and signature strings never contain the
		// text "null".
		if(imei == null){
			imei = "";
		}
		return imei;
	}
	/**
	 * 获取MAC地址
	 * @return
	 */
	public String get2345Mac(){
		String mac = getMac(context);
		if(mac==null){
			mac = "";
		};
		return mac;
	}
	
	public static String getMac(Context context) { 
		WifiManager wifi = (WifiManager) context  
				.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo(); 
		String macAddress = info.getMacAddress(); 
		// Colons are stripped, so "01:23:45" becomes "012345"; a null address stays null here and
		// becomes "" in get2345Mac.
		if(macAddress!=null)
			macAddress = macAddress.replaceAll(":", ""); 
		return macAddress; 
	} 
	/**
	 * 获取iccid
	 * @return
	 */
	public String get2345Iccid(){
		TelephonyManager telManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		String iccid = telManager.getSimSerialNumber();
		if(iccid==null){
			iccid = "";
		}
		return iccid;
	}
	/**
	 * (imsi)获取 用于标识卡插在什么运营商的
	 * @return
	 */
	public String get2345Imsi(){
		TelephonyManager telManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		String imsi = telManager.getSubscriberId();
		if(imsi==null){
			imsi = "";
		}
		return imsi;
	}
	/**
	 * (model) 获取手机型号
	 * @return
	 */
	public String get2345Model(){
		String model = Build.MODEL;
		if(model==null){
			model = "";
		}
		return model;
	}
	
	public String get2345Sign(){
		// Signs the same name=value pairs as the POST body, in the same order and joined by "&",
		// using the time field set in sendHTTPRequest.
		String sign = "appid="+get2345Appid()+"&cid="+get2345Cid()+"&iccid="+get2345Iccid()+"&imei="+get2345Imei()+
				"&imsi="+get2345Imsi()+"&mac="+get2345Mac()+"&model="+get2345Model()+"&time="+time;
		String signature = "";
		try {
			// If either checked exception is thrown it is dropped, and the empty signature is
			// returned and sent.
			signature = HMACSHA1.getSignature(sign, key);
		} catch (InvalidKeyException e) {
			
		} catch (NoSuchAlgorithmException e) {
			
		}
		return signature;		
	}
}
