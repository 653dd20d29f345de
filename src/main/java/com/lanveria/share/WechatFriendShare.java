/*
 * The WeChat share window that sends to a chat session rather than to the timeline.
 */
package com.lanveria.share;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Window 4: WeChat friend (session).
 */
public class WechatFriendShare extends WechatShare {

	public WechatFriendShare(Activity activity) {
		super(activity, SendMessageToWX.Req.WXSceneSession);
	}
}
