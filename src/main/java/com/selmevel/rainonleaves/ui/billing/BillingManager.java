/*
 * Connects a Play Billing client and, once setup reports success, rebuilds the stored purchase
 * flags from the purchases the client currently holds. Call init first: it builds the client,
 * starts the asynchronous connection and creates the SubscriptionPrefs that checkPurchases writes
 * to. When the connection result arrives, onBillingSetupFinished runs checkPurchases. That method
 * queries subscriptions and then one-time products, and turns each matching product id into a true
 * flag.
 */
package com.selmevel.rainonleaves.ui.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    private BillingClient billingClient;
    private Activity activity;
    /**
     * Created in init, so it is null until init has run.
     */
    public SubscriptionPrefs subscriptionsPreferences;

    public BillingManager(Activity activity) {
        // Fails fast if the activity is null, because both the client builder and the prefs need
        // it.
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    public final void init() {
        initBillingClient();
        subscriptionsPreferences = new SubscriptionPrefs(activity);
    }

    private final void initBillingClient() {
        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(activity);
        billingClientBuilder.setListener(this);
        BillingClient build = billingClientBuilder.build();

        // The builder result is checked for null before it is stored.
        Intrinsics.checkExpressionValueIsNotNull(build, "BillingClient.newBuilder\u2026setListener(this).build()");
        billingClient = build;
        // The connection result comes back to this object through onBillingSetupFinished.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(int i2) {
        // A code of 0 is the billing library's OK result, so purchases are read only after a
        // successful setup.
        if (i2 == 0)
            checkPurchases();
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    // Clears all stored purchase flags, then sets the ones for the purchases the client reports
    private void checkPurchases() {
        // Any exception, such as one from a query or a null purchase list, is only logged. Flags
        // already reset or set before the failure stay as they are.
        try {
            // If the client is not ready, the method returns before the reset, so the previous
            // flags are kept.
            if (!billingClient.isReady())
                return;

            Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases("subs");
            Log.d("checkPurchase", "Purchase Result");
            // All four flags are cleared before any are set, so a purchase the client no longer
            // reports ends up false. The one-time and remove-ads flags are cleared here but set
            // only in the in-app loop below.
            subscriptionsPreferences.setMonthlyInApp(false);
            subscriptionsPreferences.setYearlyInApp(false);
            subscriptionsPreferences.setOneTimeSubscribed(false);
            subscriptionsPreferences.setRemoveAdsPurchased(false);

            Intrinsics.checkExpressionValueIsNotNull(subscriptionResult, "subscriptionResult");

            for (Purchase purchase : subscriptionResult.getPurchasesList()) {
                Intrinsics.checkExpressionValueIsNotNull(purchase, "purchase");

                String sku = purchase.getSku();
                if (sku == null)
                    continue;

                // Each hash case still checks the full string with equals, so a different id with
                // the same hash sets no flag.
                switch (sku.hashCode()) {
                    case 609129488: {
                        if (sku.equals("com.relaxsoul.instrumentalmusic.yearlysubs")) {
                            subscriptionsPreferences.setYearlyInApp(true);
                        }
                        break;
                    }
                    case 1668411853: {
                        if (sku.equals("com.relaxsoul.instrumentalmusic.monthlysubs")) {
                            subscriptionsPreferences.setMonthlyInApp(true);
                        }
                        break;
                    }
                }
            }

            // The variable is reused for the in-app product query.
            subscriptionResult = billingClient.queryPurchases("inapp");

            for (Purchase purchase: subscriptionResult.getPurchasesList()) {
                Intrinsics.checkExpressionValueIsNotNull(purchase, "purchase");
                // areEqual is null-safe, so a purchase with a null id matches neither check.
                if (Intrinsics.areEqual((Object) purchase.getSku(), (Object) "com.relaxsoul.onetimebuy")) {
                    subscriptionsPreferences.setOneTimeSubscribed(true);
                }
                if (Intrinsics.areEqual((Object) purchase.getSku(), (Object) "com.relaxsoul.brainwaves.removeads")) {
                    subscriptionsPreferences.setRemoveAdsPurchased(true);
                }
            }
        } catch (Exception exception) {
            Log.e("checkPurchase", exception.getMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(int i2, List<Purchase> list) {

    }
}
