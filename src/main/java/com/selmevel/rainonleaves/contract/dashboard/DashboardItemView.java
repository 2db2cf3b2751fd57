/*
 * View contract that receives one dashboard tab to display.
 */
package com.selmevel.rainonleaves.contract.dashboard;

import com.selmevel.rainonleaves.ui.dashboard.tabs.pager.DashboardTab;

public interface DashboardItemView {

    void showItem(DashboardTab item);

}
