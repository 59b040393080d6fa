package com.obtarex.driver;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * RobolectricTestRunner that starts the server stand-in (TestServer.ensure()) before any sandbox exists, so the
 * system property driver.server is set before MyApplication.onCreate first loads AppConstants (an @BeforeClass
 * runs only after the application has been created). Reach the server over HTTP (TestServer.stub) from tests.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		TestServer.ensure();
	}
}
