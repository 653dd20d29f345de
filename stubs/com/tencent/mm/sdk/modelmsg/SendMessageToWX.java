/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the share request and its answer.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

	public static final int TYPE = 2;

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene = WXSceneSession;

		@Override
		public String toString() {
			Object m = message.mediaObject;
			String media = m instanceof WXWebpageObject ? "url=" + ((WXWebpageObject) m).webpageUrl
					: m instanceof WXTextObject ? "text=" + ((WXTextObject) m).text
					: m instanceof WXImageObject ? "image=" + ((WXImageObject) m).imagePath : String.valueOf(m);
			return "SendMessageToWX scene=" + scene + " title=" + message.title + " description="
					+ message.description + " " + media;
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return TYPE;
		}
	}
}
