/*
 * Holds process-wide static state shared by the rest of the program. It has fixed string keys that
 * name payment, login and platform types, Lua call events and parameter slots, plus raw resource
 * ids for four config files. Beside these sit many non-final static fields that other code fills
 * at runtime, such as integer type ids, parameter values, Lua method names, user details and maps
 * of the current logins and pays. Only Java's static initialisation order applies here, so
 * unassigned ints read 0, unassigned references read null, and some strings start empty. The
 * fields carry no locking, so every reader and writer shares one unsynchronised copy.
 */
package com.lanveria.constant;

import com.lanveria.bean.CurrentLogin;
import com.lanveria.bean.CurrentPay;
import com.lanveria.bean.CurrentPlatform;
import com.example.androidoperation.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ConstantValue {

	/**
	 * The mode is mutable and starts at DEBUG_TEST, which is 1; DEBUG_NORMAL is 0. The initialiser
	 * refers to a constant declared below, which compiles because DEBUG_TEST is a compile-time
	 * constant and is inlined.
	 */
	public static int debug_mode = ConstantValue.DEBUG_TEST;
	public static final int DEBUG_NORMAL = 0;
	public static final int DEBUG_TEST = 1;
	/**
	 * Key string for the debug setting; only its name is fixed here.
	 */
	public static final String PROPERTY_DEBUG = "debug";
	/**
	 * Each value is an Android raw resource id from the generated R class of the application
	 * package. The ids change when resources are rebuilt, so compare them only through these names
	 * and never store the numbers.
	 */
	public static final int BASIC_PROPERTIES = R.raw.basic_config;
	public static final int PAY_PROPERTIES = R.raw.pay_config;
	public static final int LOGIN_PROPERTIES = R.raw.login_config;
	public static final int PLATFORM_PROPERTIES = R.raw.platform_config;

	/**
	 * Fixed payment-type keys. String.equals is case-sensitive, so "anzhiPay" is a different key
	 * from an all-lower-case spelling.
	 */
	public static final String ALIPAY_PAY_PROSTRY = "alipay";
	public static final String WE_CHAT_PAY_PROSTRY = "wechatpay";
	public static final String MM_PAY_PROSTR = "mmpay";
	public static final String TELECOM_PAY_PROSTRY = "telecompay";
	public static final String UNICOMBARE_PAY_PROSTRY = "unicombarepay";
	public static final String MOBILEPAY_PAY_PROSTRY = "mobilepay";
	public static final String MOBILEBARE_PAY_PROSTRY = "mobilebarepay";
	/**
	 * Unlike the keys around it, this value does not end in "pay", so code that matches on that
	 * suffix will not pick it up.
	 */
	public static final String MOBILE_PAY_PROSTRY = "mobilePayMethod";
	public static final String TELECOMBARE_PAY_PROSTRY = "telecombarepay";
	public static final String UNICOMBARE2_PAY_PROSTRY = "unicombare2pay";
	public static final String UNICOMBARE3_PAY_PROSTRY = "unicombare3pay";
	public static final String WO_PAY_PROSTR = "unicompay";
	public static final String MINIALI_PAY_PROSTRY = "minialipay";
	public static final String BAIDU_PAY_PROSTRY = "baidupay";
	public static final String EGAME_PAY_PROSTR = "egamepay";
	public static final String HUAWEI_PAY_PROSTRY = "huaweipay";
	public static final String QIHOO_PAY_PROSTRY = "qihoopay";
	public static final String OPPO_PAY_PROSTRY = "oppopay";
	public static final String LENOVO_PAY_PROSTRY = "lenovopay";
	public static final String SIKAI_PAY_PROSTRY = "sikaipay";
	public static final String PPASSISTANT_PAY_PROSTRY = "ppassistantpay";
	public static final String MINISTDALI_PAY_PROSTRY = "ministdalipay";
	public static final String ANZHI_PAY_PROSTRY = "anzhiPay";
	public static final String HUAFUBAO_PAY_PROSTRY = "huafubaopay";
	public static final String HUAFUBAOCOM_PAY_PROSTRY = "huafubaocompay";
	public static final String YINLIAN_PAY_PROSTRY = "yinlianpay";
	public static final String READBASE_PAY_PROSTRY = "readbasepay";
	public static final String WDJNET_PAY_PROSTRY = "wdjnetpay";
	/**
	 * These four keys use underscores inside the value, so they do not match the run-together
	 * style of the other payment keys.
	 */
	public static final String WDJNET_WO_PAY_PROSTRY = "wdjnet_wo_pay";
	public static final String WDJNET_EGAME_PAY_PROSTRY = "wdjnet_egame_pay";
	public static final String WDJNET_JIDI_PAY_PROSTRY = "wdjnet_jidi_pay";
	public static final String WDJNET_MM_PAY_PROSTRY = "wdjnet_mm_pay";
	public static final String WEB_PAY_PROSTY = "webpay";
	/**
	 * Fixed login-type keys. The value of EGAME_LOGIN_PROSTR is "newegamelogin", so a lookup by
	 * the shorter word would miss it.
	 */
	public static final String ANZHILOGIN_PROSTR = "anzhilogin";
	public static final String BOYAALOGIN_PROSTR = "boyaalogin";
	public static final String GUESTLOGIN_PROSTR = "guestlogin";
	public static final String QUICK_GUESTLOGIN_PROSTR = "quicklogin";
	public static final String QUICK_GUEST_2345_LOGIN_PROSTR = "quick2345login";
	public static final String QQLOGIN_PROSTR = "qqlogin";
	public static final String SINA_LOGIN_PROSTR = "sinalogin";
	public static final String WECHAT_LOGIN_PROSTR = "wechatlogin";
	public static final String EGAME_LOGIN_PROSTR = "newegamelogin";
	public static final String WDJ_LOGIN_PORSTR = "wdjlogin";
	public static final String AWDJ_NET_LOGIN_PROSTR = "wdjnetlogin";
	public static final String WDJ_QUICKLOGIN_PROSTR = "wdjquicklogin";
	public static final String HUAWEI_LOGIN_PROSTR = "huaweilogin";
	public static final String QIHOO_LOGIN_PROSTR = "qihoologin";
	public static final String OPPO_LOGIN_PROSTR = "oppologin";
	public static final String LENOVO_LOGIN_PROSTR = "lenovologin";
	/**
	 * Fixed platform keys, mostly camel-case and ending in "Platform". The exception is
	 * "platform2345", which starts with the word instead.
	 */
	public static final String PLATFORM_ANZHI_PROSTRY = "anzhiPlatform";
	public static final String PLATFORM_MI_PROSTRY = "miPlatform";
	public static final String PLATFORM_WDJ_PROSTRY = "wandouPlatform";
	public static final String PLATFORM_2345_PROSTRY = "platform2345";
	public static final String PLATFORM_MM_PROSTRY = "mmPlatform";
	public static final String PLATFORM_TELE_PROSTRY = "telePlatform";
	public static final String PLATFORM_MOBILE_PROSTRY = "mobilePlatform";
	public static final String PLATFORM_EGAME_PROSTRY = "egamePlatform";
	public static final String PLATFORM_HUAWEI_PROSTRY = "huaweiPlatform";
	public static final String PLATFORM_TENCENT_PROSTRY = "threenettencentPlatform";
	public static final String PLATFORM_TENCENT_THREENETJS_PROSTRY = "threenettencentJSPlatform";
	public static final String PLATFORM_TENCENT_THREENETYYB_PROSTRY = "threenettencentYYBPlatform";
	public static final String PLATFORM_TENCENT_SJJL_PROSTRY = "threenettencentSJJLPlatform";
	public static final String PLATFORM_TENCENT_TXSP_PROSTRY = "threenettencentTXSPPlatform";
	public static final String PLATFORM_TENCENT_THREENETYYSC_PROSTRY = "threenettencentYYSCPlatform";
	public static final String PLATFORM_TENCENT_THREENETYXZX_PROSTRY = "threenettencentYXZXPlatform";
	public static final String PLATFORM_TENCENT_QQ_BROWSER_PROSTRY = "threenettencentQQBrowserPlatform";
	public static final String PLATFORM_QIHOO_PROSTRY = "qihooPlatform";
	public static final String PLATFORM_OPPO_PROSTRY = "oppoPlatform";
	public static final String PLATFORM_LENOVO_PROSTRY = "lenovoPlatform";
	public static final String PLATFORM_ZANCHENG_PROSTRY = "zanchengPlatform";
	public static final String PLATFORM_WDJNET_PROSTRY = "wdjnetPlatform";
	public static final String PLATFORM_EGAME_NEW_PROSTRY = "newEgamePlatform";
	public static final String PLATFORM_BAIDU_PROSTRY = "baiducpsPlatform";
	public static final String PLATFORM_CURRENT_PROSTRY = "currentPlatform";
	public static final String PLATFORM_TRUNK_PROSTRY = "trunkPlatform";
	public static final String PLATFORM_BAIDU_CHANNEL_PROSTRY = "baiduChannelPlatform";
	public static final String PLATFORM_HUAWEI_SECOND_PROSTRY = "huaweiSecondPlatform";
	public static final String PLATFORM_PPASSISTANT_PROSTRY = "ppassistantPlatform";

	/**
	 * A single comma, for splitting or joining comma-separated lists of the keys above.
	 */
	public static final String SPLIT_DOU = ",";

	/**
	 * Fixed names for the Lua call event class, its method and the keys carried with it.
	 */
	public static final String LUACALLEVENT_CLASSNAME = "calllua";
	public static final String LUACALLEVENT_METHOD1 = "callluamethod";
	public static final String LUACALLEVENT_LOGINCALLBACKKEY = "loginCallback";
	public static final String LUACALLEVENT_SUBMITPAYKEY = "submitPay";
	public static final String LUACALLEVENT_ACTIVITYKEY = "activityCallback";
	public static final String LUACALLEVENT_GETUICALLMETHOD_STR = "getuiMethod";

	public static final String LUA_STATUS = "status";
	/**
	 * These ids are not final and have no initialiser, so each reads 0 until some code assigns it.
	 * Because they are not compile-time constants, they cannot serve as switch case labels. Two
	 * unassigned ids compare equal.
	 */
	public static int EGAME_PAY;
	public static int EGAME_LOGIN;
	public static int WDJ_LOGIN;
	public static int WDJNET_PAY;
	public static int WDJNET_WO_PAY;
	public static int WDJNET_EGAME_PAY;
	public static int WDJNET_JIDI_PAY;
	public static int WDJ_NET_LOGIN;
	public static int WDJNET_MM_PAY;
	public static int QUICK_WDJ_LOGIN;
	public static int WECHAT_LOGIN;
	public static int BAIDU_PAY;
	public static int WEB_PAY;
	public static int HUAWEI_PAY;
	public static int QIHOO_PAY;

	public static int OPPO_PAY;
	public static int LENOVO_PAY;
	public static int HUAWEI_LOGIN;

	public static int QIHOO_LOGIN;
	public static int OPPO_LOGIN;
	public static int LENOVO_LOGIN;
	public static int GUEST_LOGIN;
	public static int LANVERIA_LOGIN;
	public static int QQ_LOGIN;
	public static int SINA_LOGIN;

	public static final String ENTER_ROOM = "enterRoom";

	/**
	 * Each final name ending in STR holds a key string, while the non-final fields near it hold
	 * values. The two are separate fields, so changing one never changes the other.
	 */
	public static final String PARAM_LUAPARAMSTATUSSTR = "param_status";
	public static final String PARAM_APPID_STR = "param_appid";
	public static final String PARAM_PRODUCT_STR = "param_product";
	public static final String PARAM_NOTIFYURL_STR = "param_notifyurl";
	public static final String PARAM_ORDER_STR = "param_orderstr";
	public static final String PARAM_PAY_HTTP_PAMOUNTSTR = "param_pamount";
	/**
	 * This value starts as an empty string, but PARAM_PRODUCTS, PARAM_NOTIFYURL, PARAM_ORDER and
	 * PARAM_HTTP_PAY_PAMOUNT start as null. Readers must guard against null until they are set.
	 */
	public static String PARAM_LUAPAYSTATUS = "";
	public static String PARAM_PRODUCTS;
	public static String PARAM_NOTIFYURL;
	public static String PARAM_ORDER;
	public static String PARAM_HTTP_PAY_PAMOUNT;

	public static final String PARAM_ERROR_MSG_STR = "param_error_msg";
	public static String PARAM_ERROR_MSG = "";

	public static final String PARAM_DESCSTR = "param_desc";
	public static String PARAM_DESC;

	/**
	 * All three result codes read 0 until assigned, so before that a success, a failure and a
	 * limit cannot be told apart.
	 */
	public static int PARAM_PAY_LIMIT;
	public static int PARAM_PAY_FAILED;
	public static int PARAM_PAY_SUCCESS;

	public static final String PARAM_TN_STR = "param_tn";
	public static String PARAM_TN;

	public static final String PAYMENT_NUM_STR = "payType_str";
	public static String PAYMENT_NUM;
	// lua callback
	public static String HANDMACHINE = "";
	/**
	 * This field starts null, while the method-name strings below start empty, so string
	 * operations on it need a null check first.
	 */
	public static String LUACALLEVENT_ACTIVITY;
	public static String LUAMETHOD = "";
	public static String LUALOGINCALLMETHOD = "";
	public static String LUAPAYCALLMETHOD = "";
	public static String LUAGETUICALLMETHOD = "";

	/**
	 * Key string naming the kind of Lua call; only its name is fixed here.
	 */
	public static final String CURRENT_CALLLUA_TYPE = "callType";

	/**
	 * oppo参数
	 */
	public static String PARAM_OPPO_KEBI;
	/**
	 * Key string for the value held in PARAM_OPPO_KEBI just above, which starts null.
	 */
	public static final String PARAM_OPPO_KEBI_STR = "kebi_str";

	public static final String PARAM_MM_FAILED_PARAM = "param_mm_failed";
	/**
	 * This failure code reads 0 until assigned, the same as the other unassigned pay codes.
	 */
	public static int PARAM_MM_FAILED;

	/**
	 * Fixed key strings for the pay outcomes. PARAM_PAY_CANCEL below reads 0 until set, like
	 * PARAM_PAY_SUCCESS, PARAM_PAY_FAILED and PARAM_PAY_LIMIT.
	 */
	public static final String PARAM_PAY_SUCCESS_PARAM = "param_pay_success";
	public static final String PARAM_PAY_FAILED_PARAM = "param_pay_failed";
	public static final String PARAM_PAY_LIMIT_PARAM = "param_pay_limit";
	public static final String PARAM_PAY_CANCEL_PARAM = "param_pay_cancel";
	public static int PARAM_PAY_CANCEL;

	/**
	 * These value fields start as empty strings rather than null, so they can be concatenated or
	 * compared before they are set.
	 */
	public static final String PARAM_PCODE_STR = "param_pcode";
	public static String PARAM_PCODE = "";

	public static final String PARAM_CONTENT_STR = "param_content";
	public static String PARAM_CONTENT = "";

	public static final String PARAM_PHONECODE_STR = "param_phonecode";
	public static String PARAM_PHONECODE = "";

	/**
	 * Fixed names and keys; nothing in this class reads or writes them.
	 */
	public static final String SHARED_PREFERENCES = "SimplePreferences";
	public static final String LOGIN_LOG = "loginLog";
	public static final String LOGIN_METHOD = "loginType";
	public static final String LOGINCONFIG = "loginconfig";
	public static final String PAYCONFIG = "payconfig";
	public static final String PAY_LOG = "payLog";
	public static final String PLATFORM_LOG = "platformLog";
	public static final String LOGIN_CALLBACKKEY = "callback_key";
	public static final String EXIT_JAVA_STR = "exit_str";
	/**
	 * The exit value starts null; EXIT_JAVA_STR is its key string.
	 */
	public static String EXIT_JAVA;

	public static final String PAYTYPE_DEFAULT = "defaultPayType";
	/**
	 * The current default pay string starts null; PAYTYPE_DEFAULT is a separate fixed key.
	 */
	public static String currentDefaultPayStr;

	// wx step pay needs
	public static final String PARAM_PATNERID_STR = "param_partnerId";
	/**
	 * Key strings for the step-pay parameters; the matching value fields follow below.
	 */
	public static final String PARAM_PREPAYID_STR = "param_prepayId";
	public static final String PARAM_NONCESTR_STR = "param_nonceStr";
	public static final String PARAM_TIMESTAMP_STR = "param_timestamp";
	public static final String PARAM_PACKAGE_STR = "param_package";
	public static final String PARAM_SIGN_STR = "param_sign";

	/**
	 * The step-pay values start empty, not null. PARAM_APPID is paired by name with the key
	 * PARAM_APPID_STR declared earlier, not with the keys just above.
	 */
	public static String PARAM_APPID = "";
	public static String PARAM_PATNERID = "";
	public static String PARAM_PREPAYID = "";
	public static String PARAM_NONCESTR = "";
	public static String PARAM_PACKAGE = "";
	public static String PARAM_TIEMESTAMP = "";
	public static String PARAM_SIGN = "";
	/**
	 * Mutable limit that starts at 30; any code may overwrite it, since it is not final.
	 */
	public static int SMS_LIMIT_TIME = 30;

	// login callback
	public static final String LOGIN_CODE = "code";

	/**
	 * The sharing flag starts false and is mutable process-wide state.
	 */
	public static boolean isWechatTaskShare = false;

	/**
	 * The game name starts null, unlike packageName below, which starts empty.
	 */
	public static String gameName;

	/**
	 * java 工程名
	 */
	public static String packageName = "";

	/**
	 * @see 没有SIM卡
	 */
	public static final int NO_SIMTYPE = 0;
	/**
	 * @see 移动卡
	 */
	public static final int MOBILE_SIMTYPE = 1;
	/**
	 * @see 联通
	 */
	public static final int UNICOM_SIMTYPE = 2;
	/**
	 * @see 电信卡
	 */
	public static final int TELE_SIMTYPE = 3;

	/**
	 * The mobile pay tag starts null.
	 */
	public static String MOBILE_PAY_TAG;

	/**
	 * More payment type ids without initialisers; each reads 0 until assigned, so an unset id
	 * cannot be told apart from any other unset one.
	 */
	public static int MM_PAY;
	public static int TELECOM_PAY;
	public static int WO_PAY;
	public static int MINIALI_PAY;
	public static int WE_CHAT_PAY;
	public static int UNICOMBARE_PAY;
	public static int MOBILEPAY_PAY;
	public static int MOBILEBARE_PAY;

	public static int TELECOMBARE_PAY;
	public static int UNICOMBARE2_PAY;
	public static int UNICOMBARE3_PAY;
	public static int ALIPAY_PAY;

	/**
	 * The two maps and loginNeedsMap are declared but never created here, so they are null until
	 * assigned. HashMap is not synchronised, so concurrent writes from several threads need
	 * outside locking.
	 */
	public static HashMap<String, CurrentLogin> currentLogins;
	public static HashMap<String, CurrentPay> currentPays;
	public static HashMap<String, String> loginNeedsMap;
	/**
	 * The current platform object starts null.
	 */
	public static CurrentPlatform currentPlatform;

	/**
	 * This JSON object is created when the class loads, so unlike the maps above it is never null
	 * at first use. It is empty at start and shared by all callers.
	 */
	public static JSONObject currentPayJsons = new JSONObject();

	/**
	 * Further type and platform ids; each defaults to 0 until assigned.
	 */
	public static int READBASE_PAY;

	public static int YINLIAN_PAY;
	public static int PLATFORM_ANZHI;
	public static int PPASSISTANT_PAY;
	public static int ANZHI_PAY;
	public static int HUAFUBAO_PAY;
	public static int HUAFUBAOCOM_PAY;

	public static int ANZHI_LOGIN;
	public static int MINISTDALI_PAY;

	public static int SIKAI_Pay;
	public static int PLATFORM_MI;

	/**
	 * The platform ids share the default 0, so checking equality against an unassigned id matches
	 * every other unassigned one.
	 */
	public static int PLATFORM_CURRENT;
	public static int PLATFORM_TRUNK;
	public static int PLATFORM_WDJ;
	public static int PLATFORM_2345;
	public static int PLATFORM_BAIDU;
	public static int PLATFORM_EGAME;
	public static int PLATFORM_BAIDU_CHANNEL;

	public static int PLATFORM_MM;
	public static int PLATFORM_TELE;
	public static int PLATFORM_MOBILE;
	public static int PLATFORM_EGAME_NEW;
	public static int PLATFORM_HUAWEI;
	public static int PLATFORM_THREENET_TENCENT;
	public static int PLATFORM_TENCENT_JS;
	public static int PLATFORM_TENCENT_YYB;
	public static int PLATFORM_TENCENT_SJJL;
	public static int PLATFORM_TENCENT_TXSP;
	public static int PLATFORM_TENCENT_YYSC;
	public static int PLATFORM_TENCENT_YXZX;
	public static int PLATFORM_TENCENT_QQ_BROWSER;
	public static int PLATFORM_THREENET_PPASSISTANT;
	public static int PLATFORM_QIHOO;
	public static int PLATFORM_OPPO;
	public static int PLATFORM_LENOVO;
	public static int PLATFORM_ZANCHENG;
	public static int PLATFORM_WDJNET;
	public static int PLATFORM_HUAWEI_SECOND;

	/**
	 * The quick guest login ids also default to 0.
	 */
	public static int QUICK_GUEST_LOGIN;
	public static int QUICK_GUEST_2345_LOGIN;

	/**
	 * The user details start as empty strings rather than null, and any code may replace them.
	 */
	public static String nickName = "";

	public static String level = "";
	public static String userId = "";
	public static String uid = "";

	/**
	 * Fixed subscription flags: 1 means subscribed and 0 means not subscribed.
	 */
	public static final int DEFAULT_SUBSCRIBE = 1;
	public static final int DEFAULT_NOTSUBSCRIBE = 0;

	/**
	 * This id starts as an empty string.
	 */
	public static String fid = "";
}
