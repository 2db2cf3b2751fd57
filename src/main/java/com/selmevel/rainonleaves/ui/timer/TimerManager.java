/*
 * Drives a countdown for the music service and reports its progress two ways: through LiveData
 * fields that observers read, and through local broadcasts with the action "updateTimer" that
 * carry "timerAction" and "timerInMillis" extras. createTimer must run before startTimer,
 * stopTimer or getCountDownTimer, because each of those throws while no CountDownTimer exists.
 * Each tick stores the remaining time, posts it, and calls broadcastTick. broadcastTick either
 * fires the callback near zero or broadcasts the state read from MusicPlayerService.TimerService.
 * stopTimer chooses between pause and reset from that same shared state.
 */
package com.selmevel.rainonleaves.ui.timer;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmevel.rainonleaves.contract.music.ActionCallback;
import com.selmevel.rainonleaves.service.MusicPlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class TimerManager {
    /**
     * Latest remaining milliseconds, set by createTimer and overwritten on every tick, so a pause
     * keeps the last ticked value.
     */
    private long timerMillis;
    private MutableLiveData<Long> remainingTime;
    private MutableLiveData<String> timerAction;
    public CountDownTimer countDownTimer;
    private MusicPlayerService musicPlayerService;
    private int seconds;
    private int minutes;
    private int hours;
    /**
     * Invoked by broadcastTick once one second or less is left.
     */
    private ActionCallback listener;

    public TimerManager(MusicPlayerService musicPlayerService,  ActionCallback listener) {
        this.musicPlayerService = musicPlayerService;
        this.listener = listener;
        remainingTime = new MutableLiveData<>();
        timerAction = new MutableLiveData<>();
    }


    public final CountDownTimer getCountDownTimer() {
        CountDownTimer timer = this.countDownTimer;
        if (timer == null) {
            // This Kotlin helper throws, so calling before createTimer fails instead of returning
            // null.
            Intrinsics.throwUninitializedPropertyAccessException("mCountDownTimer");
        }

        return timer;
    }

    public final void createTimer(long millis) {
        this.timerMillis = millis;

        // Ticks every 1000 ms. A second createTimer call replaces this reference with a new timer.
        this.countDownTimer = new CountDownTimer(this.timerMillis, 1000L) {
            @Override
            public void onFinish() {
                getCountDownTimer().cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                setTimerMillis(millisUntilFinished);
                // postValue hands values to the main thread, and values posted before it runs are
                // merged, so observers may see only the shared state posted two lines below.
                getTimerAction().postValue("startTime");
                getRemainingTime().postValue(millisUntilFinished);
                getTimerAction().postValue(MusicPlayerService.TimerService.getTimerState());
                broadcastTick();
            }
        };
    }

    public final MutableLiveData<Long> getRemainingTime() {
        return remainingTime;
    }


    public final void setTimerMillis(long millis) {
        timerMillis = millis;
    }

    public final MutableLiveData<String> getTimerAction() {
        return timerAction;
    }

    public final void startTimer() {
        CountDownTimer timer = this.countDownTimer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCountDownTimer");
        }

        timer.start();
    }

    public final void stopTimer() {
        Intent timerIntent = new Intent("updateTimer");

        // A pause keeps timerMillis in the broadcast so the countdown can later be rebuilt from
        // it. Any other state reports zero and clears remainingTime.
        if (Intrinsics.areEqual(MusicPlayerService.TimerService.getTimerState(), "pauseTime")) {
            timerAction.postValue("pauseTime");
            timerIntent.putExtra("timerAction", "pauseTime");
            timerIntent.putExtra("timerInMillis", timerMillis);

        } else {
            timerIntent.putExtra("timerAction", "resetTime");
            timerIntent.putExtra("timerInMillis", 0);
            remainingTime.postValue(0L);
            timerAction.postValue("resetTime");
        }

        // The broadcast goes out before the timer is cancelled. Any exception from the cancel step
        // is swallowed, including the one for an uncreated timer.
        LocalBroadcastManager.getInstance(musicPlayerService).sendBroadcast(timerIntent);
        try {
            CountDownTimer timer = this.countDownTimer;
            if (timer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCountDownTimer");
            }
            timer.cancel();

        } catch (Exception ignored) {
        }
    }


    public final MutableLiveData<String> getTimerActionState() {
        return timerAction;
    }

    public final void broadcastTick() {

        // Splits the stored milliseconds into clock parts, with hours taken modulo 24; for
        // 3,725,000 ms this gives 1 h, 2 m, 5 s.
        seconds = (int) (timerMillis / 1000) % 60;
        minutes = (int) ((timerMillis / (1000 * 60)) % 60);
        hours = (int) ((timerMillis / (1000 * 60 * 60)) % 24);


        // The timer counts as finished once zero or one second remains
        if (hours == 0 && minutes == 0 && seconds == 0 || hours == 0 && minutes == 0 && seconds == 1) {
            // For example, 1,999 ms gives 0 h 0 m 1 s, so the callback runs and no broadcast is
            // sent for that tick.
            listener.onAction();
        } else {
            Intent timerIntent = new Intent("updateTimer");

            // Mirrors the shared timer state into the intent. A state other than start or pause is
            // sent as a reset with zero milliseconds.
            if (Intrinsics.areEqual(MusicPlayerService.TimerService.getTimerState(), "startTime")) {

                timerIntent.putExtra("timerAction", "startTime");
                timerIntent.putExtra("timerInMillis", timerMillis);

            } else if (Intrinsics.areEqual(MusicPlayerService.TimerService.getTimerState(), "pauseTime")) {

                timerIntent.putExtra("timerAction", "pauseTime");
                timerIntent.putExtra("timerInMillis", timerMillis);

            } else {

                timerIntent.putExtra("timerAction", "resetTime");
                timerIntent.putExtra("timerInMillis", 0);

            }

            LocalBroadcastManager.getInstance(musicPlayerService).sendBroadcast(timerIntent);

        }

        Log.i("serviceTimer",  hours + " h - " + minutes + " m - " + seconds + " s ");

    }


    public final MutableLiveData<Long> getActiveRemainingTime() {
        // Observers get null rather than the LiveData while the shared state is "resetTime".
        return !Intrinsics.areEqual(MusicPlayerService.TimerService.getTimerState(), "resetTime") ? this.remainingTime : null;
    }
}
