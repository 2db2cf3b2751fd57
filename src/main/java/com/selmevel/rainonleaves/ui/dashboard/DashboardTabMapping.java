/*
 * Builds a lookup table indexed by DashboardTab ordinal and fills it once when the class loads.
 * SOUND, TIMER and SETTING get 1, 2 and 3, and any other constant keeps the array default of 0.
 */
package com.selmevel.rainonleaves.ui.dashboard;

import com.selmevel.rainonleaves.ui.dashboard.tabs.pager.DashboardTab;

// Maps each DashboardTab ordinal to its switch case label.
public final class DashboardTabMapping {
    public static final int[] dashboardTabSwitchMap = new int[DashboardTab.values().length];

    static {
        dashboardTabSwitchMap[DashboardTab.SOUND_FRAGMENT.ordinal()] = 1;
        dashboardTabSwitchMap[DashboardTab.TIMER_FRAGMENT.ordinal()] = 2;
        dashboardTabSwitchMap[DashboardTab.SETTING_FRAGMENT.ordinal()] = 3;
    }
}
