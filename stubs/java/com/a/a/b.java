package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/** Stand-in for the Facebook SDK's Graph request listener (obfuscated name kept). */
public interface b {
	void a(String response, Object state);

	void a(IOException e, Object state);

	void a(FileNotFoundException e, Object state);

	void a(MalformedURLException e, Object state);

	void a(h e, Object state);
}
