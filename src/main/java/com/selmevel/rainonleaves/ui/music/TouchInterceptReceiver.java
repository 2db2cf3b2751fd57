/*
 * Receiver for the local "viewPagerTouchIntercept" broadcast. It reads the "seekbarTouch" flag,
 * which defaults to false when absent, and passes it to a new TouchInterceptViewPager built from
 * the receiving context. When the context is null it does nothing.
 */
package com.selmevel.rainonleaves.ui.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmevel.rainonleaves.listener.TouchInterceptViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class TouchInterceptReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        boolean seekbarTouch = intent.getBooleanExtra("seekbarTouch",
                false);
        if (context == null)
            return;
        (new TouchInterceptViewPager(context))
                .setTouchIntercept(seekbarTouch);
    }
}
