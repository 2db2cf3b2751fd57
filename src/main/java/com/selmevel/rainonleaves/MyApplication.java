/*
 * Keeps the application Context in a static field for code that has no Context of its own, and
 * hands the application to analytics when the process starts.
 */
package com.selmevel.rainonleaves;

import android.app.Application;
import android.content.Context;

import com.selmevel.rainonleaves.analytics.AnalyticsStarter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyApplication extends Application {

    private static Context appContext;
    private AnalyticsStarter analyticsStarter = new AnalyticsStarter();

    public static final Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before analytics starts, so getAppContext returns null until this line has run.
        appContext = getApplicationContext();
        analyticsStarter.initialize(this);
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Context getAppContext() {
            return MyApplication.getAppContext();
        }
    }
}
