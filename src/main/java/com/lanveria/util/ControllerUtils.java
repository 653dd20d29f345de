/*
 * Loads the channel setup from property files into static fields of ConstantValue, and passes
 * events to a handler class that is named in that setup and reached by reflection.
 * getPropertyByFile has to run before the call methods, because it fills debug_mode for LOG_D and
 * fills HANDMACHINE, LUAMETHOD and EXIT_JAVA, which the call methods use as the class and method
 * names. It looks up the current platform's annotation, builds the login map from the platform's
 * login ids, then builds the pay map from its pay ids. The pay map keeps only pays that match the
 * SIM type and whose isCanPay returns true, and the ids that survive are written back into the
 * platform's pays string. Each call method makes a new handler instance for every call and invokes
 * a method that takes two Strings, or no arguments in the exit case.
 */
package com.lanveria.util;

import android.content.Context;
import android.util.Log;

import com.lanveria.annotation.Login;
import com.lanveria.annotation.Pay;
import com.lanveria.annotation.PayType;
import com.lanveria.annotation.Platform;
import com.lanveria.bean.CurrentLogin;
import com.lanveria.bean.CurrentPay;
import com.lanveria.bean.CurrentPlatform;
import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.LoginFactory;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.factory.PlatformFactory;
import com.lanveria.pay.BasePay;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Has only static methods and no fields of its own; all the state it reads or writes lives in
 * ConstantValue.
 */
public class ControllerUtils {

	/**
	 * Writes to the debug log only when debug_mode is DEBUG_TEST. Any other value discards the
	 * message.
	 */
	public static void LOG_D(String logName, String msg) {
		// debug_mode is overwritten by getPropertyByFile from the basic properties' debug key, so
		// anything logged before that load follows the value ConstantValue starts with.
		if (ConstantValue.debug_mode == ConstantValue.DEBUG_TEST)
			Log.d(logName, msg);
	}

