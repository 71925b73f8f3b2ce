package com.velvero.bookmybus;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's sandbox loads classes from android-all first, and android-all holds some classes
 * of Android's old Apache HTTP; mixed with httpclient 4.5 they break https. This runner leaves
 * org.apache.http to the normal class path.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration, so only the org.apache.http exclusion changes.
		// Without the class entry, a cached sandbox that still loads those classes from
		// android-all could be reused.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// the sandbox cache key ignores packagesToNotAcquire; this entry makes it differ
				.doNotAcquireClass("org.apache.http.")
				.build();
	}
}
