/*
 * Builds two wrapped lists of 24 hours and 60 minutes, starts each at a position that maps to
 * zero, and turns the selected pair into milliseconds for MusicPlayerService. Each button only
 * sends a TimerActionModel to the service; the countdown itself runs there. The service answers
 * through the local "updateTimer" broadcast with the remaining time and a state string, which the
 * receiver stores and passes to showTimerState. The receiver lives from onCreate to onDestroy, so
 * a broadcast that arrives without a view still updates remainingMillis.
 */
package com.selmevel.rainonleaves.ui.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.relaxsoul.instrumentalmusic.R;
import com.selmevel.rainonleaves.listener.TimeItemChangeListener;
import com.selmevel.rainonleaves.preferences.TimerPrefs;
import com.selmevel.rainonleaves.service.MusicPlayerService;
import com.selmevel.rainonleaves.service.action.TimerAction;
import com.selmevel.rainonleaves.service.action.TimerActionModel;
import com.selmevel.rainonleaves.ui.timer.adapter.HourAdapter;
import com.selmevel.rainonleaves.ui.timer.adapter.MinuteAdapter;
import com.selmevel.rainonleaves.ui.timer.model.HourModel;
import com.selmevel.rainonleaves.ui.timer.model.MinuteModel;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;

/**
 * Sleep timer tab: hours and minutes are picked from two endless lists, and the service runs the
 * countdown. The buttons and the remaining time follow the service's "updateTimer" broadcasts.
 */
public final class TimerSelectorFragment extends Fragment {

    private HourAdapter hourAdapter;
    private MinuteAdapter minuteAdapter;
    private DiscreteScrollView hourList;
    private DiscreteScrollView minuteList;
    private TimerPrefs timerPrefs;
    private long remainingMillis;

    private final BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the time extra reads as 0 ms.
            remainingMillis = intent.getLongExtra("timerInMillis", 0L);
            showTimerState(intent.getStringExtra("timerAction"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the remaining time across a pause, because the pause model itself carries no time.
        timerPrefs = new TimerPrefs(requireContext());
        // Registered here rather than with the view, so it outlives view recreation; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(timerReceiver, new IntentFilter("updateTimer"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(timerReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timer_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<HourModel> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(new HourModel(hour));
        }
        ArrayList<MinuteModel> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            minutes.add(new MinuteModel(minute));
        }
        hourAdapter = new HourAdapter(hours);
        minuteAdapter = new MinuteAdapter(minutes);
        hourList = view.findViewById(R.id.timerHourList);
        minuteList = view.findViewById(R.id.timerMinuteList);
        hourList.setAdapter(hourAdapter);
        minuteList.setAdapter(minuteAdapter);
        // Integer division rounds half the item count down to a multiple of the list size. For
        // example, with 1000 items and 24 hours this gives 1000 / 2 = 500, 500 / 24 = 20, 20 * 24
        // = 480, and 480 wraps to hour 0.
        setupList(hourList, hourAdapter.getItemCount() / 2 / hours.size() * hours.size());
        setupList(minuteList, minuteAdapter.getItemCount() / 2 / minutes.size() * minutes.size());

        view.findViewById(R.id.btnTimerStart).setOnClickListener(v -> {
            // The 60L keeps the arithmetic in long. For example, 1 h and 30 min gives (60 + 30) *
            // 60000 = 5,400,000 ms.
            long millis = (hourAdapter.getWrappedPosition(hourList.getCurrentItem()) * 60L
                    + minuteAdapter.getWrappedPosition(minuteList.getCurrentItem())) * 60000L;
            // A zero time is not started.
            if (millis > 0) {
                sendTimerAction(new TimerActionModel(millis, TimerAction.START_TIMER));
            }
        });
        view.findViewById(R.id.btnTimerPause).setOnClickListener(v -> {
            // The last remaining time the service reported is stored before the pause is sent, and
            // resume reads it back.
            timerPrefs.setTimeWhenPaused(remainingMillis);
            sendTimerAction(new TimerActionModel(null, TimerAction.PAUSE_TIMER));
        });
        view.findViewById(R.id.btnTimerResume).setOnClickListener(v ->
                sendTimerAction(new TimerActionModel(timerPrefs.getTimeWhenPaused(0L), TimerAction.START_TIMER)));
        view.findViewById(R.id.btnTimerReset).setOnClickListener(v ->
                sendTimerAction(new TimerActionModel(null, TimerAction.RESET_TIMER)));
        // Shows the state the service already holds, so a reopened tab shows the right buttons.
        // remainingMillis is still 0 here, so the text reads 00:00:00 until the next broadcast.
        showTimerState(MusicPlayerService.TimerService.getTimerState());
    }

    /**
     * Starts the endless list at a position that wraps onto the first item.
     */
    private void setupList(DiscreteScrollView list, int startPosition) {
        list.addScrollStateChangeListener(new TimeItemChangeListener());
        list.scrollToPosition(startPosition);
    }

    private void sendTimerAction(TimerActionModel timerActionModel) {
        Intent intent = new Intent(requireContext(), MusicPlayerService.class);
        intent.setAction("timerAction");
        intent.putExtra("timerActionModel", timerActionModel);
        ContextCompat.startForegroundService(requireContext(), intent);
    }

    private void showTimerState(String timerAction) {
        View view = getView();
        // Broadcasts can arrive before the view is created or after it is destroyed; then only
        // remainingMillis is kept.
        if (view == null) {
            return;
        }
        // Only "startTime" and "pauseTime" are recognised. Any other or null state shows the idle
        // layout with just the start button.
        boolean running = "startTime".equals(timerAction);
        boolean paused = "pauseTime".equals(timerAction);
        TextView remaining = view.findViewById(R.id.timerRemaining);
        long seconds = remainingMillis / 1000;
        // For example, 3,725,000 ms is 3725 s, which shows as 01:02:05.
        remaining.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        remaining.setVisibility(running || paused ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnTimerStart).setVisibility(running || paused ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btnTimerPause).setVisibility(running ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnTimerResume).setVisibility(paused ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnTimerReset).setVisibility(running || paused ? View.VISIBLE : View.GONE);
    }
}
