package com.lanveria.entity.common.utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a map into the JSON text that Lua reads.
 */
public class JsonUtil {
	private JSONObject json;

	public JsonUtil(Map<String, Object> map) {
		// The text is built from the map on each toString, not when the map changes.
		json = new JSONObject(map);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
