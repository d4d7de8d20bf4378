package com.selvirel.sdk;

import com.selvirel.util.SpUtil;

/**
 * Whether the app runs against the test environment (a developer switch kept on the device); the
 * push SDK then runs in its development mode.
 */
public final class TestEnvironmentUtil {

    private static final String KEY_TEST_ENVIRONMENT = "key_test_environment";

    private TestEnvironmentUtil() {
    }

    public static boolean isTestEnvironment() {
        return SpUtil.getBoolean(KEY_TEST_ENVIRONMENT, false);
    }
}
