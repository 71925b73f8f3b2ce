package com.a.a;

/** Stand-in for the Facebook SDK's error (obfuscated name kept). */
public class h extends RuntimeException {
	public h(String message) {
		super(message);
	}
}
