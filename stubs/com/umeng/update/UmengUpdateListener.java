/*
 * Stand-in for the Umeng update SDK: gets the answer of update/forceUpdate.
 * Status 0 has an update, 1 none; the other numbers are the failure cases the caller knows.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
