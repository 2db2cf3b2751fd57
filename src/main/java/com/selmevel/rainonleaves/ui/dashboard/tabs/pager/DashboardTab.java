/*
 * Lists the dashboard's three tabs: sound, timer and settings.
 */
package com.selmevel.rainonleaves.ui.dashboard.tabs.pager;

public enum DashboardTab {
    SOUND_FRAGMENT,
    TIMER_FRAGMENT,
    SETTING_FRAGMENT
}
