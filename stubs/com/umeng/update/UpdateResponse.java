/*
 * Stand-in for the Umeng update SDK: the description of an available update.
 */
package com.umeng.update;

public class UpdateResponse {

	/** where the update's file is downloaded from */
	public String path;
	/** sizes in bytes, as strings */
	public String size;
	public String target_size;

	public UpdateResponse(String path, String size) {
		this.path = path;
		this.size = size;
	}
}
