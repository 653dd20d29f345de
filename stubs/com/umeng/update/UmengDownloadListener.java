/*
 * Stand-in for the Umeng update SDK: follows the download started by startDownload.
 */
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	/** result 1 when the file was downloaded, 0 when not */
	void OnDownloadEnd(int result, String file);
}
