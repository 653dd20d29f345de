/*
 * Maps integer channel identifiers to platform class names and creates, by reflection, one
 * BasePlatform object per class name, cached in a static map. getPlatformClassName turns an
 * identifier into a name. getPlatform builds the object on first use and returns the same object
 * afterwards. The cache is keyed by name rather than identifier, so identifiers that share a class
 * also share one object.
 */
package com.lanveria.factory;

import android.annotation.SuppressLint;

import com.lanveria.constant.ConstantValue;
import com.lanveria.platform.BasePlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The single factory object is created lazily by getInstance, while both maps are static and
 * shared regardless of which object is used.
 */
public class PlatformFactory {

	/**
	 * Keyed by class name; a null value from a failed creation leaves the name open to another
	 * attempt.
	 */
	@SuppressLint("UseSparseArrays") 
	private static Map<String, BasePlatform> platformInstance = new HashMap<String, BasePlatform>();
	/**
	 * Many-to-one table: eight Tencent identifiers all name ThreeNetTencentPlatform, and
	 * PLATFORM_ZANCHENG names TrunkPlatform just like PLATFORM_TRUNK.
	 */
	@SuppressLint("UseSparseArrays") 
	private static Map<Integer, String> platformMaps = new HashMap<Integer, String>();
	static {
		// 安智
		platformMaps.put(ConstantValue.PLATFORM_ANZHI,
				"com.lanveria.platform.AnzhiPlatform");
		// 主干
		platformMaps.put(ConstantValue.PLATFORM_TRUNK,
				"com.lanveria.platform.TrunkPlatform");
		// 百度网游
		platformMaps.put(ConstantValue.PLATFORM_BAIDU,
				"com.lanveria.platform.BaiduCpsPlatform");
		// wdj网游
		platformMaps.put(ConstantValue.PLATFORM_WDJNET,
				"com.lanveria.platform.WandouNetPlatform");
		//腾讯系列
		platformMaps.put(ConstantValue.PLATFORM_THREENET_TENCENT,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		// For example, getPlatform with the name for PLATFORM_TENCENT_YYB returns the object
		// already made for PLATFORM_THREENET_TENCENT, since both keys hold one class name.
		platformMaps.put(ConstantValue.PLATFORM_TENCENT_YYB,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		platformMaps.put(ConstantValue.PLATFORM_TENCENT_YXZX,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		platformMaps.put(ConstantValue.PLATFORM_TENCENT_YYSC,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		platformMaps.put(ConstantValue.PLATFORM_TENCENT_JS,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		platformMaps.put(ConstantValue.PLATFORM_TENCENT_QQ_BROWSER,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		//sjjl
		platformMaps.put(ConstantValue.PLATFORM_TENCENT_SJJL,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		//txsp
		platformMaps.put(ConstantValue.PLATFORM_TENCENT_TXSP,
				"com.lanveria.platform.ThreeNetTencentPlatform");
		//pp助手
		platformMaps.put(ConstantValue.PLATFORM_THREENET_PPASSISTANT,
				"com.lanveria.platform.ThreeNetPPAssistantPlatform");
		//电信
		platformMaps.put(ConstantValue.PLATFORM_TELE,
				"com.lanveria.platform.TelePlatform");
		//360渠道
		platformMaps.put(ConstantValue.PLATFORM_QIHOO,
				"com.lanveria.platform.QihooPlatform");
		//mm渠道
		platformMaps.put(ConstantValue.PLATFORM_MOBILE,
				"com.lanveria.platform.MobilePlatform");
		//OPPO渠道
		platformMaps.put(ConstantValue.PLATFORM_OPPO,
				"com.lanveria.platform.OppoPlatform");
		//爱贝
		platformMaps.put(ConstantValue.PLATFORM_EGAME,
				"com.lanveria.platform.EgamePlatform");
		//联想
		platformMaps.put(ConstantValue.PLATFORM_LENOVO,
				"com.lanveria.platform.LenovoPlatform");
		//华为
		platformMaps.put(ConstantValue.PLATFORM_HUAWEI,
				"com.lanveria.platform.HuaWeiPlatform");
		// 新二次爱贝
		platformMaps.put(ConstantValue.PLATFORM_EGAME_NEW,
				"com.lanveria.platform.NewEgamePlatform");
		// A class distinct from TrunkPlatform, so it is created and cached separately.
		platformMaps.put(ConstantValue.PLATFORM_2345,
				"com.lanveria.platform.TrunkPlatform2345");
		//华为二次
		platformMaps.put(ConstantValue.PLATFORM_HUAWEI_SECOND,
				"com.lanveria.platform.HuaWeiSecondPlatform");
		// MI
		platformMaps.put(ConstantValue.PLATFORM_MI,
				"com.lanveria.platform.MiPlatform");
		// BAIDU SDK 渠道注册
		platformMaps.put(ConstantValue.PLATFORM_BAIDU_CHANNEL,
				"com.lanveria.platform.BaiduChannelPlatform");
		// MM
		platformMaps.put(ConstantValue.PLATFORM_MM,
				"com.lanveria.platform.MMPlatform");
		//WDJ
		platformMaps.put(ConstantValue.PLATFORM_WDJ,
				"com.lanveria.platform.WDJPlatform");
		// zancheng
		platformMaps.put(ConstantValue.PLATFORM_ZANCHENG,
				"com.lanveria.platform.TrunkPlatform");
	}

	private static PlatformFactory instance;

	/**
	 * Lazily creates the factory on the first call and returns it thereafter.
	 */
	public static PlatformFactory getInstance() {
		if (instance == null) {
			instance = new PlatformFactory();
		}
		return instance;
	}

	/**
	 * Uses get rather than containsKey, so a cached null from a failed creation is replaced by a
	 * fresh attempt.
	 */
	public BasePlatform getPlatform(String platformClassName) {
		if (platformInstance.get(platformClassName) == null) {
			platformInstance.put(platformClassName,
					createPlatform(platformClassName));
		}
		return platformInstance.get(platformClassName);
	}

	/**
	 * Needs a public no-argument constructor; any reflective failure or failed cast to
	 * BasePlatform is printed and null is returned.
	 */
	private static BasePlatform createPlatform(String platformClassName) {
		BasePlatform platform = null;
		try {
			Class<?> classType = Class.forName(platformClassName);
			Constructor<?> constructor = classType.getConstructor();
			platform = (BasePlatform) constructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platform;
	}

	/**
	 * Returns null when the identifier is not mapped.
	 */
	public String getPlatformClassName(int platformId) {
		return platformMaps.get(platformId);
	}
}
