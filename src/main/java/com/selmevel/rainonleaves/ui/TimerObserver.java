/*
 * Observer that copies each remaining-time value into a shared LongRef, which the caller reads
 * later; a null value throws when it is unboxed.
 */
package com.selmevel.rainonleaves.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Ref;

public final class TimerObserver implements Observer<Long>
{
    final Ref.LongRef timerMillis;

    void update(long timeMillis)
    {
        timerMillis.element = timeMillis;
    }

    @Override
    public void onChanged(Long timeMillis) {
        update(timeMillis.longValue());
    }

    TimerObserver(Ref.LongRef timerRef) {
        this.timerMillis = timerRef;
    }
}
