package com.a.a;

import android.os.Bundle;

/** Stand-in for the Facebook SDK's dialog listener (obfuscated name kept). */
public interface g {
	void a(Bundle values);

	void a();

	void a(h error);

	void a(c error);
}
