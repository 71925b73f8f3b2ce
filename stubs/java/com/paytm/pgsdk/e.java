package com.paytm.pgsdk;

import java.util.Map;

/** Stand-in for the Paytm SDK's order (obfuscated name kept). */
public class e {
	final Map<String, String> params;

	public e(Map<String, String> params) {
		this.params = params;
	}
}
