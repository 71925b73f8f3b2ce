package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Facebook SDK's helpers (obfuscated name kept): parses a Graph reply. */
public final class i {
	public static JSONObject c(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new h(json.getJSONObject("error").optString("message"));
		}
		return json;
	}
}
