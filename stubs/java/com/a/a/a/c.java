package com.a.a.a;

/** Stand-in for the Facebook sample's sign-in listener (obfuscated name kept). */
public interface c {
	void a();

	void a(String error);
}
