/*
 * Stand-in for the Qihoo 360 game SDK: the callback that receives an SDK screen's JSON answer.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

	void onFinished(String data);
}
