/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): an image to share, as a file path.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imagePath;
}
