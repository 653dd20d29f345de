/*
 * Stand-in for the Umeng update SDK: the description of an available update.
 */
package com.umeng.update;

public class UpdateResponse {

	/** sizes in bytes, as strings */
	public String size;
	public String target_size;
	public String version;

	public UpdateResponse() {
	}

	public UpdateResponse(String version, String size) {
		this.version = version;
		this.size = size;
	}
}
