package com.splunk.mint;

import android.app.Application;

/**
 * Stands in for Splunk Mint (com.splunk.mint, a crash-report service; its SDK is not served here).
 * No reports are sent, so both calls do nothing.
 */
public final class Mint {
    private Mint() {
    }

    public static void setApplicationEnvironment(String environment) {
    }

    public static void initAndStartSession(Application application, String apiKey) {
    }
}
