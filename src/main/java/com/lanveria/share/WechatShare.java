/*
 * Builds a WeChat media message for an image file, a web page or text, and sends it with this
 * window's scene through the IWXAPI that WXTools holds. send checks that the app is installed and
 * that sendReq accepted the request, and shows a toast otherwise. The link share also sets
 * ConstantValue.isWechatTaskShare, which stays true only when the request went out.
 */
package com.lanveria.share;

import android.app.Activity;

import com.lanveria.constant.ConstantValue;
import com.lanveria.kwxmj.qihoo.R;
import com.lanveria.tools.WXTools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;

/**
 * Sends the content to WeChat through the WeChat SDK; WeChat answers in WXEntryActivity.
 * scene is SendMessageToWX.Req.WXSceneTimeline or WXSceneSession.
 */
public class WechatShare extends BaseShare {

	/**
	 * The WXScene value put on every request this object sends.
	 */
	private int mScene;

	public WechatShare(Activity activity, int scene) {
		super(activity);
		mScene = scene;
	}

	@Override
	public void share(String imagePath) {
		if (isEmpty(imagePath) || !new File(imagePath).exists()) {
			toast("分享失败");
			return;
		}
		WXImageObject imageObject = new WXImageObject();
		imageObject.imagePath = imagePath;
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObject;
		send("img", message);
	}

	/**
	 * The task share: WXEntryActivity answers it with the task return instead of the share success.
	 */
	@Override
	public void share(String logo, String desc, String url) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = webpageObject;
		message.title = title();
		message.description = desc;
		ConstantValue.isWechatTaskShare = true;
		if (!send("webpage", message)) {
			// Reset so that a failed send leaves no task share marked.
			ConstantValue.isWechatTaskShare = false;
		}
	}

	@Override
	public void shareMessage(String logo, String url, String message) {
		WXMediaMessage mediaMessage = new WXMediaMessage();
		// Without a url the message is plain text; with one it becomes a web page with the title,
		// and the message is the description either way.
		if (isEmpty(url)) {
			WXTextObject textObject = new WXTextObject();
			textObject.text = message;
			mediaMessage.mediaObject = textObject;
		} else {
			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = url;
			mediaMessage.mediaObject = webpageObject;
			mediaMessage.title = title();
		}
		mediaMessage.description = message;
		send("text", mediaMessage);
	}

	private String title() {
		// Uses the game name when it is set, else the app name resource.
		if (!isEmpty(ConstantValue.gameName)) {
			return ConstantValue.gameName;
		}
		return mActivity.getString(R.string.app_name);
	}

	private boolean send(String type, WXMediaMessage message) {
		IWXAPI api = WXTools.getIntance().getOweApi();
		if (api == null || !api.isWXAppInstalled()) {
			toast("微信未安装,请先安装。");
			return false;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the type followed by the current time in milliseconds, so each
		// request gets its own id.
		req.transaction = type + System.currentTimeMillis();
		req.message = message;
		req.scene = mScene;
		if (!api.sendReq(req)) {
			toast("分享失败");
			return false;
		}
		return true;
	}
}
