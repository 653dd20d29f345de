/*
 * Resolves integer payment identifiers to class names and creates, by reflection, one cached
 * BasePay object per class name. Callers pass an identifier to getPayClassName and the resulting
 * name to getPay. getPay builds the object once and hands back the same object on later calls.
 * Unlike the static name table, the object cache belongs to the factory object, so sharing relies
 * on going through getInstance.
 */
package com.lanveria.factory;

import android.annotation.SuppressLint;

import com.lanveria.constant.ConstantValue;
import com.lanveria.pay.BasePay;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式创建工厂，使用单例模式
 * 
 */
public class PaymentFactory {
	/**
	 * Instance field, not static, so each PaymentFactory object holds its own cache; the object
	 * returned by getInstance is shared by all its callers.
	 */
	@SuppressLint("UseSparseArrays") 
	private Map<String, BasePay> payInstance = new HashMap<String, BasePay>();
	/**
	 * Several identifiers may share a class: WDJNET_EGAME_PAY and EGAME_PAY both name EGamePay, so
	 * getPay returns one object for both.
	 */
	@SuppressLint("UseSparseArrays") 
	private static Map<Integer, String> payMap = new HashMap<Integer, String>();
	static {
		// 移动
		payMap.put(ConstantValue.MM_PAY, "com.lanveria.pay.MMPay");
		// 联通
		payMap.put(ConstantValue.WO_PAY, "com.lanveria.pay.UnicomPay");
		// 电信 
		payMap.put(ConstantValue.EGAME_PAY, "com.lanveria.pay.EGamePay");
		// 安智
		payMap.put(ConstantValue.ANZHI_PAY, "com.lanveria.pay.AnzhiPay");
		// 支付宝
		payMap.put(ConstantValue.ALIPAY_PAY, "com.lanveria.pay.Alipay");
		// 话费宝 -企业版
		payMap.put(ConstantValue.HUAFUBAOCOM_PAY, "com.lanveria.pay.HuaFuBaoComPay");
		// 话费宝
		payMap.put(ConstantValue.HUAFUBAO_PAY, "com.lanveria.pay.HuaFuBaoPay");
		// 移动小额免输密码
		payMap.put(ConstantValue.MOBILEBARE_PAY, "com.lanveria.pay.MobileBarePay");
		// 银联商务
		payMap.put(ConstantValue.YINLIAN_PAY, "com.lanveria.pay.YinLianPay");
		// 联通
		payMap.put(ConstantValue.UNICOMBARE_PAY, "com.lanveria.pay.UnicomBarePay");
		// The second and third Unicom variants name separate classes, so each is created and
		// cached apart from UnicomBarePay.
		payMap.put(ConstantValue.UNICOMBARE2_PAY, "com.lanveria.pay.UnicomBare2ndPay");
		payMap.put(ConstantValue.UNICOMBARE3_PAY, "com.lanveria.pay.UnicomBare3rdPay");
		payMap.put(ConstantValue.TELECOM_PAY, "com.lanveria.pay.TelecomPay");
		payMap.put(ConstantValue.TELECOMBARE_PAY, "com.lanveria.pay.TeleBarePay");
		payMap.put(ConstantValue.READBASE_PAY, "com.lanveria.pay.ReadBasePay");
		payMap.put(ConstantValue.MINISTDALI_PAY, "com.lanveria.pay.MiniStdAlipay");
		payMap.put(ConstantValue.MINIALI_PAY, "com.lanveria.pay.MiniAlipay");
		payMap.put(ConstantValue.WE_CHAT_PAY, "com.lanveria.pay.WeChatPay");
		payMap.put(ConstantValue.MOBILEPAY_PAY, "com.lanveria.pay.MobilePay");
		payMap.put(ConstantValue.SIKAI_Pay, "com.lanveria.pay.SiKaiZMPay");
		// wdj网游支付方式
		payMap.put(ConstantValue.WDJNET_PAY, "com.lanveria.pay.WdjNetPay");
		// wdj网游联通支付
		payMap.put(ConstantValue.WDJNET_WO_PAY, "com.lanveria.pay.WDJnet_UnicomPay");
		// wdj网游移动支付
		payMap.put(ConstantValue.WDJNET_MM_PAY, "com.lanveria.pay.Wdjnet_MMPay");
		// wdj网游计迪话费支付
		payMap.put(ConstantValue.WDJNET_JIDI_PAY, "com.lanveria.pay.WDJnet_MobilePay");
		// wdj网游电信爱贝
		payMap.put(ConstantValue.WDJNET_EGAME_PAY, "com.lanveria.pay.EGamePay");
		// 华为支付
		payMap.put(ConstantValue.HUAWEI_PAY, "com.lanveria.pay.HuaWeiPay");
		//联想支付
		payMap.put(ConstantValue.LENOVO_PAY, "com.lanveria.pay.LenovoPay");
		//360支付
		payMap.put(ConstantValue.QIHOO_PAY, "com.lanveria.pay.QihooPay");
		//oppo支付
		payMap.put(ConstantValue.OPPO_PAY, "com.lanveria.pay.OppoPay");
		payMap.put(ConstantValue.PPASSISTANT_PAY, "com.lanveria.pay.PPAssistantPay");
		payMap.put(ConstantValue.BAIDU_PAY, "com.lanveria.pay.BaiDuPay");

	}

	private static PaymentFactory instance;

	/**
	 * Lazily creates the single factory whose payInstance map holds the cache, and returns it on
	 * every later call.
	 */
	public static PaymentFactory getInstance() {
		if (instance == null) {
			instance = new PaymentFactory();
		}
		return instance;
	}

	/**
	 * The check uses get, so a stored null is not treated as a hit, and a name whose creation
	 * failed is retried on each call.
	 */
	public BasePay getPay(String payClassName) {
		if (payInstance.get(payClassName) == null) {
			payInstance.put(payClassName, createPay(payClassName));
		}
		return payInstance.get(payClassName);
	}

	/**
	 * Requires a public no-argument constructor. A missing class, a missing constructor, an
	 * exception from the constructor or a failed cast to BasePay is caught and printed, and null
	 * is returned.
	 */
	private static BasePay createPay(String payClassName) {
		BasePay pay = null;
		try {
			Class<?> classType = Class.forName(payClassName);
			Constructor<?> constructor = classType.getConstructor();
			pay = (BasePay) constructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pay;
	}

	/**
	 * Returns null for an identifier not in the table; getPay(null) then yields null as well,
	 * since Class.forName fails inside the caught block.
	 */
	public String getPayClassName(int payId) {
		return payMap.get(payId);
	}

}
