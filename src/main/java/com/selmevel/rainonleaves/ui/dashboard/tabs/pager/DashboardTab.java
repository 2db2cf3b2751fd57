package com.selmevel.rainonleaves.ui.dashboard.tabs2;

public enum DashboardTab {
    SOUND_FRAGMENT,
    TIMER_FRAGMENT,
    SETTING_FRAGMENT
}
