/*
 * Starts a Splunk Mint session for the application, setting the Release environment first so the
 * session is created with that label.
 */
package com.selmevel.rainonleaves.analytics;

import com.selmevel.rainonleaves.MyApplication;
import com.splunk.mint.Mint;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsStarter {

    public final void initialize(MyApplication applicationContext) {
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        Mint.setApplicationEnvironment("Release");
        Mint.initAndStartSession(applicationContext, "YOUR_MINT_API_KEY");
    }
}