	/**
	 * 普通的java调用lua
	 * 
	 * @param currentCall_LUA_TYPE 需要伪调用的代码
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	public static void commonToCallStr(String currentCall_LUA_TYPE) throws FileNotFoundException, IOException, ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		// The class is found by its full name from HANDMACHINE, so that field must already hold
		// the name loaded from the basic properties' calllua key.
		Class<?> handMachine = Class.forName(ConstantValue.HANDMACHINE);
		// getMethod finds only public methods, inherited ones included, whose parameters are
		// exactly (String, String).
		Method callMethod = handMachine.getMethod(ConstantValue.LUAMETHOD, String.class, String.class);
		// newInstance needs an accessible no-argument constructor, and a fresh handler is made on
		// every call. The second argument is always an empty string, and any exception thrown
		// inside the handler arrives wrapped in InvocationTargetException.
		callMethod.invoke(handMachine.newInstance(), currentCall_LUA_TYPE, "");
	}

	/**
	 * 渠道的信息
	 */
	public static void getPropertyByFile(final Context context) {
		// Every step below shares one try block. The first failure, such as a missing key, a
		// non-numeric value or a bad annotation, skips every assignment after it and is thrown on
		// to the caller, so a half-loaded configuration is not taken for a loaded one.
		try {
			// 加载对应的property文件
			PropertyUtils.initAllProperty(context);
			// Every numeric key goes through Integer.parseInt, so a missing, blank or non-numeric
			// value throws NumberFormatException and ends the load at that key. debug is read
			// first, which lets the closing LOG_D call see the new mode.
			ConstantValue.debug_mode = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "debug"));
			// Login ids come from LOGIN_PROPERTIES, one key per field; the key strings must match
			// the file exactly, as the key for LANVERIA_LOGIN shows by differing from the field's
			// name.
			ConstantValue.GUEST_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "guestlogin"));
			ConstantValue.LANVERIA_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "boyaalogin"));
			ConstantValue.QQ_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "qqlogin"));
			ConstantValue.QUICK_GUEST_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "quicklogin"));
			ConstantValue.QUICK_GUEST_2345_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "quick2345login"));
			ConstantValue.ANZHI_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "anzhilogin"));
			ConstantValue.SINA_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "sinalogin"));
			ConstantValue.WECHAT_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "wechatlogin"));
			ConstantValue.HUAWEI_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "huaweilogin"));
			ConstantValue.OPPO_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "oppologin"));
			ConstantValue.LENOVO_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "lenovologin"));
			ConstantValue.QIHOO_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "qihoologin"));
			ConstantValue.EGAME_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "newegamelogin"));
			ConstantValue.WDJ_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "wdjlogin"));
			ConstantValue.QUICK_WDJ_LOGIN = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.LOGIN_PROPERTIES, "wdjquicklogin"));
			// Pay ids come from PAY_PROPERTIES and are parsed the same way; each one just replaces
			// the value its ConstantValue field held before.
			ConstantValue.MM_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "mmpay"));
			ConstantValue.WO_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "unicompay"));
			ConstantValue.EGAME_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "egamepay"));
			ConstantValue.ANZHI_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "anzhiPay"));
			ConstantValue.ALIPAY_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "alipay"));
			ConstantValue.HUAFUBAOCOM_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "huafubaocompay"));
			ConstantValue.HUAFUBAO_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "huafubaopay"));
			ConstantValue.MOBILEBARE_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "mobilebarepay"));
			ConstantValue.YINLIAN_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "yinlianpay"));
			ConstantValue.UNICOMBARE_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "unicombarepay"));
			ConstantValue.UNICOMBARE2_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "unicombare2pay"));
			ConstantValue.UNICOMBARE3_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "unicombare3pay"));
			ConstantValue.TELECOM_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "telecompay"));
			ConstantValue.TELECOMBARE_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "telecombarepay"));
			ConstantValue.READBASE_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "readbasepay"));
			ConstantValue.MINISTDALI_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "ministdalipay"));
			ConstantValue.MINIALI_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "minialipay"));
			ConstantValue.WE_CHAT_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "wechatpay"));
			ConstantValue.MOBILEPAY_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "mobilepay"));
			ConstantValue.SIKAI_Pay = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "sikaipay"));
			ConstantValue.HUAWEI_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "huaweipay"));
			ConstantValue.OPPO_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "oppopay"));
			ConstantValue.LENOVO_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "lenovopay"));
			ConstantValue.QIHOO_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "qihoopay"));
			ConstantValue.PPASSISTANT_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "ppassistantpay"));
			ConstantValue.BAIDU_PAY = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "baidupay"));
			// Platform ids come from PLATFORM_PROPERTIES and are parsed the same way.
			ConstantValue.PLATFORM_ANZHI = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "anzhiPlatform"));
			ConstantValue.PLATFORM_TRUNK = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "trunkPlatform"));
			ConstantValue.PLATFORM_BAIDU = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "baiducpsPlatform"));
			ConstantValue.PLATFORM_TELE = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "telePlatform"));
			ConstantValue.PLATFORM_QIHOO = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "qihooPlatform"));
			ConstantValue.PLATFORM_OPPO = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "oppoPlatform"));
			ConstantValue.PLATFORM_EGAME = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "egamePlatform"));
			ConstantValue.PLATFORM_EGAME_NEW = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "newEgamePlatform"));
			ConstantValue.PLATFORM_MOBILE = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "mobilePlatform"));
			ConstantValue.PLATFORM_LENOVO = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "lenovoPlatform"));
			ConstantValue.PLATFORM_HUAWEI = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "huaweiPlatform"));
			ConstantValue.PLATFORM_THREENET_TENCENT = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentPlatform"));
			ConstantValue.PLATFORM_TENCENT_YXZX = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentYXZXPlatform"));
			ConstantValue.PLATFORM_TENCENT_YYSC = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentYYSCPlatform"));
			ConstantValue.PLATFORM_TENCENT_JS = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentJSPlatform"));
			ConstantValue.PLATFORM_TENCENT_QQ_BROWSER = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentQQBrowserPlatform"));
			ConstantValue.PLATFORM_TENCENT_SJJL = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentSJJLPlatform"));
			ConstantValue.PLATFORM_TENCENT_TXSP = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentTXSPPlatform"));
			ConstantValue.PLATFORM_TENCENT_YYB = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "threenettencentYYBPlatform"));
			ConstantValue.PLATFORM_WDJ = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "wandouPlatform"));
			ConstantValue.PLATFORM_THREENET_PPASSISTANT = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "ppassistantPlatform"));
			ConstantValue.PLATFORM_HUAWEI_SECOND = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "huaweiSecondPlatform"));
			ConstantValue.PLATFORM_2345 = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "platform2345"));
			ConstantValue.PLATFORM_MI = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "miPlatform"));
			ConstantValue.PLATFORM_BAIDU_CHANNEL = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "baiduChannelPlatform"));
			ConstantValue.PLATFORM_MM = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "mmPlatform"));
			ConstantValue.PLATFORM_ZANCHENG = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PLATFORM_PROPERTIES, "zanchengPlatform"));
			// These four values are stored as raw strings with no check. A wrong class or method
			// name shows up only later, as ClassNotFoundException or NoSuchMethodException from
			// the call methods.
			ConstantValue.HANDMACHINE = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "calllua");
			ConstantValue.LUAMETHOD = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "callluamethod");
			ConstantValue.LUALOGINCALLMETHOD = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "loginCallback");
			ConstantValue.LUACALLEVENT_ACTIVITY = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "activityCallback");
			// PLATFORM_CURRENT decides which platform, and so which logins and pays, the rest of
			// this load configures.
			ConstantValue.PLATFORM_CURRENT = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "currentPlatform"));
			
			//1.拿到当前平台清单中的对应的平台配置
			String className = PlatformFactory.getInstance().getPlatformClassName(ConstantValue.PLATFORM_CURRENT);
			if (className == null) {
				// only reported; loading goes on
				try {
					// The exception is thrown and caught straight away, so all it does is print a
					// stack trace holding the platform id; className stays null and is still
					// handed on below.
					throw new Exception("找不到平台对应的名字信息，当前的平台id：" + ConstantValue.PLATFORM_CURRENT + "；请检查com.lanveria.factory.PlatformFactory下的配置信息后重新再试");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// A null result is taken to mean the class has no Platform annotation, and the load
			// then stops with the exception below.
			Platform currentPlatform = (Platform) CommonUtils.getConcentrateAnotation(className,Platform.class);
			if (currentPlatform != null) {
				// The CurrentPlatform is built from the annotation's values. Its pays string keeps
				// the annotation's list only until setPays replaces it with the filtered list near
				// the end of this method.
				ConstantValue.currentPlatform = new CurrentPlatform(currentPlatform.platformId(), currentPlatform.logins(), currentPlatform.pays(),
						currentPlatform.isSupportShare(), currentPlatform.isSupportHutui(), currentPlatform.platformClassName(), currentPlatform.appid(), 
						currentPlatform.appkey(),
						currentPlatform.channelId(), currentPlatform.applicationId(), currentPlatform.sid());
			} else {
				throw new Exception("注解类定义错误，请检查你的注解信息类com.lanveria.anotation.Platform.class。className:" + className);
			}
			
			// These values are also stored as plain strings; EXIT_JAVA becomes the name of the
			// method that commonTOCallExit invokes.
			ConstantValue.EXIT_JAVA = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "exit_str");
			ConstantValue.PARAM_ORDER = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_orderstr");
			ConstantValue.PARAM_HTTP_PAY_PAMOUNT = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_pamount");
			ConstantValue.PAYMENT_NUM = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "payType_str");
			ConstantValue.PARAM_PRODUCTS = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_product");
			ConstantValue.PARAM_TN = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_tn");
			ConstantValue.PARAM_NOTIFYURL = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_notifyurl");
			ConstantValue.PARAM_DESC = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_desc");
			ConstantValue.PARAM_OPPO_KEBI = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "kebi_str");
			
			// Pay result codes are read as integers, so each of these keys must hold a number.
			ConstantValue.PARAM_PAY_SUCCESS = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_pay_success"));
			ConstantValue.PARAM_MM_FAILED = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_mm_failed"));
			ConstantValue.PARAM_PAY_CANCEL = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_pay_cancel"));
			ConstantValue.PARAM_PAY_FAILED = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_pay_failed"));
			ConstantValue.PARAM_PAY_LIMIT = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_pay_limit"));
			
			

			// More basic-property strings, stored exactly as PropertyUtils returns them.
			ConstantValue.PARAM_LUAPAYSTATUS = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_status");
			ConstantValue.PARAM_ERROR_MSG = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_error_msg");
			ConstantValue.PARAM_PCODE = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_pcode");
			ConstantValue.PARAM_CONTENT = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_content");
			ConstantValue.PARAM_PHONECODE = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_phonecode");
			ConstantValue.PARAM_PATNERID = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_partnerId");
			ConstantValue.PARAM_NONCESTR = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_nonceStr");
			ConstantValue.PARAM_PACKAGE = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_package");
			ConstantValue.PARAM_PREPAYID = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_prepayId");
			ConstantValue.PARAM_TIEMESTAMP = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_timestamp");
			ConstantValue.PARAM_SIGN = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_sign");
			ConstantValue.PARAM_APPID = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "param_appid");
			//2.支持的登录方式
			String loginMethods = ConstantValue.currentPlatform.getLogins();
			// split(",") turns "1,3" into ["1","3"]. An empty list becomes [""] and a list with
			// spaces such as "1, 3" gives " 3"; parseInt throws on both, which ends the load.
			String[] splitloginMethods = loginMethods.split(",");
			// The map is rebuilt on every load, so entries from an earlier load do not carry over.
			// Keys are the id strings exactly as written, so a repeated id leaves one entry.
			ConstantValue.currentLogins = new HashMap<String, CurrentLogin>();
			for (int i = 0; i < splitloginMethods.length; i++) {
				String loginClassName = LoginFactory.getInstance().getLoginClassName(Integer.parseInt(splitloginMethods[i]));
				// Each login id must lead to a class that carries a Login annotation. A null
				// result ends the load with the exception below, so one bad id loses every login.
				Login concentrateLogin = (Login) CommonUtils.getConcentrateAnotation(loginClassName, Login.class);
				if (concentrateLogin != null) {
					ConstantValue.currentLogins.put(splitloginMethods[i], new CurrentLogin(concentrateLogin.loginid(), concentrateLogin.appid(),
							concentrateLogin.appkey(), concentrateLogin.appsecret(), concentrateLogin.otherSecret(), concentrateLogin.loginUrl(),
							concentrateLogin.loginClassName()));
				} else {
					throw new Exception("注解类定义错误，请检查你的注解信息类com.lanveria.anotation.Login.class->className:" + loginClassName);
				}
			}
			
			// These two values do not depend on the login or pay setup.
			ConstantValue.LUAPAYCALLMETHOD = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "submitPay");
			ConstantValue.LUAGETUICALLMETHOD = PropertyUtils.getPropertyByStringKey(context, ConstantValue.BASIC_PROPERTIES, "getuiMethod");
			//3.支持的支付渠道
			String payment = ConstantValue.currentPlatform.getPays();
			String[] splitPayments = payment.split(",");
			// tempPays holds every annotated pay from the list. currentPays starts empty and gets
			// only the pays that pass the SIM and isCanPay checks below.
			HashMap<String,CurrentPay> tempPays = new HashMap<String,CurrentPay>();
			ConstantValue.currentPays = new HashMap<String, CurrentPay>();
			
			for (int i = 0; i < splitPayments.length; i++) {
				// Each pay id is parsed and mapped to a class name in the same way as the login
				// ids, with the same split and parseInt rules.
				String payClassName = PaymentFactory.getInstance().getPayClassName(Integer.parseInt(splitPayments[i]));
				Pay concentratePay = (Pay) CommonUtils.getConcentrateAnotation(payClassName, Pay.class);
				if (concentratePay != null) {
					tempPays.put(splitPayments[i],new CurrentPay(concentratePay.supportType(), concentratePay.payId(), concentratePay.appid(),
							concentratePay.appkey(), concentratePay.appSecret(), concentratePay.skin(),
							concentratePay.otherId(), concentratePay.payClassName(), concentratePay.pmode(),
							concentratePay.paycode(),concentratePay.limit(), concentratePay.supportName()));
				} else {
					throw new Exception("注解类定义错误，请检查你的注解信息类com.lanveria.anotation.Pay.class->className:" + payClassName);
				}
				
			}
			// tempList keeps the surviving pay ids in the order they appear in the platform list,
			// for the comma string built below.
			ArrayList<Integer> tempList = new ArrayList<Integer>();
			PayType currentPayType;
			int currentSim = CommonUtils.getCurrentSimType(context);
			// The mobile, unicom and telecom sim types select their payment groups. Any other value
			// falls back to ALL.
			switch(currentSim){
			case ConstantValue.MOBILE_SIMTYPE:
				currentPayType = PayType.MOBILE;
				break;
			case ConstantValue.UNICOM_SIMTYPE:
				currentPayType = PayType.UNICOM;
				break;
			case ConstantValue.TELE_SIMTYPE:
				currentPayType = PayType.TELECOM;
				break;
			default:
				currentPayType = PayType.ALL;
				break;
			}
			// keep only the payments that match the SIM type and report they can pay
			for (int i = 0; i < splitPayments.length; i++) {
				// This is never null, because the first loop either put every split key into
				// tempPays or threw before reaching here.
				CurrentPay currentPay = tempPays.get(splitPayments[i]);
				
				// With a unicom SIM, pays of type UNICOM or ALL pass and a MOBILE pay is skipped.
				// When the SIM type is unknown, currentPayType is ALL and only pays of type ALL
				// pass.
				if(currentPay.getSupportType() == currentPayType || currentPay.getSupportType() ==PayType.ALL){
					// The context is given to the pay object before isCanPay is asked.
					BasePay basePay = PaymentFactory.getInstance().getPay(currentPay.getPayClassName());
					basePay.setmContext(context);
					if(basePay.isCanPay()){
						// The id added here comes from the annotation's payId, while the
						// currentPays key is the string from the platform list. Only pays that
						// pass get a new CurrentPay copy in currentPays.
						tempList.add(Integer.parseInt(currentPay.getPayId()));
						ConstantValue.currentPays.put(splitPayments[i], new CurrentPay(currentPay.getSupportType(),currentPay.getPayId(), currentPay.getAppid(),
								currentPay.getAppkey(), currentPay.getAppSecret(), currentPay.getSkin(),
								currentPay.getOtherId(), currentPay.getPayClassName(), 
								currentPay.getPmode(), currentPay.getPaycode(),currentPay.getLimit(),currentPay.getSupportName()));
					}
				}
			}
			
			// Joins the ids with commas and no comma at the end, so [3,7,9] becomes "3,7,9" and an
			// empty list becomes "".
			StringBuilder tempPayListStr = new StringBuilder();
			for(int i=0;i<tempList.size();i++){
				if(i!=tempList.size()-1){
					tempPayListStr.append(tempList.get(i)+",");
				} else {
					tempPayListStr.append(tempList.get(i));
				}
			}
			// From here on, getPays returns only the pays that can be used. A later reload builds
			// the platform from the annotation again, so the filtering does not pile up across
			// loads.
			ConstantValue.currentPlatform.setPays(tempPayListStr.toString());//最终需要对platform信息初始化
			ConstantValue.MOBILE_PAY_TAG = PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, "mobilePayMethod");
			// The summary is built on every load, even though LOG_D prints it only when debug_mode
			// is DEBUG_TEST.
			String msg = "debug:" + ConstantValue.debug_mode + ",handmachine:"+ ConstantValue.HANDMACHINE + ",luamethod:" + ConstantValue.LUAMETHOD
					+ ",luaLoginCallMethod:" + ConstantValue.LUALOGINCALLMETHOD + ",luaSubmitCallMethod:" + ConstantValue.LUAPAYCALLMETHOD + ",";
			msg+= "\n登录配置信息:" + ConstantValue.currentLogins.toString();
			msg+= "\n支付配置信息:" + ConstantValue.currentPays.toString();
			// currentPayJsons is not set in this method; this prints whatever it already holds.
			msg+= "\nJson串:" + ConstantValue.currentPayJsons.toString();
			ControllerUtils.LOG_D("platformLog", msg);
			// Prints the finish time in milliseconds on every load, whatever the debug mode.
			System.out.println("读取property文件结束时间:" + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, checked or unchecked, comes out as a RuntimeException with the original
			// as its cause, so callers need no throws clause but still see the reason.
			throw new RuntimeException("读取配置失败", e);
		}

	}
	
	
	
	
	/**
	 * 普通的java调用lua
	 * 
	 * @param luaMap 需要伪调用的代码
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	public static void commonTOCallLuaEvent(TreeMap<String, String> luaMap) throws FileNotFoundException, IOException, ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		Class<?> handMachine = null;
		// JSONObject(Map) turns every entry into JSON, callType included. So
		// {"callType":"pay","status":"1"} passes "pay" as the first argument and a JSON string
		// holding both entries as the second.
		JSONObject luaJsonObject = new JSONObject(luaMap);
		// If the map has no callType entry, get returns null and null is passed as the first
		// argument.
		String currentCall_LUA_TYPE = luaMap.get("callType");
		handMachine = Class.forName(ConstantValue.HANDMACHINE);
		// The lookup is the same one commonToCallStr makes: a public method named by LUAMETHOD
		// that takes (String, String).
		Method callMethod = handMachine.getMethod(ConstantValue.LUAMETHOD, String.class, String.class);
		callMethod.invoke(handMachine.newInstance(), currentCall_LUA_TYPE, luaJsonObject.toString());
	}
	
	/**
	 * Java picks this overload at compile time from the argument's declared type. A HashMap comes
	 * here, a TreeMap goes to the JSON version above, and a variable typed only as Map matches
	 * neither.
	 */
	public static void commonTOCallLuaEvent(HashMap<String, String> luaMap) throws FileNotFoundException, IOException, ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		Class<?> handMachine = null;
		String currentCall_LUA_TYPE = luaMap.get("callType");
		handMachine = Class.forName(ConstantValue.HANDMACHINE);
		Method callMethod = handMachine.getMethod(ConstantValue.LUAMETHOD, String.class, String.class);
		// Unlike the TreeMap version, this passes the map's result value as it is, with no JSON,
		// and ignores every other entry.
		callMethod.invoke(handMachine.newInstance(), currentCall_LUA_TYPE, luaMap.get("result"));
	}
	
	
	public static void commonTOCallExit() throws FileNotFoundException, IOException, ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		Class<?> handMachine = Class.forName(ConstantValue.HANDMACHINE);
		// getMethod with no parameter types finds a public method with no arguments whose name is
		// EXIT_JAVA, the value of the basic properties' exit_str key.
		Method callMethod = handMachine.getMethod(ConstantValue.EXIT_JAVA);
		// As with the other calls, a new handler instance is created just for this invocation.
		callMethod.invoke(handMachine.newInstance());
	}
	/**
	 * The class name here is fixed rather than read from properties, so this can run before
	 * getPropertyByFile.
	 */
	public static void beforeToInitLoadLibrary() {
		Class<?> beforeInitClass;
		try {
			beforeInitClass = Class.forName("com.lanveria.before.BeforeInit");
			// getDeclaredMethod finds only methods declared in BeforeInit itself, of any access
			// level; no setAccessible call is made before invoke.
			Method callMethod = beforeInitClass.getDeclaredMethod("loadLibrary");
			callMethod.invoke(beforeInitClass.newInstance());
		} catch (Exception e) {
			// Every failure is only printed and then swallowed, so the caller cannot tell whether
			// loadLibrary ran.
			e.printStackTrace();
		}
	}
}
