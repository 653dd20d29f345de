/*
 * Connects the Umeng update agent's listeners to the Lua layer and starts update checks.
 * umengUpdateInit registers the dialog, download and update listeners; update then starts a check
 * whose status is delivered to the registered update listener. That listener stores the package
 * size in apkSize, which the download callbacks use for progress, and installs an already
 * downloaded file or starts a download when the last update call was not silent. Each outcome
 * reaches Lua through AppActivity.getHandler().luaCallEvent as JSON built from a TreeMap.
 */
package com.lanveria.entity.umeng;

import com.lanveria.application.ConstantValue;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.made.AppActivity;
import com.umeng.common.Log;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.TreeMap;

public class UmengUtil {
	
	/**
	 * Package size text from the update response; the download callbacks echo or parse it, so a
	 * status 0 result must set it before a download reports progress.
	 */
	private static String apkSize = "";
	public final static int CALLBACK_TYPE_OPER = 0x1; //处理抛出的消息类型
	public final static int DOWNLOADSTATUS_TYPE = 0x2; //下载进度类型
	public final static int DOWNLOAD_STEP_START = 0x1; //开始下载类型
	public final static int DOWNLOAD_STEP_ING = 0x2; //正在下载类型
	public final static int DOWNLOAD_STEP_END= 0x3; //下载结束类型
	public final static int STATUS_UPDATE = 0x5; //更新成功
	
