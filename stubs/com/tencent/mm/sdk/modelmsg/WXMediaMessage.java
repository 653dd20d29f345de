/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the message a share carries.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
}
