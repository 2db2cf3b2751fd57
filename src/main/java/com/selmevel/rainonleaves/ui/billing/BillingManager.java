package com.selmevel.rainonleaves.ui.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs;

import java.util.List;

public final class BillingManager implements g, c_2 {
    private com.android.billingclient.api.b_2 billingClient;
    private Activity activity;
    public SubscriptionPrefs subscriptionsPreferences;

    public BillingManager(Activity activity) {
        d.y.d.g.b(activity, "activity");
        this.activity = activity;
    }

    public final void init() {
        initBillingClient();
        subscriptionsPreferences = new SubscriptionPrefs(activity);
    }

    private final void initBillingClient() {
        com.android.billingclient.api.b_2.b_3 billingClientBuilder = com.android.billingclient.api.b_2.a(activity);
        billingClientBuilder.a(this);
        com.android.billingclient.api.b_2 build = billingClientBuilder.a();

        d.y.d.g.a(build, "BillingClient.newBuilder\u2026setListener(this).build()");
        billingClient = build;
        billingClient.a(this);
    }

    @Override
    public void c(int i2) {
        if (i2 == 0)
            checkPurchases();
    }

    @Override
    public void f() {

    }

    // Clears all stored purchase flags, then sets the ones for the purchases the client reports
    private void checkPurchases() {
        try {
            if (!billingClient.b())
                return;

            f.a_2 subscriptionResult = billingClient.a("subs");
            Log.d("checkPurchase", "Purchase Result");
            subscriptionsPreferences.setMonthlyInApp(false);
            subscriptionsPreferences.setYearlyInApp(false);
            subscriptionsPreferences.setOneTimeSubscribed(false);
            subscriptionsPreferences.setRemoveAdsPurchased(false);

            d.y.d.g.a(subscriptionResult, "subscriptionResult");

            for (f purchase : subscriptionResult.a()) {
                d.y.d.g.a(purchase, "purchase");

                String sku = purchase.d();
                if (sku == null)
                    continue;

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

            subscriptionResult = billingClient.a("inapp");

            for (f purchase: subscriptionResult.a()) {
                d.y.d.g.a(purchase, "purchase");
                if (d.y.d.g.a((Object) purchase.d(), (Object) "com.relaxsoul.onetimebuy")) {
                    subscriptionsPreferences.setOneTimeSubscribed(true);
                }
                if (d.y.d.g.a((Object) purchase.d(), (Object) "com.relaxsoul.brainwaves.removeads")) {
                    subscriptionsPreferences.setRemoveAdsPurchased(true);
                }
            }
        } catch (Exception exception) {
            Log.e("checkPurchase", exception.getMessage());
        }
    }

    @Override
    public void a(int i2, List<f> list) {

    }
}
