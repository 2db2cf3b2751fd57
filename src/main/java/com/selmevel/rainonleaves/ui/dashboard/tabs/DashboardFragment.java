/*
 * Hosts a three-tab dashboard: a TabLayout bound to a ViewPager whose pages come from
 * DashboardPagerAdapter, with each tab's icon switched between pressed and unpressed drawables as
 * the selection changes. onViewCreated runs setupTabs and then setupTabListener. Both reach their
 * views through findCachedViewById, which memoizes lookups against the fragment's root view until
 * the cache is cleared. Selecting a tab moves the pager and reports the matching DashboardTab to
 * the dashboardTabCallback passed to the constructor. setUserVisibleHint reports the selected tab
 * again when the fragment becomes visible.
 */
package com.selmevel.rainonleaves.ui.dashboard.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmevel.rainonleaves.contract.dashboard.DashboardItemView;
import com.selmevel.rainonleaves.listener.TouchInterceptViewPager;
import com.selmevel.rainonleaves.ui.callbacks.CategorySelectionListener;
import com.selmevel.rainonleaves.ui.dashboard.tabs.pager.DashboardPagerAdapter;
import com.selmevel.rainonleaves.ui.dashboard.tabs.pager.DashboardTab;
import com.relaxsoul.instrumentalmusic.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class DashboardFragment extends Fragment {
    /**
     * Maps view id to the View found under the current root. findCachedViewById creates it on
     * first use, and onDestroyView and clearViewCache empty it so views from a destroyed layout
     * are not handed out.
     */
    private HashMap viewCache;
    /**
     * Only handed to DashboardPagerAdapter in setupTabs.
     */
    private CategorySelectionListener soundPagerCallback;
    /**
     * Target of every showItem call, both from tab selection and from setUserVisibleHint. It is
     * set once in the constructor.
     */
    private DashboardItemView dashboardTabCallback;
    /**
     * Assigned in onViewCreated, and only when a Context is available at that point.
     */
    private TouchInterceptViewPager viewPagerScrollDisabler;

    public final DashboardItemView getDashboardTabCallback() {
        return this.dashboardTabCallback;
    }

    /**
     * Creates the pager adapter sized to the tab count, attaches it, and then binds the TabLayout
     * to the pager. The icons must be set last, because setupWithViewPager replaces the layout's
     * tabs with new ones built from the adapter, and icons set earlier would be lost.
     */
    private final void setupTabs() {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
        TabLayout tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        Intrinsics.checkExpressionValueIsNotNull(tabLayout, "dashboardTabLayout");
        // Read before setupWithViewPager runs, so this is the number of tabs declared in the
        // inflated layout, not yet the adapter's page count.
        int tabCount = tabLayout.getTabCount();
        DashboardPagerAdapter pagerAdapter = new DashboardPagerAdapter(fragmentManager, tabCount, this.soundPagerCallback);
        ViewPager viewPager = (ViewPager)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "dashboardViewPager");
        viewPager.setAdapter(pagerAdapter);
        viewPager = (ViewPager)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "dashboardViewPager");
        tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        Intrinsics.checkExpressionValueIsNotNull(tabLayout, "dashboardTabLayout");
        // With three tabs the limit is 3, which keeps every page attached instead of letting the
        // pager destroy and recreate pages away from the current one.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        ViewPager pager = (ViewPager)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardViewPager);
        tabLayout.setupWithViewPager(pager);
        tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        // Initial icons: the first tab starts pressed and the other two unpressed, matching the
        // pager's starting page 0. A tab that does not exist is simply skipped.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            Context context = this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            tab.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_music_pressed_selector));
        }

        tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        tab = tabLayout.getTabAt(1);
        if (tab != null) {
            Context context = this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            tab.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_timer_unpressed_selector));
        }

        tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        tab = tabLayout.getTabAt(2);
        if (tab != null) {
            Context context = this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            tab.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_setting_unpressed_selector));
        }

    }

    /**
     * Links both directions. Pager swipes move the tab indicator through
     * TabLayoutOnPageChangeListener, and tab selections move the pager, update the icons and
     * notify the callback.
     */
    private final void setupTabListener() {
        ViewPager viewPager = (ViewPager)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardViewPager);
        TabLayout tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Shows the selected section and marks only its icon as pressed.
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayout.Tab tabAt;
                Context context;
                Intrinsics.checkParameterIsNotNull(tab, "tab");
                ViewPager viewPager = (ViewPager)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardViewPager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "dashboardViewPager");
                // Keeps the pager on the selected tab's page when the change starts from a tap
                // rather than a swipe.
                viewPager.setCurrentItem(tab.getPosition());
                // Positions 0, 1 and 2 map to SOUND, TIMER and SETTING, and any other position
                // does nothing at all, not even the icon update. Each case rewrites all three
                // icons so exactly one shows pressed. For example, selecting position 1 leaves
                // music unpressed, timer pressed and setting unpressed.
                switch(tab.getPosition()) {
                case 0:
                    // The callback is the one passed to the constructor, which rejects null, so
                    // this call has a target.
                    DashboardFragment.this.getDashboardTabCallback().showItem(DashboardTab.SOUND_FRAGMENT);
                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(0);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_music_pressed_selector));
                    }

                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(1);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_timer_unpressed_selector));
                    }

                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(2);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_setting_unpressed_selector));
                    }
                    break;
                case 1:
                    DashboardFragment.this.getDashboardTabCallback().showItem(DashboardTab.TIMER_FRAGMENT);
                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(0);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_music_unpressed_selector));
                    }

                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(1);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_timer_pressed_selector));
                    }

                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(2);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_setting_unpressed_selector));
                    }
                    break;
                case 2:
                    DashboardFragment.this.getDashboardTabCallback().showItem(DashboardTab.SETTING_FRAGMENT);
                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(0);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_music_unpressed_selector));
                    }

                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(1);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_timer_unpressed_selector));
                    }

                    tabAt = ((TabLayout)DashboardFragment.this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(2);
                    if (tabAt != null) {
                        context = DashboardFragment.this.requireContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                        tabAt.setIcon(context.getResources().getDrawable(R.drawable.bottom_nav_menu_setting_pressed_selector));
                    }
                }

            }
        });
    }

    /**
     * The view hierarchy is gone at this point, so the cached views are dropped. Lookups after the
     * next onCreateView then search the new root instead of returning old views.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Inflates without attaching to the container, because the fragment framework attaches the
     * returned view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_dashboard_tab, container, false);
    }

    /**
     * At this point getView() already returns the inflated view, so the cached lookups inside
     * setupTabs and setupTabListener can find the TabLayout and ViewPager.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = this.getContext();
        // Without a Context the scroll disabler stays unassigned, but tab setup below still runs.
        if (context != null) {
            this.viewPagerScrollDisabler = new TouchInterceptViewPager(context);
            TouchInterceptViewPager scrollDisabler = this.viewPagerScrollDisabler;
            if (scrollDisabler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewPagerScrollDisabler");
            }

            scrollDisabler.setTouchIntercept(true);
        }

        this.setupTabs();
        // The selection listener is added after setupTabs, so the first tab being selected during
        // setup does not trigger showItem.
        this.setupTabListener();
    }

    // Re-announces the currently selected tab to the callback when this fragment becomes visible.
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment becomes visible and is not hidden. It needs the view to
        // exist, since the tab lookup returns null without one.
        if (isVisibleToUser && !this.isHidden()) {
            // Checks tabs 0, 1 and 2 in that order and reports the first one that is selected. If
            // none is selected, nothing is sent.
            TabLayout tabLayout = (TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout);
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            // Unlike setupTabs, a missing tab here is not skipped but raises a
            // NullPointerException.
            if (tab == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(tab, "dashboardTabLayout.getTabAt(0)!!");
            if (tab.isSelected()) {
                this.dashboardTabCallback.showItem(DashboardTab.SOUND_FRAGMENT);
            } else {
                tab = ((TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(1);
                if (tab == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(tab, "dashboardTabLayout.getTabAt(1)!!");
                if (tab.isSelected()) {
                    this.dashboardTabCallback.showItem(DashboardTab.TIMER_FRAGMENT);
                } else {
                    tab = ((TabLayout)this.findCachedViewById(com.selmevel.rainonleaves.ResourceIds.dashboardTabLayout)).getTabAt(2);
                    if (tab == null) {
                        Intrinsics.throwNpe();
                    }

                    Intrinsics.checkExpressionValueIsNotNull(tab, "dashboardTabLayout.getTabAt(2)!!");
                    if (!tab.isSelected()) {
                        return;
                    }

                    this.dashboardTabCallback.showItem(DashboardTab.SETTING_FRAGMENT);
                }
            }
        }

    }

    /**
     * Both callbacks are required, and a null for either one throws here. They are kept for the
     * fragment's whole lifetime.
     */
    public DashboardFragment(CategorySelectionListener soundPagerCallback, DashboardItemView dashboardTabCallback) {
        super();
        Intrinsics.checkParameterIsNotNull(soundPagerCallback, "soundPagerCallback");
        Intrinsics.checkParameterIsNotNull(dashboardTabCallback, "dashboardTabCallback");
        this.soundPagerCallback = soundPagerCallback;
        this.dashboardTabCallback = dashboardTabCallback;
    }

    /**
     * Returns the cached View for id, or else searches under getView() and caches what it finds.
     * For example, the first call for dashboardViewPager searches the root, and later calls return
     * the map entry until the cache is cleared. With no root view it returns null and caches
     * nothing. A search that finds nothing stores null, so the next call searches again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Does the same clearing as onDestroyView but can be called at any time. The next lookup for
     * each id then searches the current root again.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
