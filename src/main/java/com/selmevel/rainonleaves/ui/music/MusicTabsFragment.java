/*
 * Music screen that pairs a TabLayout with a ViewPager. The tabs and pages are wired both ways, so
 * swiping a page selects its tab and selecting a tab moves the pager. The adapter takes the tab
 * count from the layout and the callback given to the constructor. From onCreate to onDestroy, a
 * receiver listens for the local "viewPagerTouchIntercept" broadcast. View lookups go through a
 * cache that is emptied when the view is destroyed.
 */
package com.selmevel.rainonleaves.ui.music;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.selmevel.rainonleaves.ResourceIds;
import com.selmevel.rainonleaves.contract.common.CompletionCallback;
import com.selmevel.rainonleaves.ui.pager.TabPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MusicTabsFragment extends Fragment {
    private int tabIndex;
    private HashMap viewCache;
    /**
     * Must be non-null, as the constructor checks; it is passed on to the pager adapter.
     */
    private CompletionCallback callback;
    /**
     * One instance serves both registration and unregistration, which is what lets the unregister
     * call find the registered receiver.
     */
    private final TouchInterceptReceiver touchReceiver = new TouchInterceptReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(com.relaxsoul.instrumentalmusic.R.layout.fragment_firebase_musics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);

        // Both steps look up views through findViewCached, which needs getView(), so they can run
        // only once the view exists, as it does here.
        setupTabs();
        setupViewPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops a recreated view from being served views that belong to the
        // destroyed one.
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered here. This must stay paired with the registration in
        // onCreate(Bundle), because the same receiver instance is used for both.
        unregisterTouchReceiver();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        registerTouchReceiver();
    }

    private final void setupViewPager()
    {
        FragmentManager fm;
        fm = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fm, "childFragmentManager");

        TabLayout tabLayout = (TabLayout) findViewCached(ResourceIds.frgMusic_tabLayout);
        Intrinsics.checkExpressionValueIsNotNull(tabLayout, "frgMusic_tabLayout");
        // The page count equals the number of tabs declared in the layout; with zero tabs the
        // adapter has no pages.
        int tabCount = tabLayout.getTabCount();

        TabPagerAdapter adapter = new TabPagerAdapter(fm, tabCount, this.callback);
        ViewPager viewPager = (ViewPager) findViewCached(ResourceIds.frgMusic_viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "frgMusic_viewPager");
        viewPager.setAdapter(adapter);

    }

    private final void setupTabs()
    {
        ((ViewPager) findViewCached(ResourceIds.frgMusic_viewPager)).addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                (TabLayout) findViewCached(ResourceIds.frgMusic_tabLayout)));

        ((TabLayout) findViewCached(ResourceIds.frgMusic_tabLayout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            // Only onTabSelected acts; onTabReselected and onTabUnselected are intentionally empty.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                Intrinsics.checkParameterIsNotNull(tab, "tab");

                ViewPager viewPager = (ViewPager) findViewCached(ResourceIds.frgMusic_viewPager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "frgMusic_viewPager");
                viewPager.setCurrentItem(tab.getPosition());

                // Keeps the selected position in tabIndex.
                setCurrentTab(MusicTabsFragment.this, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }


    private final void unregisterTouchReceiver()
    {
        // requireContext throws if the fragment is detached; in onDestroy it is still attached.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this.touchReceiver);
    }

    private final void registerTouchReceiver()
    {
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(this.touchReceiver, new IntentFilter("viewPagerTouchIntercept"));
    }

    public static final void setCurrentTab(MusicTabsFragment fragment, int tabIndex) {
        fragment.tabIndex = tabIndex;
    }

    public MusicTabsFragment(CompletionCallback musicViewPagerCallback) {
        Intrinsics.checkParameterIsNotNull(musicViewPagerCallback, "musicViewPagerCallback");
        this.callback = musicViewPagerCallback;
    }

    /**
     * Looks up a view by id through a map. A hit returns the stored view. A miss calls
     * findViewById on the root view and stores the result, even when that result is null. With no
     * root view yet, it returns null and stores nothing, so a later call tries again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null)
                view = null;
            else {
                view = rootView.findViewById(id);
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null)
            this.viewCache.clear();
    }
}
