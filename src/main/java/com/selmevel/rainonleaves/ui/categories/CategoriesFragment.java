/*
 * Loads every category from the Room database in onViewCreated, builds a ViewPager with one
 * CategoryFragment page per category, attaches a dots indicator, and then registers this fragment
 * as the pager's page-change listener. Each page selection resolves that category's background
 * image URL for the screen density and passes the name and URL to the listener given to the
 * constructor. Every eighth page selection shows an interstitial ad if one is loaded, then creates
 * and loads a fresh one. Views are found through a cache keyed by resource id, which onDestroyView
 * empties. The category list must be filled before the pager is set up, because setup reads the
 * first category.
 */
package com.selmevel.rainonleaves.ui.categories;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.selmevel.rainonleaves.ResourceIds;
import com.selmevel.rainonleaves.ads.interstitial.InterstitialAdManager;
import com.selmevel.rainonleaves.database.EntityModels.Categories;
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper;
import com.selmevel.rainonleaves.ui.adapters.FragmentListAdapter;
import com.selmevel.rainonleaves.ui.soundcategories.CategoryFragment;
import com.selmevel.rainonleaves.ui.callbacks.CategorySelectionListener;
import com.selmevel.rainonleaves.util.ScreenDensity;
import com.relaxsoul.instrumentalmusic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Root fragment for Sound Categories in App
 */
public final class CategoriesFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private static String TAG = "SoundCategoriesPagerFragment";

    public String imageUrl;
    private InterstitialAdManager interstitialAds;
    private CategorySelectionListener callback;

    /**
     * List of categories to show in Categories Fragment
     */
    private ArrayList<Categories> categories = new ArrayList<>();
    private int swipeCount;
    private int currentPosition;

    /**
     * Resolves the RoomDbHelper singleton only on the first getDatabase call; getDatabase casts
     * the untyped Lazy value back to RoomDbHelper.
     */
    private final kotlin.Lazy database$delegate =
            kotlin.LazyKt.lazy(() -> RoomDbHelper.Companion.getInstance());

    public CategoriesFragment(CategorySelectionListener dashboardPagerCallback) {
        this.callback = dashboardPagerCallback;
    }

    /**
     * Fills the view pager with one page per category.
     *
     * @param viewPager Instance of view pager.
     */
    private void setupPager(final ViewPager viewPager) {
        // The child fragment manager makes the category pages belong to this fragment rather than
        // to the activity.
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getChildFragmentManager());
        for (Categories category : categories) {
            Bundle bundle = new Bundle();
            // Each page receives its Categories object serialized into its arguments under the key
            // "category".
            bundle.putSerializable("category", category);
            fragmentAdapter.addFragment(CategoryFragment.factory.newInstance(bundle), category.getName()
                    , category.getBackground_image_xxhdpi());
        }
        // The page-change listener is not registered until after this runs, so page 0 is reported
        // to the callback here by hand. With an empty list, get(0) throws, and
        // setupViewPagerAndDots catches and logs it.
        loadBackgroundImage(0);
        callback.onCategorySelected(categories.get(0).getName(), imageUrl);
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the category count keeps every page alive instead of recreating pages
        // while swiping.
        viewPager.setOffscreenPageLimit(categories.size());
    }

    private void loadBackgroundImage(int position) {
        // If the detected density matches none of the four cases, imageUrl keeps its previous
        // value, and that value is what gets reported.
        switch (ScreenDensity.helper.detectDensity(getActivity())) {
            case xxxhdpi: {
                imageUrl = categories.get(position).getBackground_image_xxxhdpi();
                break;
            }
            case xxhdpi: {
                imageUrl = categories.get(position).getBackground_image_xxhdpi();
                break;
            }
            case xhdpi: {
                imageUrl = categories.get(position).getBackground_image_xhdpi();
                break;
            }
            case hdpi: {
                imageUrl = categories.get(position).getBackground_image_hdpi();
                break;
            }
        }
    }

    private void selectPage(int position) {
        loadBackgroundImage(position);
        callback.onCategorySelected(categories.get(position).getName(), imageUrl);
    }

    private RoomDbHelper getDatabase() {
        return (RoomDbHelper) database$delegate.getValue();
    }

    private void setupInterstitialAds() {
        //Setup interstitial ads
        FragmentActivity activity = requireActivity();
        // Replaces any earlier manager, so isLoaded and showAd in onPageSelected always act on the
        // most recently created ad.
        interstitialAds = new InterstitialAdManager(activity);
        interstitialAds.loadAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the cache would keep returning views from the destroyed hierarchy when the
        // view is recreated.
        clearViewCache();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_pager, container, false);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        Log.i("checkSwipe", "position " + position + " - positionOffset " + positionOffset + " - positionOffsetPixel " + positionOffsetPixel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupInterstitialAds();
        // Clearing first stops a recreated view from appending the database rows a second time.
        categories.clear();
        // The query runs synchronously inside onViewCreated.
        List<Categories> allCategoriesFromDb = getDatabase().getCategoryDao().getAllCategories();
        for (Categories category : allCategoriesFromDb) {
            categories.add(category);
        }
        // The pager must be set up before the listener is added. Otherwise a page event fired
        // during setup could reach onPageSelected.
        setupViewPagerAndDots();
        registerPageListener();
    }

    @Override
    public void onPageSelected(int position) {
        // Every eighth page change shows an interstitial ad if one is loaded
        swipeCount++;
        // For example, the count goes 7 → 8 and resets to 0 even if no ad is loaded, so a missed
        // ad waits another eight selections.
        if (swipeCount == 8) {
            swipeCount = 0;
            if (interstitialAds.isLoaded()) {
                interstitialAds.showAd();
                //Update Ads to make the availability for a next call
                setupInterstitialAds();
            }
        }
        // Stored so that setUserVisibleHint can re-report the page the user is on.
        currentPosition = position;
        selectPage(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager adapter calls this before the view, and so the categories, exist.
        if (!isHidden() && !categories.isEmpty()) {
            // Runs on every hint change, whether the fragment is becoming visible or hidden, as
            // long as categories are loaded.
            selectPage(currentPosition);
        }
    }

    /**
     * Created on first use, this maps boxed Integer resource ids to View objects.
     */
    private HashMap viewCache;


    /**
     * Looks up a view in the fragment's root view, caching it by id.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            View rootView = getView();
            // The root view is null before onCreateView or after the view is destroyed. Nothing is
            // cached then, so a later call can still succeed.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(resId);
            // A null lookup result is stored too. Because the null check above treats it as a
            // miss, the lookup is repeated on the next call.
            viewCache.put(resId, view);
        }
        return view;
    }


    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Registers the ViewPager's pageChange callbacks.
     */
    public final void registerPageListener() {
        ViewPager viewPager = ((ViewPager) findCachedView(ResourceIds.viewPager_categoriesFragment_categoriesPager));
        // If the root view is absent, no listener is added and no error is raised.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }


    /**
     * Sets up the ViewPager and DotsIndicator.
     */
    public final void setupViewPagerAndDots() {
        // Any exception here, such as from an empty category list or a missing indicator view, is
        // only logged, leaving the pager partly set up.
        try {
            ViewPager viewPager = ((ViewPager) findCachedView(ResourceIds.viewPager_categoriesFragment_categoriesPager));
            setupPager(viewPager);
            ((DotsIndicator) findCachedView(ResourceIds.tabLayout_categoriesFragment_tabDotsIndicator)).attachViewPager((ViewPager) findCachedView(ResourceIds.viewPager_categoriesFragment_categoriesPager));
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Has only a private constructor and no members, so it holds nothing and cannot be
     * instantiated from outside.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
