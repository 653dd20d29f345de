/*
 * Stand-in for the separate activity-centre SDK (com.lanveria_sdk): only the members the game
 * calls. Told when the activity centre closes.
 */
package com.lanveria_sdk.base;

public interface CloseCallBack {
	void close();
}
