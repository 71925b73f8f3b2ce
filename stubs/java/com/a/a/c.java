package com.a.a;

/** Stand-in for the Facebook SDK's dialog error (obfuscated name kept). */
public class c extends Throwable {
	public c(String message) {
		super(message);
	}
}
