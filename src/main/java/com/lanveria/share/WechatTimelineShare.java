package com.lanveria.share;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Window 3: WeChat timeline (friend circle).
 */
public class WechatTimelineShare extends WechatShare {

	public WechatTimelineShare(Activity activity) {
		super(activity, SendMessageToWX.Req.WXSceneTimeline);
	}
}
