package com.selmevel.rainonleaves.ui.dashboard;

import com.selmevel.rainonleaves.ui.dashboard.tabs2.DashboardTab;

// Maps each DashboardTab ordinal to its switch case label.
public final class DashboardTabMapping {
    /**
     * Sized from DashboardTab.values() so every ordinal has a slot. Constants not assigned below
     * keep 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$selmevel$rainonleaves$ui$dashboard$tabs$pager$DashboardTab = new int[DashboardTab.values().length];

    static {
        $SwitchMap$com$selmevel$rainonleaves$ui$dashboard$tabs$pager$DashboardTab[DashboardTab.SOUND_FRAGMENT.ordinal()] = 1;
        $SwitchMap$com$selmevel$rainonleaves$ui$dashboard$tabs$pager$DashboardTab[DashboardTab.TIMER_FRAGMENT.ordinal()] = 2;
        $SwitchMap$com$selmevel$rainonleaves$ui$dashboard$tabs$pager$DashboardTab[DashboardTab.SETTING_FRAGMENT.ordinal()] = 3;
    }
}
