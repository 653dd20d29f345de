/*
 * Connects the Lua game layer to Android features through one Handler. Lua puts a method name into
 * a shared dictionary, and OnLuaCall uses reflection to find a method of that name taking two
 * Strings. It calls that method with the parameter string and the event name. Most handlers either
 * act at once, queue a Message whose what code handleMessage switches on, or run work on a
 * ThreadTask. Results go back to Lua by writing the event name, a CallResult code and a string
 * under key plus "_result", then calling the Lua function event_call. luaCallEvent delivers
 * nothing until CloseStartScreen has set isLuaVMready.
 */
package com.lanveria.made;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.application.ConstantValue;
import com.lanveria.bean.CurrentPay;
import com.lanveria.controller.PaymentController;
import com.lanveria.entity.activities.MahjongActivities;
import com.lanveria.entity.common.GZUtil;
import com.lanveria.php.OnThreadTask;
import com.lanveria.php.ThreadTask;
import com.lanveria.entity.common.utils.DownloadImageFile;
import com.lanveria.entity.common.utils.ImageFormatTools;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.common.utils.ScreenShot;
import com.lanveria.entity.images.SaveImage;
import com.lanveria.entity.images.UploadImage;
import com.lanveria.entity.page.PopupwindowManager;
import com.lanveria.entity.record.EventRecorder;
import com.lanveria.entity.rule.Rule;
import com.lanveria.entity.share.ShareManager;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.entity.umeng.UmengUtil;
import com.lanveria.entity.update.UpdateReceiver;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.factory.PlatformFactory;
import com.lanveria.kwxmj.qihoo.R;
import com.lanveria.pay.BasePay;
import com.lanveria.platform.BasePlatform;
import com.lanveria.platformManager.PlatformManager;
import com.lanveria.share.BaseShare;
import com.lanveria.share.ShareController;
import com.lanveria.util.CommonUtils;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.MarketPackageUtil;
import com.lanveria.utils.PhoneUtils;
import com.lanveria_sdk.base.CloseCallBack;
import com.lanveria_sdk.data.LanveriaAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is tied to one AppActivity. The constructor registers a download-complete receiver
 * and a share manager, and OnDestory must be called to unregister that receiver.
 */
public class AppHandler extends Handler {

	public static final String TAG = "AppHandler";
	/**
	 * Message.what codes that handleMessage switches on; any code without a case goes to
	 * onHandleMessage.
	 */
	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_SHOW_EDIT = 2;
	public static final int HANDLER_OPENGL_NOT_SUPPORT = 3;
	public static final int HANDLER_HTTPPOST_TIMEOUT = 4;
	public static final int HANDLER_HTTPGET_UPDATE_TIMEOUT = 5;
	public static final int HANDLER_BACKGROUND_REMAIN = 6;
	public static final int HANDLER_OPEN_WEB = 7;
	public static final int HANDLER_CLOSE_WEB = 8;
	public static final int HANDLER_PAY = 9;
	public static final int HANDLER_LOGIN = 10;
	public static final int HANDLER_OPEN_RULE = 11;
	public static final int HANDLER_CLSOE_RULE = 12;
	public static final int HANDLER_UMENG_UPDATA_PACK = 13;
	public static final int HANDLER_LOCAL_UPDATA_PACK = 14;
	public static final int HANDLER_LOGIN_RET = 15;
	public static final int HANDLER_CHECK_LOCAL_UPDATA_PACK = 16;
	public static final int HANDLER_EXIT_GAME = 17;
	public static final int HANDLER_INIT_WEBVIEW = 18;
	public static final int HANDLER_OPEN_WEBVIEW = 19;
	public static final int HANDLER_BACKGROUND_RECONNECT = 20;
	public static final int HANDLER_FINISH_SCREENSHOT = 21;
	public static final int HANDLER_LAUNCH_MARKET = 22;
	public static final int HANDLER_SHARE_TASK = 23;
	public static final int HANDLER_SEND_MESSAGE = 24;
	public static final int HANDLER_ONLY_SHARE_MESSAGE = 25;
	public static final int HANDLER_PLATFORM_EXIT_GAME = 26;
	public static final String kSendSMSToPlayer = "sendSMSToPlayer";
	/**
	 * Static, so every new AppHandler replaces it; shareToFriend reads it to learn whether WeChat
	 * is installed.
	 */
	public static ShareManager mxManager = null;

	/**
	 * Passed as the screenshot path to startShotcut in shareToFriend and to
	 * HANDLER_FINISH_SCREENSHOT listeners.
	 */
	private String sharePath = null;

	/**
	 * Fetched once in the constructor; vibrate checks it for null before use.
	 */
	private Vibrator vibrator;

	private AppActivity mActivity = null;
	
	private UpdateReceiver updateReceiver = null;
	/**
	 * Pairs with updateReceiver so OnDestory unregisters at most once; unregistering a receiver
	 * that is not registered throws IllegalArgumentException.
	 */
	private boolean isUpdateRegister = false;
	
