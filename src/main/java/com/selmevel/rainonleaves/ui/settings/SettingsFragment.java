/*
 * Inflates the settings layout and wires its two controls once the view exists. The switch starts
 * from the stored notification flag and writes every toggle straight back. The subscription entry
 * sets the dashboard's settings-pending-back flag, then asks the dashboard to show the
 * subscription fragment.
 */
package com.selmevel.rainonleaves.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.relaxsoul.instrumentalmusic.R;
import com.selmevel.rainonleaves.preferences.NotificationPrefs;
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity;

/**
 * Settings tab: the notifications switch, stored through NotificationPrefs, and the entry to the
 * subscription screen, from which back returns to the dashboard.
 */
public final class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NotificationPrefs notificationPrefs = new NotificationPrefs(requireContext());
        CompoundButton notificationSwitch = view.findViewById(R.id.settingsNotificationSwitch);
        // true is the value used when nothing is stored yet, so notifications start switched on.
        notificationSwitch.setChecked(notificationPrefs.isNotificationsEnabled(true));
        notificationSwitch.setOnCheckedChangeListener((button, checked) -> notificationPrefs.setNotificationsEnabled(checked));
        view.findViewById(R.id.settingsSubscription).setOnClickListener(v -> {
            // The host must be DashboardActivity; any other host makes this cast throw
            // ClassCastException.
            DashboardActivity activity = (DashboardActivity) requireActivity();
            activity.setSettingsPendingBack(true);
            activity.showSubscriptionFragment();
        });
    }
}
