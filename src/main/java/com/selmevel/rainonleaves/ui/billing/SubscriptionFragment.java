/*
 * Shows a screen with four purchase buttons and drives the billing client behind them: a monthly
 * subscription, a yearly subscription, a lifetime item and an ad-removal item. onViewCreated
 * builds a billing client with this fragment as its purchase listener, starts a connection and
 * installs the tap handlers. A successful setup starts two SKU detail queries. Their responses put
 * prices on the buttons and then re-read owned purchases, so that items already bought are marked.
 * Purchase results are stored in SubscriptionPrefs, shown in toasts and sent out as a local
 * broadcast. Price labels and the selected plan are fields shared between these callbacks, and
 * every button lookup goes through a per-view cache.
 */
package com.selmevel.rainonleaves.ui.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.selmevel.rainonleaves.preferences.SubscriptionPrefs;
import com.selmevel.rainonleaves.util.CompleteKeys;
import com.selmevel.rainonleaves.util.StateKeys;
import com.relaxsoul.instrumentalmusic.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionFragment extends Fragment implements PurchasesUpdatedListener,
        BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Maps view ids to views for findViewCached. It is cleared in onDestroyView so that a
     * recreated view is never served views from the old one.
     */
    private HashMap viewCache;
    /**
     * Monthly price label built in onSkuDetailsResponse. showYearlySubscribed puts it back on the
     * monthly button, and it stays empty until monthly details arrive.
     */
    private String monthlyPriceText = "";
    /**
     * Yearly price label built in onSkuDetailsResponse. showMonthlySubscribed puts it back on the
     * yearly button, and it stays empty until yearly details arrive.
     */
    private String yearlyPriceText = "";
    /**
     * Null until onViewCreated builds it, which is why queryPurchases and onDestroy test it before
     * use.
     */
    private BillingClient billingClient;
    /**
     * The monthly and yearly tap handlers set this to "monthlyRequired" or "yearlyRequired".
     * onPurchasesUpdated reads it in the code 7 branch to choose which button to mark, and any
     * other value marks neither button.
     */
    private String selectedPlan = "";

    /**
     * Has no members; the static initializer creates its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker passed) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    /**
     * Passes the button's current typeface back in, so only the style changes and the font family
     * is kept.
     */
    private final void makeBold(Button button) {
        button.setTypeface(button.getTypeface(), Typeface.BOLD);
    }

    private final void makeNormal(Button button) {
        button.setTypeface(button.getTypeface(), Typeface.NORMAL);
    }

    /**
     * Marks the monthly plan as owned. Its button shows the availed text in bold and its listener
     * is removed, so taps do nothing. The yearly button gets back its price label, normal weight
     * and a listener that launches the yearly flow.
     */
    private final void showMonthlySubscribed() {
        Button button = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions);
        Context context = requireContext();
        button.setText(context.getResources().getString(R.string.MonthlySubscriptionAvailed));
        Button button2 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions);
        // Shows an empty label if yearly details have not arrived yet.
        button2.setText(yearlyPriceText);
        Button button3 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions);
        makeBold(button3);
        Button button4 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions);
        makeNormal(button4);
        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions)).setOnClickListener(
                (OnClickListener) null
        );
        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions)).setOnClickListener(
                (new OnClickListener() {
                    public final void onClick(View it) {
                        launchYearlyPurchase(SubscriptionFragment.this);
                    }
                })
        );
    }

    /**
     * Mirror of showMonthlySubscribed with the two buttons swapped: the yearly button is marked
     * and inert, and the monthly one is restored and launches the monthly flow.
     */
    private final void showYearlySubscribed() {
        Button button = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions);
        Context context = requireContext();
        button.setText(context.getResources().getString(R.string.YearlySubscriptionAvailed));
        Button button2 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions);
        button2.setText(monthlyPriceText);
        Button button3 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions);
        makeBold(button3);
        Button button4 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions);
        makeNormal(button4);
        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions)).setOnClickListener(
                (OnClickListener) null
        );
        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions)).setOnClickListener(
                (new OnClickListener() {
                    public final void onClick(View it) {
                        launchMonthlyPurchase(SubscriptionFragment.this);
                    }
                })
        );
    }

    /**
     * Opens the purchase UI for the monthly subscription, and the outcome later arrives in
     * onPurchasesUpdated. billingClient is used without a null check, so this relies on
     * onViewCreated having built it; the listeners that reach this method are installed there.
     */
    private final void launchMonthlyFlow() {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku("com.relaxsoul.instrumentalmusic.monthlysubs");
        // "subs" marks a subscription product, while the lifetime and ad-removal flows use
        // "inapp".
        builder.setType("subs");
        BillingFlowParams flowParams = builder.build();
        billingClient.launchBillingFlow(requireActivity(), flowParams);
    }

    /**
     * Same as launchMonthlyFlow, for the yearly subscription SKU.
     */
    private final void launchYearlyFlow() {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku("com.relaxsoul.instrumentalmusic.yearlysubs");
        builder.setType("subs");
        BillingFlowParams flowParams = builder.build();
        billingClient.launchBillingFlow(requireActivity(), flowParams);
    }

    /**
     * Launches the lifetime item as an "inapp" product. Its result is also handled by
     * onPurchasesUpdated.
     */
    private final void launchOneTimeFlow() {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku("com.relaxsoul.onetimebuy");
        builder.setType("inapp");
        BillingFlowParams flowParams = builder.build();
        billingClient.launchBillingFlow(requireActivity(), flowParams);
    }

    /**
     * Launches the ad-removal item as an "inapp" product, using the same path as the lifetime
     * flow.
     */
    private final void launchRemoveAdsFlow() {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku("com.relaxsoul.brainwaves.removeads");
        builder.setType("inapp");
        BillingFlowParams flowParams = builder.build();
        billingClient.launchBillingFlow(requireActivity(), flowParams);
    }

    /**
     * Returns the SubscriptionPrefs held by the lazy field. The first call builds it from
     * requireActivity, so that call needs the fragment to be attached.
     */
    private final SubscriptionPrefs getSubscriptionsPreferences3() {
        Lazy preferencesLazy = subscriptionsPreferencesLazy;
        return (SubscriptionPrefs) preferencesLazy.getValue();
    }

    /**
     * Reads the purchases the client has on record and updates the buttons, subscriptions first
     * and then in-app items. SKUs are compared case-insensitively, and unknown ones are ignored.
     * If both subscriptions appear, the one iterated last decides which button ends up marked.
     * Does nothing while billingClient is null.
     */
    private final void queryPurchases() {
        if (billingClient != null) {
            Purchase.PurchasesResult subscriptionsResult = billingClient.queryPurchases("subs");
            Iterator<Purchase> iterator = subscriptionsResult.getPurchasesList().iterator();

            while (iterator.hasNext()) {
                Purchase purchase = iterator.next();

                if ("com.relaxsoul.instrumentalmusic.monthlysubs".equalsIgnoreCase(purchase.getSku())) {
                    showMonthlySubscribed();
                } else if ("com.relaxsoul.instrumentalmusic.yearlysubs".equalsIgnoreCase(purchase.getSku())) {
                    showYearlySubscribed();
                }
            }

            // In-app items are checked after subscriptions, so their button changes are applied
            // last.
            Purchase.PurchasesResult inAppResult = billingClient.queryPurchases("inapp");
            Iterator<Purchase> inAppIterator = inAppResult.getPurchasesList().iterator();

            while (inAppIterator.hasNext()) {
                Button btn;
                Purchase rpurchase2 = inAppIterator.next();
                // For the lifetime item, the subscription buttons row, the view layout and the
                // remove-ads button are hidden. The lifetime button then shows its availed text in
                // bold.
                if ("com.relaxsoul.onetimebuy".equalsIgnoreCase(rpurchase2.getSku())) {
                    LinearLayout subscriptionButtonsLayout = (LinearLayout) findViewCached(com.selmevel.rainonleaves.ResourceIds.subscriptionButtonsLayout);
                    subscriptionButtonsLayout.setVisibility(View.GONE);
                    View viewLayoutSubscription = (View) findViewCached(com.selmevel.rainonleaves.ResourceIds.viewLayout);
                    viewLayoutSubscription.setVisibility(View.GONE);
                    Button button = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnRemoveAdsSubscriptions);
                    button.setVisibility(View.GONE);
                    btn = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnOneTimeSubscriptions);

                    Context context = requireContext();
                    btn.setText(context.getResources().getString(R.string.OneTimeSubscriptionAvailed));
                    Button button7 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnOneTimeSubscriptions);
                    makeBold(button7);
                    btn = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnOneTimeSubscriptions);
                } else if ("com.relaxsoul.brainwaves.removeads".equalsIgnoreCase(rpurchase2.getSku())) {
                    Button btnRemoveAd1 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnRemoveAdsSubscriptions);
                    Context context = requireContext();
                    btnRemoveAd1.setText(context.getResources().getString(R.string.RemoveAdsSubscriptionAvailed));
                    Button button1 = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnRemoveAdsSubscriptions);
                    makeBold(button1);
                    btn = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnRemoveAdsSubscriptions);
                } else {
                    // Skips unknown SKUs, so btn is always assigned when its listener is cleared
                    // below.
                    continue;
                }

                // Clearing the listener makes the owned item's button inert, so its flow cannot be
                // launched again from it.
                btn.setOnClickListener((OnClickListener) null);
            }
        }
    }

    /**
     * Records an owned purchase in SubscriptionPrefs by exact, case-sensitive SKU match. A null or
     * unknown SKU changes nothing. Each flag is only ever set to true here.
     */
    private final void handlePurchase(Purchase purchase) {
        String ob = purchase.getSku();
        if (ob != null) {
            switch (ob) {
                case "com.relaxsoul.instrumentalmusic.yearlysubs":
                    getSubscriptionsPreferences3().setYearlyInApp(true);
                    break;
                case "com.relaxsoul.onetimebuy":
                    getSubscriptionsPreferences3().setOneTimeSubscribed(true);
                    break;
                case "com.relaxsoul.instrumentalmusic.monthlysubs":
                    getSubscriptionsPreferences3().setMonthlyInApp(true);
                    break;
                case "com.relaxsoul.brainwaves.removeads":
                    getSubscriptionsPreferences3().setRemoveAdsPurchased(true);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The connection is ended only when the client is ready; a client that never finished
        // connecting is left as is.
        if (billingClient != null) {
            if (billingClient.isReady()) {
                billingClient.endConnection();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is torn down, so later lookups start from an empty cache for the
        // next view.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the inflated layout without attaching it to container; the fragment manager
        // attaches it.
        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BillingClient.Builder builder = BillingClient.newBuilder(requireContext());
        // Registers this fragment as the PurchasesUpdatedListener, so every flow result reaches
        // onPurchasesUpdated.
        builder.setListener(this);
        billingClient = builder.build();

        // The connection completes asynchronously. Prices and owned purchases appear only after
        // onBillingSetupFinished reports 0.
        billingClient.startConnection(this);
        // Safe to look up views here because onCreateView has already returned the root view.
        setupClickListeners();
    }

    public final void setSelectedPlan(String selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    /**
     * On response code 0 it asks for details of all four SKUs twice, once typed "subs" and once
     * "inapp". Both answers go to onSkuDetailsResponse, which matches by SKU name. Any other code
     * leaves the buttons with their layout text and never reads owned purchases.
     */
    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == 0) {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("com.relaxsoul.instrumentalmusic.monthlysubs");
            skuList.add("com.relaxsoul.instrumentalmusic.yearlysubs");
            skuList.add("com.relaxsoul.onetimebuy");
            skuList.add("com.relaxsoul.brainwaves.removeads");
            SkuDetailsParams.Builder paramsSubscription = SkuDetailsParams.newBuilder();
            paramsSubscription.setSkusList(skuList);
            paramsSubscription.setType("subs");
            billingClient.querySkuDetailsAsync(paramsSubscription.build(), this);

            // The same builder is reused with only the type changed. build() runs again so that
            // the second query gets its own params.
            paramsSubscription.setType("inapp");
            billingClient.querySkuDetailsAsync(paramsSubscription.build(), this);
        }
    }


    /**
     * No reconnection is attempted here; later flows use the existing client.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }


    /**
     * Puts each returned price on its button and stores the two subscription labels for
     * showMonthlySubscribed and showYearlySubscribed. It then calls queryPurchases, so owned items
     * overwrite their price labels with availed text. Because both detail queries answer here,
     * this happens once per response.
     */
    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        Iterator<SkuDetails> skuIterator;
        if (responseCode == 0) {
            if (skuDetailsList != null) {
                skuIterator = skuDetailsList.iterator();

                while (skuIterator.hasNext()) {
                    Button btnRemoveAds;
                    Button oneTimeButton;
                    Button yearlyButton;
                    Button monthlyButton;
                    String price;
                    SkuDetails skuDetail = skuIterator.next();
                    Log.i("checkSku", skuDetail.getPrice());
                    String str;
                    String sku = skuDetail.getSku();
                    // Details without a SKU cannot be matched to a button and are skipped.
                    if (sku == null) {
                        continue;
                    }

                    switch (sku) {
                        case "com.relaxsoul.brainwaves.removeads":
                            price = skuDetail.getPrice();
                            btnRemoveAds = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnRemoveAdsSubscriptions);
                            // With price "$0.99" this builds "REMOVE ADS\n\t\t\t$0.99\t\t\t". The
                            // format call below has no arguments.
                            str = "REMOVE ADS\n\t\t\t" + price + "\t\t\t";

                            str = String.format(str, Arrays.copyOf(new Object[0], 0));
                            btnRemoveAds.setText(str);
                            break;
                        case "com.relaxsoul.instrumentalmusic.yearlysubs":
                            price = skuDetail.getPrice();
                            yearlyButton = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions);
                            Object[] lp2 = new Object[]{price};

                            // %n inserts the line separator. With price "$9.99" the label is "
                            // YEARLY\n$9.99/year   ", which is kept in yearlyPriceText so it can
                            // be restored later.
                            String prc = String.format(" YEARLY%n%s/year   ", Arrays.copyOf(lp2, lp2.length));
                            yearlyPriceText = prc;
                            yearlyButton.setText(prc);
                            break;
                        case "com.relaxsoul.onetimebuy":
                            price = skuDetail.getPrice();
                            oneTimeButton = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnOneTimeSubscriptions);
                            // Built like the ad-removal label, for example "LIFE
                            // TIME\n\t\t\t$49.99\t\t\t".
                            str = "LIFE TIME\n\t\t\t" + price + "\t\t\t";

                            str = String.format(str, Arrays.copyOf(new Object[0], 0));
                            oneTimeButton.setText(str);
                            break;
                        case "com.relaxsoul.instrumentalmusic.monthlysubs":
                            price = skuDetail.getPrice();
                            monthlyButton = (Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions);
                            Object[] pk = new Object[]{price};

                            // With price "$1.99" the label is "MONTHLY\n$1.99/month". It is kept
                            // in monthlyPriceText.
                            String prc2 = String.format("MONTHLY%n%s/month", Arrays.copyOf(pk, pk.length));
                            monthlyPriceText = prc2;
                            monthlyButton.setText(prc2);
                            break;
                    }
                }

            }

            // Runs for every code 0 response, even when the list is null, so owned purchases are
            // still marked.
            queryPurchases();
        }

    }

    /**
     * Handles the outcome of every launched flow. An intent with the CompleteKeys action is always
     * broadcast at the end. The StateKeys extra is added only for codes 0 and 7, so receivers can
     * tell those outcomes apart by its presence. Codes 3 and 4 only show a toast, and other codes
     * send the bare intent without a message.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        Intent intent = new Intent(CompleteKeys.INSTANCE.getSubscribedKey());
        if (responseCode == 0) {
            Toast.makeText(requireActivity(), "Congratulation you are subscribed successfully", 1).show();
            intent.putExtra(StateKeys.INSTANCE.getSubscribedKey(), true);
            // For each purchase, queryPurchases refreshes the buttons and handlePurchase stores
            // the flag.
            if (purchases != null) {
                Iterator<Purchase> purchaseIterator = purchases.iterator();

                while (purchaseIterator.hasNext()) {
                    Purchase it = purchaseIterator.next();

                    queryPurchases();
                    handlePurchase(it);
                }
            }
        } else if (responseCode == 4) {
            Toast.makeText(requireActivity(), "Sorry We are not offering this service", 1).show();
        } else if (responseCode == 3) {
            Toast.makeText(requireActivity(), "Sorry We are not offering service in your area.", 1).show();
        } else if (responseCode == 7) {
            // Treated like success: the extra is set, the button for selectedPlan is marked, and
            // any purchases passed in are recorded. After a lifetime or remove-ads tap,
            // selectedPlan may still be empty, and then no subscription button changes.
            intent.putExtra(StateKeys.INSTANCE.getSubscribedKey(), true);
            if (selectedPlan.equals("monthlyRequired")) {
                showMonthlySubscribed();
            } else if (selectedPlan.equals("yearlyRequired")) {
                showYearlySubscribed();
            }

            Toast.makeText(requireActivity(), "You already Owned this item", 1).show();
            if (purchases != null) {
                Iterator<Purchase> ownedIterator = purchases.iterator();

                while (ownedIterator.hasNext()) {
                    Purchase ite = ownedIterator.next();
                    handlePurchase(ite);
                }
            }
        }

        // requireContext throws if the fragment is no longer attached when the result arrives.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the hint to the superclass only while the fragment is not hidden. Hints given
        // while it is hidden are dropped.
        if (!this.isHidden()) {
            super.setUserVisibleHint(isVisibleToUser);
        }

    }


    /**
     * Returns the view for id, found once in the fragment's root view and then served from the
     * cache. Before the view exists or after it is gone, getView is null, and this returns null
     * without caching. Callers that cast and use the result therefore need a live view. A lookup
     * that finds nothing stores null, so it is retried next time.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View rview = (View) viewCache.get(id);
        if (rview == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }

            rview = view.findViewById(id);
            viewCache.put(id, rview);
        }

        return rview;
    }


    /**
     * Safe to call before any lookup, since a null cache is skipped.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Built only on first access. LazyKt.lazy without a mode argument synchronizes the
     * initializer, so it runs once.
     */
    private final Lazy subscriptionsPreferencesLazy = LazyKt.lazy(new Function0<SubscriptionPrefs>() {
        @Override
        public SubscriptionPrefs invoke() {
            FragmentActivity activity = requireActivity();
            return new SubscriptionPrefs(activity);
        }
    });

    /**
     * Installs the initial handlers for all four buttons and needs the view to exist. The monthly
     * and yearly handlers also set selectedPlan, which onPurchasesUpdated reads later; the
     * lifetime and remove-ads handlers leave it unchanged. showMonthlySubscribed and
     * showYearlySubscribed later replace some of these listeners.
     */
    public final void setupClickListeners() {
        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnMonthlySubscriptions)).setOnClickListener(
                (new OnClickListener() {
            public final void onClick(View it) {
                launchMonthlyPurchase(SubscriptionFragment.this);
                // Set after the launch call because the purchase result is delivered later through
                // onPurchasesUpdated, not within launchMonthlyPurchase.
                setSelectedPlan("monthlyRequired");
            }
        }));

        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnYearlySubscriptions)).setOnClickListener(
                (new OnClickListener() {
                    public final void onClick(View it) {
                        launchYearlyPurchase(SubscriptionFragment.this);
                        // Gives onPurchasesUpdated the plan to mark if the result is code 7.
                        setSelectedPlan("yearlyRequired");
                    }
                }));

        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnOneTimeSubscriptions)).setOnClickListener(
                (new OnClickListener() {
                    public final void onClick(View it) {
                        launchOneTimePurchase(SubscriptionFragment.this);
                    }
                })
        );

        //RemoveAds

        ((Button) findViewCached(com.selmevel.rainonleaves.ResourceIds.btnRemoveAdsSubscriptions)).setOnClickListener(
                (new OnClickListener() {
                    public final void onClick(View it) {
                        launchRemoveAdsPurchase(SubscriptionFragment.this);
                    }
                })
        );
    }

    /**
     * Static forwarder used by the anonymous listeners; it calls launchYearlyFlow on the given
     * fragment.
     */
    private static final void launchYearlyPurchase(SubscriptionFragment fragment) {
        fragment.launchYearlyFlow();
    }

    /**
     * Forwards to launchMonthlyFlow on the given fragment.
     */
    private static final void launchMonthlyPurchase(SubscriptionFragment fragment) {
        fragment.launchMonthlyFlow();
    }

    /**
     * Forwards to launchOneTimeFlow on the given fragment.
     */
    private static final void launchOneTimePurchase(SubscriptionFragment fragment) {
        fragment.launchOneTimeFlow();
    }


    /**
     * Forwards to launchRemoveAdsFlow on the given fragment.
     */
    private static final void launchRemoveAdsPurchase(SubscriptionFragment fragment) {
        fragment.launchRemoveAdsFlow();
    }
}