	public AppHandler(AppActivity app) {
		mActivity = app;
		
		NotificationManager manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification still showing under id 101695 when the handler is created.
		manager.cancel(101695);
		
		// 得到并初始化vibrator
		vibrator = (Vibrator) app
				.getSystemService(Context.VIBRATOR_SERVICE);
		
		//注册广播接收器
		if(updateReceiver == null && !isUpdateRegister){
			// Listens for DownloadManager completion broadcasts from now until OnDestory.
			updateReceiver = new UpdateReceiver();
			mActivity.registerReceiver(updateReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			isUpdateRegister = true;
		}
		
		// 初始化所有可能用到的分享相关工具
		mxManager = new ShareManager(app);
		// Registration happens during construction, before any share request can reach handleShare
		// or shareToFriend.
		mxManager.regester();

	}
	
	/**
	 * Call this when the activity is destroyed, or the receiver registered in the constructor
	 * stays registered. Clearing the flag makes a second call do nothing.
	 */
	public void OnDestory(){
		if(updateReceiver!=null&& isUpdateRegister){
				mActivity.unregisterReceiver(updateReceiver);
				isUpdateRegister = false;	
		}
	
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the thread of this Handler's Looper. Messages built by postMessage carry a
		// Runnable, and Handler.dispatchMessage runs that Runnable instead of calling this method.
		switch (msg.what) {
		// msg.obj must be an AppActivity.DialogMessage, or the cast throws ClassCastException.
		case HANDLER_SHOW_DIALOG: {
			mActivity.showDialog(
					((AppActivity.DialogMessage) msg.obj).title,
					((AppActivity.DialogMessage) msg.obj).message);
		}
			break;
		case HANDLER_SHOW_EDIT: {
			AppActivity.EditBoxMessage editBoxMessage = (AppActivity.EditBoxMessage) msg.obj;
			mActivity.showAppEditBoxDialog(editBoxMessage);
		}
			break;
		case HANDLER_OPENGL_NOT_SUPPORT: {
			// The dialog's only button ends the process, so nothing continues after an unsupported
			// device is reported.
			AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
					.setTitle("message")
					.setMessage("device not support!")
					.setIcon(
							android.R.drawable.ic_dialog_alert)
					.setPositiveButton(
							"ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									AppActivity.terminateProcess();
								}
							}).create();// 创建对话框对象
			alertDialog.show();
		}
			break;
		case HANDLER_HTTPPOST_TIMEOUT: {
			AppHttpPost.HandleTimeout(msg);
		}
			break;
		case HANDLER_HTTPGET_UPDATE_TIMEOUT: {
			AppHttpGetUpdate.HandleTimeout(msg);
		}
			break;
		// Tells Lua that the background reconnect timed out. The payload is a fixed string, and
		// luaCallEvent drops the event if the Lua VM is not ready yet.
		case HANDLER_BACKGROUND_RECONNECT: {
			luaCallEvent("reconnectTimeOut", "12121221");
		}
			break;
		// Ends the process directly, with no analytics call, unlike HANDLER_EXIT_GAME.
		case HANDLER_BACKGROUND_REMAIN: {
			AppActivity.terminateProcess();
		}
			break;
		// msg.obj is the full URL that openWeb built.
		case HANDLER_OPEN_WEB: {
			MahjongActivities.getInstance().openUrl((String) msg.obj);
		}
			break;
		case HANDLER_CLOSE_WEB: {
			MahjongActivities.getInstance().close();
		}
			break;
		case HANDLER_PAY: {
		}
			break;
		case HANDLER_LOGIN: {
		}
			break;
		// msg.obj is the URL that openRule built.
		case HANDLER_OPEN_RULE: {
			Rule.getInstance().openUrl((String) msg.obj);
		}
			break;
		case HANDLER_CLSOE_RULE: {
			Rule.getInstance().close();
		}
			break;
		case HANDLER_UMENG_UPDATA_PACK: {
			JSONObject updataData;
			try {
				// All four keys are required. getInt throws JSONException on a missing or
				// non-numeric key, and then the update is skipped entirely.
				updataData = new JSONObject((String) msg.obj);
				int isActUpdata = updataData.getInt("isActUpdata");
				int isDeltaUpdate = updataData.getInt("isDeltaUpdate");
				int isForceUpdate = updataData.getInt("isForceUpdate");
				int isCheckForProcess = updataData.getInt("isCheckForProcess");
				// isCheckForProcess equal to 1 is passed as false, and any other value as true.
				// For example, {isActUpdata:1, isDeltaUpdate:0, isForceUpdate:0,
				// isCheckForProcess:0} calls update(0, 1, 0, true). The first two arguments go in
				// the order delta, then act.
				UmengUtil.update(isDeltaUpdate, isActUpdata, isForceUpdate, 1 == isCheckForProcess?false:true);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
			break;
		case HANDLER_LOCAL_UPDATA_PACK: {
			Log.e("lua", "HANDLER_LOCAL_UPDATA_PACK xxx");
			// Reads the enabled state of the system download provider package before the
			// download-based update starts.
			int enable = AppActivity.mActivity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			// 启用状态为禁用，禁用用户手动禁用，默认禁用，禁用整个应用及其组件；
			if(enable == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| enable == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					|| enable == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED){
				// While the provider is disabled, no update starts. The user is sent to the
				// provider's app details page to turn it back on.
				Toast.makeText(AppActivity.mActivity, "下载失败，请启动下载管理器", Toast.LENGTH_LONG).show();
				String str = "com.android.providers.downloads";
				try {  
		            //Open the specific App Info page:  
		            Intent intent = new Intent(  
		                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
		            intent.setData(Uri.parse("package:" + str));  
		            AppActivity.mActivity.startActivity(intent);  
		          
		        } catch ( android.content.ActivityNotFoundException ex ) {   //Open the generic Apps page:  
		            // Fallback when the details screen cannot be opened: the general application
		            // settings list.
		            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);  
		            AppActivity.mActivity.startActivity(intent);  
		        
		        }  
			}else{
					SystemInfo updateObj = new SystemInfo();
					// updateVersion returns a code. Code 1 shows the no-SD-card toast and reports
					// to Lua only when update_control is 1. Codes 2 and 4 report nothing. Any
					// other code, including 0, sends an Updating event with updateCode 2.
					int returnCode = updateObj.updateVersion((String) msg.obj);
					Log.e("lua", "returnCodexx = "+returnCode);
					if (returnCode == 1) {
						Toast.makeText(AppActivity.mActivity.getApplicationContext(), "没有SD卡，更新失败", Toast.LENGTH_LONG).show();
						if (ConstantValue.update_control == 1) {
							TreeMap<String, Object> updatingMap = new TreeMap<String, Object>();
							updatingMap.put("msg", "没有SD卡，更新失败");
							updatingMap.put("updateCode", 2);
							JsonUtil updatingJson = new JsonUtil(updatingMap);
							String errorStr = updatingJson.toString();
							luaCallEvent("Updating", errorStr);
						}
					} else if (returnCode != 2
							&& returnCode != 4) {
						TreeMap<String, Object> updatingMap = new TreeMap<String, Object>();
						updatingMap.put("msg", "更新异常，请检查SD卡");
						updatingMap.put("updateCode", 2);
						JsonUtil updatingJson = new JsonUtil(updatingMap);
						String errorStr = updatingJson.toString();
						luaCallEvent("Updating", errorStr);
					}
			}
			
		}
			break;
		case HANDLER_LOGIN_RET: {
			Log.e("dddd","msg.toString()"+msg.obj);
			
			// A null obj becomes an empty string, so Lua still gets a success result (CallResult
			// 0) and not the failure that a null result would give.
			String loginResult = msg != null && msg.obj != null ? msg.obj.toString() : "";
			luaCallEvent("login", loginResult);
		}
			break;
		case HANDLER_CHECK_LOCAL_UPDATA_PACK: {
			// checkDownloaded decides the outcome from msg.obj; when it returns false, nothing is
			// sent to Lua.
			SystemInfo updateObj = new SystemInfo();
			boolean isUpdateSuccess = updateObj
					.checkDownloaded((String) msg.obj);
			if (isUpdateSuccess) {
				// 安装更新包的过程中
				TreeMap<String, Object> successMap = new TreeMap<String, Object>();
				// Both sizes are set to m_totalSize, so Lua sees the download as complete.
				successMap.put("downloadSize", SystemInfo.m_totalSize);
				successMap.put("totalSize", SystemInfo.m_totalSize);
				JsonUtil successJson = new JsonUtil(successMap);
				String successStr = successJson.toString();
				luaCallEvent("UpdateSuccess", successStr);
			}
		}
			break;
		case HANDLER_EXIT_GAME: {
			// Gives the analytics SDK its kill-process call before the process ends.
			MobclickAgent.onKillProcess(AppActivity.mActivity);
			AppActivity.terminateProcess();
		}
		break;
		case HANDLER_PLATFORM_EXIT_GAME: {
			// There is no break here, so control continues into HANDLER_FINISH_SCREENSHOT.
			// platformManagerExit sends no obj, so the cast there yields null and the listener
			// check skips the callback.
			PlatformManager.getIntance().exitManager();
		}
		// 继续执行截图完成的处理
		case HANDLER_FINISH_SCREENSHOT: {
			// msg.obj must be a ScreenShotListener or null. The listener receives the bitmap held
			// in ScreenShot.bitmap.
			AppGLSurfaceView.ScreenShotListener listener = (AppGLSurfaceView.ScreenShotListener) msg.obj;
			if (listener != null) {
				listener.onScreenShotFinish(ScreenShot.bitmap, sharePath);
			}
		}
			break;
		case HANDLER_LAUNCH_MARKET: {
			// The candidate markets come from the current platform's class, and the first
			// installed market in that list is used.
			BasePlatform platform = PlatformFactory.getInstance().getPlatform(com.lanveria.constant.ConstantValue.currentPlatform.getPlatformClassName());
			
			ArrayList<String> installedMarketList = 
					MarketPackageUtil.filterInstalledPkgs(AppActivity.mActivity,
							platform.getMarketNameList());
			if(installedMarketList.size() != 0){
				String packageName = installedMarketList.get(0);
				MarketPackageUtil.launchMarketApp(
						AppActivity.mActivity,
						com.lanveria.constant.ConstantValue.packageName, packageName);
			}else{
				// When no listed market is installed, an empty package name is passed, and
				// launchMarketApp decides which market opens.
				MarketPackageUtil.launchMarketApp(
						AppActivity.mActivity,
						com.lanveria.constant.ConstantValue.packageName, "");
			}
		}
			break;
		case HANDLER_SHARE_TASK: {
			if (msg.obj!=null) {
				String content=(String) msg.obj;
				try {
					// logo and url default to empty strings, and desc defaults to the game name.
					JSONObject shareParams=new JSONObject(content);
					String logo=shareParams.optString("logo", "");
					String desc=shareParams.optString("desc", com.lanveria.constant.ConstantValue.gameName);
					String url=shareParams.optString("url", "");
					int isWeixinInstalled = ShareController.getInstance()
							.isWechatInstalled(AppActivity.mActivity)?1:0;
					// Uses share window type 4 when WeChat is installed, and type 2 otherwise.
					if(isWeixinInstalled==1){
						ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 4)
						.share(logo, desc, url);
					}else{
						ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 2)
						.share(logo, desc, url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		break;
		case HANDLER_SEND_MESSAGE: {
			if (msg.obj!=null) {
				String content=(String) msg.obj;
				// message and number default to empty strings. Any exception from parsing or
				// sending is only printed.
				try {
					JSONObject js=new JSONObject(content);
					String msgText=js.optString("message", "");
					String number=js.optString("number", "");
					PhoneUtils.getInstance().sendMessageToSMS(msgText,number);
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		break;
		case HANDLER_ONLY_SHARE_MESSAGE:{
			if(null!=msg.obj){	
				String content = (String)msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(content);
					// style must be present and numeric. A missing style gives an empty string,
					// and Integer.parseInt then throws NumberFormatException, which the
					// JSONException handler below does not catch.
					int style = Integer.parseInt(jsonObject.optString("style"));
					
					// Styles 1 and 3 need WeChat, and styles 2 and 4 need QQ. These early returns
					// also skip the super.handleMessage call at the end.
					if((style==1||style==3)&&!ShareController.getInstance().isWechatInstalled(mActivity)){
						Toast.makeText(mActivity, "微信未安装,请先安装。",
								Toast.LENGTH_SHORT).show();
						return;
					}else if((style==2||style==4)&&!ShareController.getInstance().isQQInstalled(mActivity)){
						Toast.makeText(mActivity, "QQ未安装,请先安装。",
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					String shareMessage = jsonObject.optString("message");
					String shareLogo = jsonObject.optString("logo");
					String shareUrl = jsonObject.optString("url");
					BaseShare baseShare = null;
					// Each style maps to a window type: 1 to 4, 2 to 2, 3 to 3, and 4 to 1. Any
					// other style leaves baseShare null, and nothing is shared.
					switch(style){
					case 1:
						baseShare = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 4);
						break;
					case 2:
						baseShare = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 2);
						break;
					case 3:
						baseShare = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 3);
						break;
					case 4:
						baseShare = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 1);
						break;
					}
					if(null!=baseShare)
					baseShare.shareMessage(shareLogo, shareUrl, shareMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		break;
		default:
			onHandleMessage(msg);
			break;
		}

		super.handleMessage(msg);
	}

	/**
	 * Builds the shared picture: the screenshot inside a 10-pixel white border, a strip below it
	 * with the app icon, app name, tip and user name, and the share_image drawable at the top
	 * right. Returns null when textPath is null; textPath is used only for that check. share_image
	 * must be a bitmap drawable, or the cast throws ClassCastException.
	 */
	protected Bitmap createShareImage(Bitmap img, String textPath,
			String tip, String userName) {
		int imgWidth = img.getWidth();
		int imgHeight = img.getHeight();
		Bitmap newb = null;
		if (textPath != null) {

			// The strip height is 18% of the image height, truncated. For a 1000x800 screenshot:
			// bottomHeight is 144, the icon is 134x134, and the output bitmap is 1020x964.
			int bottomHeight = (int) (imgHeight * 0.18);

			Drawable icon = mActivity.getResources().getDrawable(
					R.drawable.icon);
			Bitmap iconImg = ImageFormatTools.resizeBitmap(
					ImageFormatTools.Drawable2Bitmap(icon),
					bottomHeight - 10, bottomHeight - 10);
			// 创建一个空白的bitmap，为了将截图和底部的信息整合在一起
			newb = Bitmap.createBitmap(imgWidth + 20, imgHeight + bottomHeight + 20,
					Bitmap.Config.ARGB_8888);
			// 设置背景为白色
			newb.eraseColor(Color.WHITE);
			// 创建一张画布
			Canvas canvas = new Canvas(newb);
			// 创建画笔对象
			Paint paint = new Paint();
			// 去除锯齿
			paint.setAntiAlias(true);
			// 画入基本图片(上方的截图部分)
			canvas.drawBitmap(img, 10, 10, paint);
			// 画入底部的应用图标
			canvas.drawBitmap(iconImg, 10, imgHeight + 20, paint);
			// 设置画笔的样式
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// The name's baseline is imgHeight + bottomHeight/4 (integer division) + textSize/2 +
			// 15. With 800 and 144 that gives 800 + 36 + 20 + 15 = 871, at x = 144 + 30 = 174,
			// just right of the icon.
			paint.setTextSize(40);
			canvas.drawText(mActivity.getResources()
					.getString(R.string.app_name), bottomHeight + 30, imgHeight
					+ bottomHeight / 4 + paint.getTextSize() / 2 + 15, paint);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(35);

			// The tip and the user name share one baseline near the bottom of the strip: 800 + 144
			// - 17.5 + 15 = 941.5 in the same example.
			canvas.drawText(tip, bottomHeight + 30, imgHeight
					+ bottomHeight - paint.getTextSize() / 2 + 15, paint);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(35);
			// The name is measured first so that it can end 20 pixels left of imgWidth, which
			// right-aligns it.
			int nickNameWidth = (int) paint.measureText(userName);
			canvas.drawText(userName, imgWidth - 20 - nickNameWidth, imgHeight
					+ bottomHeight - paint.getTextSize() / 2 + 15, paint);
			// 在提头绘画裁剪好的图片
			Drawable topDrawable = mActivity.getResources().getDrawable(
					R.drawable.share_image);
			int width = topDrawable.getIntrinsicWidth();
			Bitmap img2 = ((BitmapDrawable) topDrawable)
					.getBitmap();
			// Drawn at y 0 with its right edge at x = imgWidth, 10 pixels left of the screenshot's
			// right edge, so it overlaps the top border.
			canvas.drawBitmap(img2, imgWidth - width, 0,
					paint);

		}
		return newb;
	}

	private void onHandleMessage(Message msg) {
	}

	protected void OnBeforeLuaLoad() {
	}

	/**
	 * Returns true when the back key was consumed. If the activities page is showing, its own
	 * back() decides. An open rule page always consumes the key and passes keyBack to Lua.
	 * Otherwise the result is false, and the caller handles the key.
	 */
	public boolean back() {
		boolean bSkip = false;

		if (MahjongActivities.getInstance().getActivitiesIsShow()) {
			bSkip = MahjongActivities.getInstance().back();
		} else if (Rule.getInstance().isVisible()) {
			luaCallEvent("keyBack", "");
			bSkip = true;
		}

		return bSkip;
	}

	/**
	 * Queues HANDLER_EXIT_GAME so the exit runs on this handler's thread; data and key play no
	 * part.
	 */
	public void Exit(final String data, final String key) {
		Message msg = new Message();
		msg.what = HANDLER_EXIT_GAME;
		sendMessage(msg);
	}
	
	public void platformManagerExit(final String data, final String key) {
		Message msg = new Message();
		msg.what = HANDLER_PLATFORM_EXIT_GAME;
		sendMessage(msg);
	}

	/**
	 * Marks the Lua VM as ready; before this call, luaCallEvent drops every event. Also dismisses
	 * the start dialog.
	 */
	public void CloseStartScreen(final String data, final String key) {
		ConstantValue.isLuaVMready = true;
		AppHelper.dismissStartDialog();
	}

	public void GetInitValue(final String data, final String key) {
		AppHelper.GetInitValue(data, key);
	}

	public void GetNetAvaliable(final String data, final String key) {
		AppHelper.GetNetAvaliable(data, key);
	}

	/**
	 * The result is written straight under key and key_result. Unlike luaCallEvent, there is no
	 * event_call and no CallResult code.
	 */
	public void compressString(final String data, final String key) {
		Log.d(TAG, "压缩前的字符串" + data + ", 长度 =" + data.getBytes().length);
		String result = AppHelper.compressString(data);
		Log.d(TAG, "压缩后的字符串" + result + ", 长度 ="
				+ result.getBytes().length);
		AppActivity.dict_set_string(key, key + kResultPostfix, result);
	}

	public void encodeStr(final String data, final String key) {
		AppHelper.encodeStr(data, key);
	}

	/**
	 * Uses the same write-back as compressString, for the reverse operation.
	 */
	public void unCompressString(final String data, final String key) {
		Log.d(TAG, "解压前的字符串" + data + ", 长度 =" + data.getBytes().length);
		String result = AppHelper.unCompressString(data);
		Log.d(TAG, "解压后的字符串" + result + ", 长度 =" + result.getBytes().length);
		AppActivity.dict_set_string(key, key + kResultPostfix, result);
	}

	public void isFileExist(final String data, final String key) {
		AppHelper.isFileExist(data, key);
	}

	public void LoadSoundRes(final String data, final String key) {
		AppHelper.loadSoundRes(data, key);
	}

	/**
	 * Forwards the Lua error string to the analytics error report.
	 */
	public void ReportLuaError(final String errorStr, final String value) {
		MobclickAgent.reportError(AppActivity.mActivity, errorStr);
	}

	/**
	 * Message.obtain(this, r) sets r as the message callback, so dispatchMessage runs r on this
	 * handler's thread and handleMessage never sees it.
	 */
	public void postMessage(Runnable r) {
		sendMessage(Message.obtain(this, r));
	}

	/**
	 * Static and shared by all handlers. LinkedHashSet keeps registration order and ignores a
	 * listener added twice. The photo listeners remove themselves when their flow ends.
	 */
	private static Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new LinkedHashSet<PreferenceManager.OnActivityResultListener>();

	public void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
		onActivityResultListeners.add(listener);
	}

	/**
	 * Returns the live set, not a copy, so removals made by listeners show up here.
	 */
	public Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
		return onActivityResultListeners;
	}

	public void getMarketNum(final String data, final String key) {
		// Counts installed markets from the full known market list, not from the platform list
		// that HANDLER_LAUNCH_MARKET uses.
		ArrayList<String> installedMarketList = MarketPackageUtil.filterInstalledPkgs(AppActivity.mActivity, MarketPackageUtil.marketPackages);

		int marketNum = installedMarketList.size();
		if (marketNum == 0) {
			AppActivity.mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A Toast needs the UI thread, hence runOnUiThread. The count is still written
					// when it is zero.
					Toast.makeText(AppActivity.mActivity, "没有安装相关应用市场，无法评价", Toast.LENGTH_SHORT).show();
				}
			});

		}

		// The count is written under the fixed getMarketNum key, whatever key the caller passed.
		AppActivity.dict_set_int(kGetMarketNum, kGetMarketNum + kResultPostfix, marketNum);
	}

	public void launchMarket(final String data, final String key) {
		Message msg = new Message();
		msg.what = HANDLER_LAUNCH_MARKET;
		sendMessage(msg);
	}

	public void sendMessageToPlayer(final String data, final String key) {
		Message msg = new Message();
		msg.what = HANDLER_SEND_MESSAGE;
		msg.obj=data;
		sendMessage(msg);
	}
	
	public void shareOnlyMessage(final String data, final String key){
		Message msg = new Message();
		msg.what = HANDLER_ONLY_SHARE_MESSAGE;
		msg.obj=data;
		sendMessage(msg);
	}

	/**
	 * Delivers an event to Lua. If the VM is not ready, the event is dropped. Otherwise, on the
	 * Lua thread, it writes the event name plus either CallResult 0 with the result string, or
	 * CallResult 1 when result is null, and then calls event_call. For key login and result "",
	 * Lua gets a success with an empty login_result.
	 */
	public void luaCallEvent(final String key, final String result) {
		if (!ConstantValue.isLuaVMready){
			Log.i(key, "Lua虚拟机未启动");
			return;
		}

		mActivity.runOnLuaThread(new Runnable() {

			@Override
			public void run() {
				// call_lua receives only the function name, so the event name and result must be
				// in the dictionary before that call.
				AppActivity.dict_set_string(kLuaCallEvent, kLuaCallEvent, key);

				// 结果不为空，表示成功
				if (result != null) {
					AppActivity.dict_set_int(key, kCallResult, 0);
					AppActivity.dict_set_string(key, key + kResultPostfix,
							result);
				} else {
					// 失败
					AppActivity.dict_set_int(key, kCallResult, 1);
				}

				Log.d(TAG, "java 调用 lua 方法" + kCallLuaEvent + ", key:"
						+ key + ", data:" + result);

				AppActivity.call_lua(kCallLuaEvent);

			}
		});

	}

	/**
	 * Unlike luaCallEvent, this runs on the caller's thread, does not check isLuaVMready, and
	 * writes only CallResult 1, with no result string.
	 */
	public void luaCallEventFail(final String key, String result) {
		Log.i(TAG, "获取数据失败： " + key + ":" + result);

		AppActivity.dict_set_string(kLuaCallEvent, kLuaCallEvent, key);

		// 失败
		AppActivity.dict_set_int(key, kCallResult, 1);

		AppActivity.call_lua(kCallLuaEvent);
	}

	/**
	 * Reads the parameter string that Lua left under key and key_parm; OnLuaCall passes it on as
	 * the data argument.
	 */
	public String getParm(final String key) {

		// 获取要调用的方法的参数
		String data = AppActivity.dict_get_string(key, key + kparmPostfix);
		Log.i(TAG, "获取参数值： " + data);

		return data;
	}

	/**
	 * Collects the named fields of eventName into one JSON object. TreeMap sorts the keys,
	 * repeated names collapse to one entry, and an empty array gives an empty object.
	 */
	public String getParam(String eventName, String[] param) {

		TreeMap<String, Object> parms = new TreeMap<String, Object>();

		for (int i = 0; i < param.length; i++) {
			parms.put(param[i],
					AppActivity.dict_get_string(eventName, param[i]));
		}

		JsonUtil jsonUtil = new JsonUtil(parms);
		String parmsString = jsonUtil.toString();

		return parmsString;
	}

	/**
	 * Entry point for calls from Lua. The method named in the LuaCallEvent entry must take
	 * (String, String); it receives the parameter string, with the event name as key. Lookup
	 * starts at the runtime class and walks up toward Object, so a subclass method with the same
	 * name hides the one here.
	 */
	protected void OnLuaCall() {
		String luaEvent = AppActivity.dict_get_string(kLuaCallEvent,
				kLuaCallEvent);
		String data = getParm(luaEvent);
		Log.d(TAG, "请求调用方法:" + luaEvent);
		Method method = null;
		Class<?> aClass = getClass();
		while (aClass != Object.class) {
			try {
				// getDeclaredMethod also finds private methods, which is how the private handlers
				// below are reached from Lua. On a miss, the search moves to the superclass.
				method = aClass.getDeclaredMethod(luaEvent, String.class,
						String.class);
			} catch (NoSuchMethodException e) {
				aClass = aClass.getSuperclass();
				continue;
			}
			break;
		}
		if (method != null) {
			Log.d(TAG, "找到需要调用的java方法：" + luaEvent + ", data:" + data);
			try {
				// Exceptions thrown inside the called method arrive wrapped in
				// InvocationTargetException and are only logged; this path sends Lua no failure
				// event.
				method.invoke(this, data, luaEvent);
			} catch (IllegalAccessException e) {
				Log.e(TAG,
						"IllegalAccessException | IllegalArgumentException | InvocationTargetException e:"
								+ luaEvent);
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Log.e(TAG,
						"IllegalAccessException | IllegalArgumentException | InvocationTargetException e:"
								+ luaEvent);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				Log.e(TAG,
						"IllegalAccessException | IllegalArgumentException | InvocationTargetException e:"
								+ luaEvent);
			}
		} else {
			Log.d(TAG, "没有找到可调用的java方法：" + luaEvent);
		}
	}
	
	/**
	 * Opens the camera for the image named in data and registers a listener that drives the rest
	 * of the flow from activity results. A missing name throws JSONException before the camera
	 * opens, and no listener is added.
	 */
	private void takePhoto(final String data, final String key) {
		final SaveImage saveImage = new SaveImage(mActivity, kTakePhoto);

		try {
			JSONObject dataObj = new JSONObject(data);
			final String name = dataObj.getString("name");
			saveImage.pickImageFromCamera(name);
			addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {

				@Override
				public boolean onActivityResult(int requestCode, int resultCode,
						Intent data) {

					// The camera result starts cropping, and the listener stays registered until
					// the crop result arrives. A cancel removes it.
					if (resultCode == Activity.RESULT_OK) {
						if (requestCode == SaveImage.REQUEST_CAMERA) {
							saveImage.cropImageFromCamara(data);
							return true;
						} else if (requestCode == SaveImage.REQUEST_CROP) {
							saveImage.saveBitmapImage(data);
							onActivityResultListeners.remove(this);
							return true;
						}
					} else {
						onActivityResultListeners.remove(this);
					}

					return false;
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same pattern as takePhoto, but starts from the gallery. A missing name throws JSONException
	 * before the gallery opens, and no listener is added.
	 */
	private void pickPhoto(final String data, final String key) {
		final SaveImage saveImage = new SaveImage(mActivity, kPickPhoto);

		try {
			JSONObject dataObj = new JSONObject(data);
			final String name = dataObj.getString("name");
			saveImage.pickImageFromGallery(name);
			addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {

				@Override
				public boolean onActivityResult(int requestCode, int resultCode,
						Intent data) {

					// Gallery picks come back as REQUEST_GALLERY, or as REQUEST_DOCUMENT on the
					// KitKat document picker path. Both start a crop. Only the crop result or a
					// cancel removes the listener.
					if (resultCode == Activity.RESULT_OK) {
						if (requestCode == SaveImage.REQUEST_GALLERY) {
							saveImage.cropImageFromPhoto(data);
							return true;
						} else if (requestCode == SaveImage.REQUEST_CROP) {
							saveImage.saveBitmapImage(data);
							onActivityResultListeners.remove(this);
							return true;
						} else if (requestCode == SaveImage.REQUEST_DOCUMENT) {
							saveImage.cropImageFromPhotoKitkat(data);
							return true;
						}
					} else {
						onActivityResultListeners.remove(this);
					}

					return false;
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * url, api, uploadImageName and type are all required. The event key is passed on so the
	 * upload can report under the same name.
	 */
	private void uploadImage(final String data, final String key) {
		try {
			JSONObject dataObj = new JSONObject(data);
			String url = dataObj.getString("url");
			String api = dataObj.getString("api");
			String uploadImageName = dataObj.getString("uploadImageName");
			int type = dataObj.getInt("type");
			UploadImage.toUploadImage(AppActivity.mActivity, uploadImageName, api, url, key, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * api must be a JSON object, which is serialized and appended after a fixed query. For url U
	 * and api {"a":1}, the page opens U?m=activities&appid=9301&api={"a":1}.
	 */
	private void openWeb(final String data, final String key) {

		try {
			JSONObject dataObj = new JSONObject(data);
			String url = dataObj.getString("url");
			String api = dataObj.getJSONObject("api").toString();
			Message msg = new Message();
			msg.what = AppHandler.HANDLER_OPEN_WEB;
			msg.obj = url + "?m=activities&appid=9301&api=" + api;
			Log.e("", "openWeb");
			sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void closeWeb(final String data, final String key) {
		Log.e("", "closeWeb");
		sendEmptyMessage(AppHandler.HANDLER_CLOSE_WEB);
	}

	/**
	 * Posts the pay call so that it runs on this handler's thread, not the caller's.
	 */
	private void unitePay(final String data, final String key) {
		postMessage(new Runnable() {
			@Override
			public void run() {
				PaymentController.getInstance().pay(data);
			}
		});
	}
	
	private void login(final String data, final String key) {
		Log.d("kwx", "login function");
		postMessage(new Runnable() {
			@Override
			public void run() {
				PlatformManager.getIntance().loginManager(data);
			}
		});
	}
	
	/**
	 * Appends with & instead of ?, unlike openWeb. U?x=1 with api {"a":1} gives U?x=1&api={"a":1}.
	 */
	private void openRule(final String data, final String key) {

		try {
			JSONObject dataObj = new JSONObject(data);
			String url = dataObj.getString("url");
			String api = dataObj.getJSONObject("api").toString();
			Message msg = new Message();
			msg.what = AppHandler.HANDLER_OPEN_RULE;
			msg.obj = url + "&api=" + api;
			Log.e("", "openRule");
			sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void closeRule(final String data, final String key) {
		sendEmptyMessage(AppHandler.HANDLER_CLSOE_RULE);
	}

	/**
	 * Passes data unchanged; the JSON is parsed in the HANDLER_UMENG_UPDATA_PACK case.
	 */
	private void updatePackByUmeng(final String data, final String key) {
		Message msg = new Message();
		msg.what = AppHandler.HANDLER_UMENG_UPDATA_PACK;
		msg.obj = data;
		sendMessage(msg);
	}
	
	/**
	 * Passes data unchanged; the HANDLER_LOCAL_UPDATA_PACK case hands it to updateVersion.
	 */
	private void updatePackByLocal(final String data, final String key) {
		Message msg = new Message();
		msg.what = AppHandler.HANDLER_LOCAL_UPDATA_PACK;
		msg.obj = data;
		sendMessage(msg);
	}
	
	/**
	 * Passes data unchanged; the HANDLER_CHECK_LOCAL_UPDATA_PACK case hands it to checkDownloaded.
	 */
	private void checkPackByLocal(final String data, final String key) {
		Message msg = new Message();
		msg.what = AppHandler.HANDLER_CHECK_LOCAL_UPDATA_PACK;
		msg.obj = data;
		sendMessage(msg);
	}
	
	private void downloadImage(final String data, final String key) {
		new DownloadImageFile(data, key);
	}

	/**
	 * Renames oldName to newName inside the image directory and always reports to Lua with
	 * CallResult 0. status is 1 only when both paths lie inside the directory and renameTo
	 * succeeds.
	 */
	private void renameImage(final String data, final String key) {
		try {
			JSONObject dataObj = new JSONObject(data);
			String oldName = dataObj.getString("oldName");
			String newName = dataObj.getString("newName");
			String url = dataObj.getString("url");
			// Creates head_images under the image path if it is missing; mkdir creates only that
			// last level.
			File imageFile = new File(AppActivity.mActivity.getImagePath() + "/head_images");
			if (!imageFile.exists()) {
				imageFile.mkdir();
			}
			String imageBase = AppActivity.mActivity.getImagePath();
			File fileOld = new File(imageBase + oldName);
			File fileNew = new File(imageBase + newName);
			boolean isSuccess = false;
			if (isInsideDir(imageBase, fileOld.getPath())
					&& isInsideDir(imageBase, fileNew.getPath())) {
				// Any existing file at the new name is removed first, so the renamed file takes
				// its place.
				fileNew.delete();
				isSuccess = fileOld.renameTo(fileNew);
			}
			TreeMap<String, Object> renameMap = new TreeMap<String, Object>();
			renameMap.put("status", isSuccess ? 1 : 0);
			renameMap.put("newName", newName);
			renameMap.put("url", url);
			JsonUtil renameJson = new JsonUtil(renameMap);
			final String jsonStr = renameJson.toString();
			// The JSON is built on the calling thread but written and delivered on the Lua thread,
			// using the same sequence as luaCallEvent but without the VM-ready check.
			AppActivity.mActivity.runOnLuaThread(new Runnable() {

				@Override
				public void run() {
					AppActivity.dict_set_string(kLuaCallEvent, kLuaCallEvent,
							"renameImage");
					AppActivity.dict_set_int("renameImage", kCallResult, 0);
					AppActivity.dict_set_string("renameImage", "renameImage"
							+ kResultPostfix, jsonStr);
					AppActivity.call_lua(kCallLuaEvent);

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads url into the image or audio directory under a relative name, on a ThreadTask. Lua
	 * gets a status 2 event with progress after each chunk is written. Then a final event carries
	 * status 1 on success, or 0 on an exception, an early return or a non-200 response.
	 */
	private void downloadFile(final String data, final String key) {
		ThreadTask.start(AppActivity.mActivity, "", false, new OnThreadTask() {
			// These fields carry values from onThreadRun to onAfterUIRun. mFile keeps the relative
			// name as given, not the joined path.
			private int mStatus = 0;
			private String mFile;
			private String mUrl;
			private String mType;
			private String mTag;
			private float downSize = 0;

			@Override
			public void onThreadRun() {
				try {
					JSONObject dataObj = new JSONObject(data);
					String file = dataObj.getString("file");
					String urlPath = dataObj.getString("url");
					String type = dataObj.getString("type");
					String tag = dataObj.getString("tag");
					mUrl = urlPath;
					mFile = file;
					mType = type;
					mTag = tag;
					String baseDir;
					// Only image and audio are accepted; any other type returns with status 0,
					// while the fields are already set.
					if (type.equals("image")) {
						baseDir = AppActivity.mActivity.getImagePath();
					} else if (type.equals("audio")) {
						baseDir = AppActivity.mActivity.getAudioPath();
					} else {
						return;
					}
					file = baseDir + file;
					// Rejects names such as ../x that resolve outside the base directory.
					if (!isInsideDir(baseDir, file)) {
						return;
					}
					HttpGet httpGet = new HttpGet(urlPath);
					DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
					HttpResponse httpResponse = defaultHttpClient
							.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						 HttpEntity entity = httpResponse.getEntity();
						 InputStream is = entity.getContent();
						 long size =entity.getContentLength(); 
						 System.out.println("需要下载的文件大小为"+size);
						 FileOutputStream fileOutputStream = new FileOutputStream(
						 new File(file));
						 // 定义缓冲区
						 byte buf[] = new byte[1024 * 4];
						 // Reads in 4 KB chunks, and each chunk produces one progress event.
						 do {
						 // 写入到文件中
							 int read = is.read(buf);
							 if (read == -1) {
							 break;
							 }
							 fileOutputStream.write(buf, 0, read);
							 // A new map is built per chunk because its JSON string is handed to
							 // the Lua thread.
							 TreeMap<String, Object> downloadMap = new TreeMap<String, Object>();
								downloadMap.put("status", 2);
								downloadMap.put("path", mFile);
								downloadMap.put("url", mUrl);
								downloadMap.put("type", mType);
								downloadMap.put("tag", mTag);
								downSize+=read;
								// downSize is a float so this division is not integer division.
								// For example, 4096 of 8192 bytes gives (4096/8192)*100 = 50.
								// size is -1 when the server gives no length; progress then stays 0.
								int percentage = size > 0 ? (int) ((downSize/size)*100) : 0;
								downloadMap.put("progress", percentage);
								System.out.println("当前下载的文件大小为"+downSize);
								System.out.println("当前下载的文件进度为"+percentage);
								JsonUtil downloadJson = new JsonUtil(downloadMap);
								final String jsonStr = downloadJson.toString();
								AppActivity.mActivity.runOnLuaThread(new Runnable() {

									@Override
									public void run() {
										AppActivity.dict_set_string(kLuaCallEvent, kLuaCallEvent,
												key);
										AppActivity.dict_set_int(key, kCallResult, 0);
										AppActivity.dict_set_string(key, key
												+ kResultPostfix, jsonStr);
										AppActivity.call_lua(kCallLuaEvent);

									}
								});
						 } while (true);
						 fileOutputStream.flush();
						 fileOutputStream.close();
						is.close();

						// Set only after the streams are closed, so status 1 means the whole body
						// was written.
						mStatus = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Sends the final event with mStatus as onThreadRun left it: 1, or 0 if it threw or
			// returned early.
			@Override
			public void onAfterUIRun() {
				TreeMap<String, Object> downloadMap = new TreeMap<String, Object>();
				downloadMap.put("status", mStatus);
				downloadMap.put("path", mFile);
				downloadMap.put("url", mUrl);
				downloadMap.put("type", mType);
				downloadMap.put("tag", mTag);
				JsonUtil downloadJson = new JsonUtil(downloadMap);
				final String jsonStr = downloadJson.toString();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {

					@Override
					public void run() {
						AppActivity.dict_set_string(kLuaCallEvent, kLuaCallEvent,
								key);
						AppActivity.dict_set_int(key, kCallResult, 0);
						AppActivity.dict_set_string(key, key
								+ kResultPostfix, jsonStr);
						AppActivity.call_lua(kCallLuaEvent);

					}
				});
			}

			@Override
			public void onUIBackPressed() {
			}

		});

	}

	/**
	 * Extracts file into path, both relative to the image or audio directory, on a ThreadTask.
	 * Reporting follows the same pattern as downloadFile, without progress events.
	 */
	private void unzip(final String data, final String key) {
		ThreadTask.start(AppActivity.mActivity, "", false, new OnThreadTask() {
			private int mStatus = 0;
			private String mFile;
			private String mPath;
			private String mType;
			private String mTag;

			@Override
			public void onThreadRun() {
				try {
					JSONObject dataObj = new JSONObject(data);
					String file = dataObj.getString("file");
					String path = dataObj.getString("path");
					String type = dataObj.getString("type");
					String tag = dataObj.getString("tag");
					mFile = file;
					mPath = path;
					mType = type;
					mTag = tag;
					String baseDir;
					if (type.equals("image")) {
						baseDir = AppActivity.mActivity.getImagePath();
					} else if (type.equals("audio")) {
						baseDir = AppActivity.mActivity.getAudioPath();
					} else {
						return;
					}
					file = baseDir + file;
					path = baseDir + path;
					// Both the archive and the target folder must resolve inside the base
					// directory.
					if (!isInsideDir(baseDir, file) || !isInsideDir(baseDir, path)) {
						return;
					}
					Log.e("xxxxxxx", "file = "+file);
					Log.e("xxxxssss", "path = "+path);
					GZUtil.unzipToDir(file, path);
					// Reached only if unzipToDir returns without throwing.
					mStatus = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAfterUIRun() {
				TreeMap<String, Object> unzipMap = new TreeMap<String, Object>();
				unzipMap.put("status", mStatus);
				unzipMap.put("file", mFile);
				unzipMap.put("path", mPath);
				unzipMap.put("type", mType);
				unzipMap.put("tag", mTag);
				JsonUtil unzipJson = new JsonUtil(unzipMap);
				final String jsonStr = unzipJson.toString();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {

					@Override
					public void run() {
						AppActivity.dict_set_string(kLuaCallEvent, kLuaCallEvent,
								key);
						AppActivity.dict_set_int(key, kCallResult, 0);
						AppActivity.dict_set_string(key, key
								+ kResultPostfix, jsonStr);
						AppActivity.call_lua(kCallLuaEvent);

					}
				});
			}

			@Override
			public void onUIBackPressed() {
			}

		});
	}
	
	/**
	 * Compares canonical paths, so . and .. segments and symlinks are resolved before the prefix
	 * test. If baseDir was given with a trailing separator, the separator is added back after
	 * canonicalization drops it. Example: base /d/img/ and path /d/img/../x resolve to /d/img/ and
	 * /d/x, giving false. Any IOException while resolving gives false.
	 */
	public static boolean isInsideDir(String baseDir, String path) {
		try {
			String canonicalBase = new File(baseDir).getCanonicalPath();
			String canonicalPath = new File(path).getCanonicalPath();
			if (baseDir.endsWith(File.separator) && !canonicalBase.endsWith(File.separator)) {
				canonicalBase = canonicalBase + File.separator;
			}
			return canonicalPath.startsWith(canonicalBase);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Pattern times are in milliseconds and alternate off and on: wait 1000, vibrate 10, wait 100,
	 * vibrate 1000. Repeat index -1 plays the pattern once.
	 */
	private void vibrate(String data, String valueForKey){
		System.out.println("请求震动");
		postMessage(new Runnable() {
			@Override
			public void run() {
				if (vibrator != null)
					vibrator.vibrate(new long[] { 1000, 10, 100, 1000 }, -1);
			}
		});
	}
	
	/**
	 * Runs the SDK setup on the UI thread.
	 */
	private void initWebView(final String param, String valueForKey) {
			AppActivity.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initActivityWebView(param);
				}});
	}

	public void shareTask(final String data, final String key) {
		Message msg = new Message();
		msg.what = AppHandler.HANDLER_SHARE_TASK;
		msg.obj = data;
		sendMessage(msg);
	}

	/**
	 * Copies session fields from the JSON into the SDK data object, then calls finish. A null or
	 * empty string does nothing.
	 */
	private void initActivityWebView(final String initSomething) {

		try {
			if(null != initSomething && !"".equals(initSomething)){
				final JSONObject json_init = new JSONObject(initSomething);
				
				String mid = json_init.getString("mid");
				String version = json_init.getString("version");
				// Keeps the text after the first 0x, so 0x1a gives 1a. A value without 0x has no
				// element 1 and throws ArrayIndexOutOfBoundsException, which the JSONException
				// handler does not catch.
				String api = (json_init.getString("api")).split("0x")[1];
				Log.d("AndroidLog", "api : "+api);
				String appid = json_init.getString("appid");
				String sitemid = json_init.getString("sitemid");
				String userType = json_init.getString("userType");
				String deviceno = json_init.getString("imei");
				String socket = json_init.getString("socket");
				final int currentService;
				LanveriaAPI.LanveriaData lanveria_data;
				// socket 0 selects service 0 and any other integer selects 1. Non-numeric text
				// throws NumberFormatException.
				if(Integer.parseInt(socket) == 0){
					currentService = 0;
				}else{
					currentService = 1;
				}
				lanveria_data = LanveriaAPI.getInstance(
						AppActivity.mActivity).getLanveriaData(AppActivity.mActivity);
				ShareController.getInstance();
				lanveria_data.set_wx_app_id("YOUR_WX_APP_ID");
				lanveria_data.setMid(mid);
				lanveria_data.setVersion(version);
				lanveria_data.setApi(api);
				lanveria_data.setAppid(appid);
				lanveria_data.setSitemid(sitemid);
				lanveria_data.setUsertype(userType);
				lanveria_data.setDeviceno(deviceno);
				lanveria_data.cut_service(currentService);
				lanveria_data.set_current_lua_type(com.lanveria.constant.ConstantValue.LUACALLEVENT_ACTIVITY);
				lanveria_data.set_lua_class(com.lanveria.constant.ConstantValue.HANDMACHINE);
				lanveria_data.set_lua_method(com.lanveria.constant.ConstantValue.LUAMETHOD);
				lanveria_data.setHashMap(com.lanveria.constant.ConstantValue.loginNeedsMap);
				
				// finish has its own handler, so a failure there is only printed.
				try{
					lanveria_data.finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
				
	private void openWebView(final String param, String data) {
		AppActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				openActivityWebView();				
			}});
	}
	
	/**
	 * On the UI thread: takes a screenshot, frames it with createShareImage, and saves it as
	 * shareImage plus a yyyyMMdd_HHmmss timestamp and .png. It then records whether WeChat is
	 * installed and opens the share popup. Without the GL view, a failure toast is shown instead.
	 */
	private void shareToFriend(final String param, String data) {
		try {
			JSONObject jsonData = new JSONObject(param);
			final String userName = jsonData.getString("userName") != null?jsonData.getString("userName"):"卡五星麻将";
			AppActivity.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (AppActivity.mGLView!=null) {
						mActivity.startShotcut(
								sharePath,
								new AppGLSurfaceView.ScreenShotListener() {

									@Override
									public void onScreenShotFinish(
											Bitmap img, String path) {

										// The image path is passed as textPath, so
										// createShareImage draws the frame. It returns null only
										// when that path is null, and then no popup opens.
										ConstantValue.shareBmp = createShareImage(
												img,
												mActivity
														.getImagePath(),
												ShareManager.shareTip,
												userName);
										ConstantValue.shareImagePath = ScreenShot
												.saveBitmapAsFile(
														ConstantValue.shareBmp,
														"shareImage"
																+ new SimpleDateFormat(
																		"yyyyMMdd_HHmmss")
																		.format(new Date())
																+ ".png");

										// Stored for the popup to read; mxManager is the static
										// manager set in the constructor.
										ConstantValue.isWeixinInstalled = 
												mxManager.isWxInstalled();

										// 显示分享平台(微信和分享)
										if (ConstantValue.shareBmp != null) {
											PopupwindowManager
													.getPopupwindowManager()
													.showPopupWindow(
															mActivity,
															PopupwindowManager.TYPE_SHARE,
															path, null);
										}
									}
								});
					} else {
						Toast.makeText(mActivity, "分享失败", Toast.LENGTH_LONG).show();
					}
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id selects share window type 1 to 4, and any other id falls back to type 1. The shared
	 * file is the path last stored in ConstantValue.shareImagePath, as set by shareToFriend.
	 */
	public void startShare(int id) {
		handleShare(id);
	}
	
	private static void handleShare(int id) {
		String shareImagePath;
		try {
			BaseShare share;
			shareImagePath = ConstantValue.shareImagePath;
			System.out.println("share image path :" + shareImagePath);
			switch (id) {
			case 1:
				share = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 1);
				share.share(shareImagePath);
				break;
			case 2:
				share = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 2);
				share.share(shareImagePath);
				break;
			case 3:
				share = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 3);
				share.share(shareImagePath);
				break;
			case 4:
				share = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 4);
				share.share(shareImagePath);
				break;
			default:
				share = ShareController.getInstance()
						.initShareWindow(AppActivity.mActivity, 1);
				share.share(shareImagePath);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the platform sprite while the activities page is showing and shows it again in the
	 * close callback. The callback is set before display is called.
	 */
	private void openActivityWebView() {
		try {
			LanveriaAPI lanveriaAPI = LanveriaAPI.getInstance(mActivity);
			
			// true：单击关闭活动界面		false：单击不关闭活动界面，需要活动页面中提供关闭该活动按钮
			lanveriaAPI.set_huodong_anim_in(-1);
			lanveriaAPI.set_huodong_anim_out(-1);
			lanveriaAPI.set_close_by_oneClick(true);
			
			PlatformManager.getIntance().hideSpriteManager();
				
			lanveriaAPI.getCloseCallBack(new CloseCallBack() {
				
				@Override
				public void close() {
					PlatformManager.getIntance().showSpriteManager();
					AppActivity.mActivity.runOnLuaThread(new Runnable(){

						@Override
						public void run() {
						}});
				}
			});
			
			lanveriaAPI.display();	
		} catch (Exception e) {
			e.printStackTrace();
			ControllerUtils.LOG_D("LuaHandle", "启动活动失败，失败原因"
					+ e.getMessage());
		}
	}

	/**
	 * The QQGroup value is appended as the last part of an encoded query. If no app handles the
	 * URI, startActivity throws, and a toast says QQ is missing or too old.
	 */
	private void jumpToQQGroup(final String param, String data) {
		try{
			String QQGroup = new JSONObject(param).getString("QQGroup");
			if(QQGroup!=null){
				Intent intent = new Intent();
				intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%" +
										"3D"+QQGroup));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mActivity.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mActivity, "未检测到手机QQ，或该手机QQ版本不支持", Toast.LENGTH_LONG).show();
				}
			}
		}catch(JSONException e){	
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the pay JSON, then writes it under key_result for Lua. If initPayJson fails, the
	 * previous currentPayJsons is written.
	 */
	private void native_getSupportPayConfig(String param, final String key){
		initPayJson(mActivity);
		String result = com.lanveria.constant.ConstantValue.currentPayJsons.toString();
		Log.d("mahjong", "native_getSupportPayConfig:" + result);
		AppActivity.dict_set_string(key, key+kResultPostfix, result);	
	}
	
	/**
	 * Builds {id:{appid, sid}, payInfo:[...]} from the current pays and stores it in
	 * currentPayJsons only at the end, so a failure anywhere leaves the old value in place.
	 */
	public void initPayJson(Context context) {
		try {
			Iterator<Map.Entry<String, CurrentPay>> iter = com.lanveria.constant.ConstantValue.currentPays
					.entrySet().iterator();
			CurrentPay val = null;
			// 生成需要的json数据
			JSONObject jsonNeeds = new JSONObject();
			JSONObject id = new JSONObject();

			id.put("appid", com.lanveria.constant.ConstantValue.currentPlatform.getApplicatonId());
			id.put("sid", com.lanveria.constant.ConstantValue.currentPlatform.getSid());
			jsonNeeds.put("id", id); // id 打包完毕

			JSONArray payInfo = new JSONArray();
			while (iter.hasNext()) {
				Map.Entry<String, CurrentPay> entry = iter.next();
				val = entry.getValue();
				// WeChat pay is listed only when its pay class reports it can pay in this context.
				// payId must be numeric, or parseInt throws and the whole build stops.
				if (Integer.parseInt(val.getPayId()) == com.lanveria.constant.ConstantValue.WE_CHAT_PAY) {
					boolean isCanPay = true;
					BasePay wechatPay = PaymentFactory.getInstance().getPay(
							val.getPayClassName());
					wechatPay.setmContext(context);
					isCanPay = wechatPay.isCanPay();
					if (!isCanPay)
						continue;
				}

				JSONObject payinfo = new JSONObject();
				payinfo.put("payType", val.getPayId());
				payinfo.put("pmode", val.getPmode());

				// quotaPamount is added only when the limit is not an empty string.
				if (!"".equals(val.getLimit()))
					payinfo.put("quotaPamount", val.getLimit());

				// Pay ids 5 and 2011 also carry device and app fields, plus codes split out of the
				// paycode.
				if (val.getPayId().equals("5")
						|| val.getPayId().equals("2011")) {
					// mac, imei and versionName come from the imported application ConstantValue,
					// not from the constant ConstantValue used elsewhere in this method.
					payinfo.put("mac", ConstantValue.mac);
					payinfo.put("imei", ConstantValue.imei);
					payinfo.put("appversion", ConstantValue.versionName);
					payinfo.put("appname", CommonUtils.getAppName(AppActivity.mActivity));
					payinfo.put("channelid", com.lanveria.constant.ConstantValue.currentPlatform
							.getChannelId());

					// Each comma-separated code adds its last three characters to ext_appids and
					// its text before the first | to serviceids, both joined by commas. For
					// A1|xx123,B2|yy456, that gives 123,456 and A1,B2. A code shorter than three
					// characters throws and stops the build.
					String[] pcodeArr = val.getPaycode().split(",");
					String extra_appId = "";
					String sId = "";
					for (int i = 0; i < pcodeArr.length; i++) {
						String extra = pcodeArr[i].substring(pcodeArr[i]
								.length() - 3);
						extra_appId += extra;
						String[] temArr = pcodeArr[i].split("\\|");
						sId += temArr[0];

						if (i != pcodeArr.length - 1) {
							extra_appId += ",";
							sId += ",";
						}
					}
					payinfo.put("ext_appids", extra_appId);
					payinfo.put("serviceids", sId);
				}
				payInfo.put(payinfo);
			}
			jsonNeeds.put("payInfo", payInfo); // payInfo打包完毕

			com.lanveria.constant.ConstantValue.currentPayJsons = jsonNeeds;
			ControllerUtils.LOG_D("platformLog",
					"cur pay json:" + com.lanveria.constant.ConstantValue.currentPayJsons.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static; only param is passed on to the platform manager.
	 */
	public static void payPlatform(final String param, String data) {
		PlatformManager.getIntance().pay(param);
	}
	
	/**
	 * nick, id and level are required; uid is optional and becomes an empty string when missing.
	 * The values go into the shared constants before the platform manager is told.
	 */
	private void native_callLogoInit(final String param, String data) {
		Log.d("mjkwx", "native_callLogoInit");
		try {
			JSONObject jsonHttpParam = new JSONObject(param);
			
			// 用户信息
			final String nickName = jsonHttpParam.getString("nick");
			final String userId = jsonHttpParam.getString("id");
			String level = jsonHttpParam.getString("level");
			String uid = jsonHttpParam.optString("uid");
			
			com.lanveria.constant.ConstantValue.nickName = nickName;
			com.lanveria.constant.ConstantValue.userId = userId;
			com.lanveria.constant.ConstantValue.level = level;
			com.lanveria.constant.ConstantValue.uid = uid;
			PlatformManager platform = PlatformManager.getIntance();
			platform.behindInitManager(userId, nickName, level);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same post-to-handler pay path as unitePay.
	 */
	private void native_callPay(final String param, String data) {
		Log.d("mjkwx", "native_callPay");
		postMessage(new Runnable() {
			@Override
			public void run() {
				PaymentController.getInstance().pay(param);
			}

		});		
	}
	
	private void hotUpdateLua(){
	}
	
	/**
	 * 开始录制
	 * @param data
	 * @param valueForKey
	 */
	private void startRecord(final String data, final String valueForKey) {
		EventRecorder.getInstance().startRecord();
	}
	
	/**
	 * 停止录制
	 * @param data
	 * @param valueForKey
	 */
	private void stopRecord(final String data, final String valueForKey) {
		EventRecorder.getInstance().stopRecord();
	}
	
	/**
	 * 开始回放
	 * @param data
	 * @param valueForKey
	 */
	private void playBack(final String data, final String valueForKey) {
		EventRecorder.getInstance().playBack();
	}
	
	/**
	 * 停止回放
	 * @param data
	 * @param valueForKey
	 */
	private void stopPlayBack(final String data, final String valueForKey) {
		EventRecorder.getInstance().stopPlayBack();
	}

	/**
	 * Dictionary layout shared with Lua. LuaCallEvent/LuaCallEvent holds the event name. An
	 * event's parameters sit under event/event_parm, and results under event/event_result, with
	 * CallResult 0 for success or 1 for failure. event_call is the Lua function called to deliver
	 * them.
	 */
	public static final String kLuaCallEvent = "LuaCallEvent";
	public static final String kCallLuaEvent = "event_call";
	public static final String kCallResult = "CallResult";
	public static final String kparmPostfix = "_parm";
	public static final String kResultPostfix = "_result";

	public static final String kGetMarketNum = "getMarketNum";
	public static final String kUpdateSuccess = "UpdateSuccess";
	public static final String kUpdating = "Updating";
	public static final String kUpdateVersion = "UpdateVersion";

	public static final String kLuoMaPay = "LuoMaPay";
	public static final String kMMPay = "MMPay";
	public static final String kTianYiPay = "TianYiPay";
	public static final String kTyLuoMaPay = "TyLuoMaPay";
	public static final String kUnicomPay = "UnicomPay";
	public static final String kUnitePay = "UnitePay";

	/**
	 * Passed to SaveImage to identify which photo flow is running.
	 */
	public static final String kTakePhoto = "takePhoto";
	public static final String kPickPhoto = "pickPhoto";
	
	public static final String KBackKey = "BackKey";
	public static final String KHomeKey = "HomeKey";
	public static final String KExit = "Exit";
	public static final String kShareTaskReturn = "shareTaskReturn";

}