	/**
	 * True when the latest update call was not silent; only then does the update listener install
	 * or download by itself.
	 */
	private static boolean isCheckSize = false;
	/**
	 * Gate for starting a download in the update listener; reset to 0 before installing.
	 */
	private static int curProgress = 0;
	public static void umengUpdateInit() {
		Log.LOG = true;
		// Lets checks run over mobile data as well as WiFi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);		
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
			}
		});
		
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
				android.util.Log.e("","OnDownloadStart");
				// A starting download is reported as zero bytes of apkSize.
				TreeMap<String,Object> temap = new TreeMap<String, Object>();
				temap.put("downloadSize", 0);//下载的量
				temap.put("totalSize", apkSize);//文件总大小
				JsonUtil jsonUt = new JsonUtil(temap);	
				AppActivity.getHandler().luaCallEvent("UpdateVersion", jsonUt.toString());
				
			}
			@Override
			public void OnDownloadUpdate(int progress) {
				android.util.Log.e("","OnDownloadUpdate" + progress);
				TreeMap<String,Object> temap = new TreeMap<String, Object>();
				// Estimated bytes from the percentage: apkSize "2000000" at progress 25 gives
				// 2000000 * 25 / 100 = 500000; apkSize must parse as a long here.
				temap.put("downloadSize", Long.parseLong(apkSize) * progress / 100);//下载的量
				temap.put("totalSize", apkSize);//文件总大小
				JsonUtil jsonUt = new JsonUtil(temap);	
				AppActivity.getHandler().luaCallEvent("UpdateVersion", jsonUt.toString());
			}
			@Override
			public void OnDownloadEnd(int result,String file) {
				android.util.Log.e("","OnDownloadEnd" + result);
				android.util.Log.e("","OnDownloadEnd" + file);
				if(result == 0){ //下载失败
					TreeMap<String,Object> temap0 = new TreeMap<String, Object>();
					temap0.put("msg", "下载更新失败，请稍候再试！");
					AppActivity.getHandler().luaCallEvent("UmengUpdate", new JsonUtil(temap0).toString());
					return;
				}
				TreeMap<String,Object> temap = new TreeMap<String, Object>();
				temap.put("downloadSize", apkSize);//下载的量
				temap.put("totalSize", apkSize);//文件总大小
				JsonUtil jsonUt = new JsonUtil(temap);	
				AppActivity.getHandler().luaCallEvent("UpdateSuccess", jsonUt.toString());
				// While ConstantValue.isInGame is true, success is reported but the file is not
				// installed.
				if(ConstantValue.isInGame){
					return;
				}
				UmengUpdateAgent.startInstall(AppActivity.mActivity, new File(file));
			}
		});
			
		// Turns off the agent's own popup, so the listener below decides what to report, download
		// or install.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				android.util.Log.e("","onUpdateReturned" + updateStatus);
				switch (updateStatus) {
				case 0: //有更新
					// size is preferred and target_size is used only when size is null; if both
					// are null, apkSize keeps its earlier value.
					if (updateInfo.size != null) {
						apkSize = updateInfo.size;
					} else if (updateInfo.target_size != null) {
						apkSize = updateInfo.target_size;
					}
					android.util.Log.e("","UpdateStatus.Yes apkSize = " + apkSize);
					// A non-null file means the package is already downloaded, so progress is
					// reported as complete before any install.
					File apkFile = UmengUpdateAgent.downloadedFile(AppActivity.mActivity, updateInfo);
					if(apkFile != null){
						TreeMap<String,Object> temap = new TreeMap<String, Object>();
						temap.put("downloadSize", apkSize);//下载的量
						temap.put("totalSize", apkSize);//文件总大小
						JsonUtil jsonUt = new JsonUtil(temap);	
						AppActivity.getHandler().luaCallEvent("UpdateVersion", jsonUt.toString());
						if(isCheckSize){
							curProgress = 0;
							UmengUpdateAgent.startInstall(AppActivity.mActivity, apkFile);
						}
					}
					else{
						// Downloads only for a non-silent update and while curProgress is 0.
						if(isCheckSize && curProgress == 0){
							UmengUpdateAgent.startDownload(AppActivity.mActivity, updateInfo);
						}
					}
					break;
				case 1: //无更新
					TreeMap<String,Object> temap0 = new TreeMap<String, Object>();
					temap0.put("msg", "当前已是最新版本！");
					AppActivity.getHandler().luaCallEvent("UmengUpdate", new JsonUtil(temap0).toString());
					break;
				// Status 2 reports no WiFi; statuses outside 0 to 4 send nothing.
				case 2:
					TreeMap<String,Object> temap3 = new TreeMap<String, Object>();
					temap3.put("msg", "无WIFI连接，请稍候再试！");
					AppActivity.getHandler().luaCallEvent("UmengUpdate", new JsonUtil(temap3).toString());
					break;
				case 3:
					TreeMap<String,Object> temap1 = new TreeMap<String, Object>();
					temap1.put("msg", "下载更新超时，请稍候再试！");
					AppActivity.getHandler().luaCallEvent("UmengUpdate", new JsonUtil(temap1).toString());
					break;	
				case 4:
					TreeMap<String,Object> temap2 = new TreeMap<String, Object>();
					temap2.put("msg", "正在更新中");
					AppActivity.getHandler().luaCallEvent("UmengUpdate", new JsonUtil(temap2).toString());
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Umeng更新
	 * @param deltaUpdate-为1时关闭增量更新，进行全量更新 ,initiativeUpdata-为1时强制检查更新，
	 * isSilentUpdate-	是否是静默更新，不自动下载安装apk
	 */
	public static void update(int deltaUpdate,int initiativeUpdata,int isForceUpdate,boolean isSilentUpdate) {
		//全量更新
		if(1 == deltaUpdate){
			android.util.Log.d("update", "进行全量更新");
			// Only a value of 1 changes the delta setting; any other value leaves the agent's
			// current setting.
			UmengUpdateAgent.setDeltaUpdate(false);
		}

		//主动检查更新
		if(1 == initiativeUpdata){
			android.util.Log.e("","initiativeUpdata");
			// A value of 1 calls forceUpdate; any other value calls the agent's normal update.
			UmengUpdateAgent.forceUpdate(AppActivity.mActivity);
		}else{
			UmengUpdateAgent.update(AppActivity.mActivity);
		}
		// Read by the update listener: a silent update still sends status messages to Lua but
		// neither starts a download nor installs automatically.
		isCheckSize = !isSilentUpdate;
	}
}
