package com.belvara.config;

/**
 * App-wide constants.
 */
public final class AppConstants {

    /** The rating prompt shows after every this many rides (count % N == 1). */
    public static final int CYCLING_PROMPT_INTERVAL = 5;

    private AppConstants() {
    }
}
