package com.a.a.a;

/** Stand-in for the Facebook sample's sign-out listener (obfuscated name kept). */
public interface d {
	void b();

	void c();
}
