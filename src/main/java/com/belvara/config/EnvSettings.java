package com.belvara.config;

/**
 * Read access to the environment the app runs against.
 */
public final class EnvSettings {

    private EnvSettings() {
    }

    public static String getEnvironment() {
        return EnvConfig.env;
    }
}
