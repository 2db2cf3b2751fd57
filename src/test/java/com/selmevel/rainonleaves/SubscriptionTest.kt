package com.selmevel.rainonleaves

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.hasAdFreeAccess
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.util.CompleteKeys
import com.selmevel.rainonleaves.util.StateKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The subscription screen and BillingManager against the unpaid billing stand-in. */
class SubscriptionTest : AppTest() {

    private fun DashboardActivity.button(id: Int) = findViewById<Button>(id)

    @Test
    fun unpaidStoreShowsNoPricesOwnsNothingAndAPurchaseEndsUnpaid() {
        val dashboard = launchDashboard().get()
        dashboard.showSubscriptionFragment()
        idle(0)
        // No SKU details: the buttons keep their labels; nothing owned: every plan stays on offer.
        val buttons = mapOf(
            ResourceIds.btnMonthlySubscriptions to R.string.subscription_monthly,
            ResourceIds.btnYearlySubscriptions to R.string.subscription_yearly,
            ResourceIds.btnOneTimeSubscriptions to R.string.subscription_one_time,
            ResourceIds.btnRemoveAdsSubscriptions to R.string.subscription_remove_ads)
        for ((id, label) in buttons) {
            assertEquals(app.getString(label), dashboard.button(id).text.toString())
            assertTrue(dashboard.button(id).hasOnClickListeners())
        }
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(ResourceIds.subscriptionButtonsLayout).visibility)

        var subscribed: Boolean? = null
        // The receiver is registered before the click and subscribed starts as null, so asserting
        // false proves that a broadcast arrived, not just that none came.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                subscribed = intent.getBooleanExtra(StateKeys.INSTANCE.subscribedKey, false)
            }
        }, IntentFilter(CompleteKeys.INSTANCE.subscribedKey))
        dashboard.button(ResourceIds.btnMonthlySubscriptions).performClick()
        idle(0)
        assertEquals(false, subscribed)
        assertFalse(hasAdFreeAccess(SubscriptionPrefs(app)))
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun billingManagerResetsAndSetsFlagsFromTheStoreAtEachStart() {
        // Monthly is stored as true, but the store reports only the yearly subscription and the
        // remove-ads item, so reading false below shows that the start overwrote the old flag.
        SubscriptionPrefs(app).setMonthlyInApp(true)
        BillingClient.addPurchaseForTest("subs", "com.relaxsoul.instrumentalmusic.yearlysubs")
        BillingClient.addPurchaseForTest("inapp", "com.relaxsoul.brainwaves.removeads")
        val controller = launchDashboard()
        val prefs = SubscriptionPrefs(app)
        // Each getter's default is the opposite of the expected value, so a flag that was never
        // written fails the check instead of passing by default.
        assertEquals(listOf(false, true, false, true), listOf(prefs.isMonthlyInApp(true), prefs.isYearlyInApp(false),
            prefs.isOneTimeSubscribed(true), prefs.isRemoveAdsPurchased(false)))
        // The subscription screen shows the owned items and no longer offers them.
        val dashboard = controller.get()
        dashboard.showSubscriptionFragment()
        idle(0)
        assertEquals(app.getString(R.string.YearlySubscriptionAvailed), dashboard.button(ResourceIds.btnYearlySubscriptions).text.toString())
        assertEquals(app.getString(R.string.RemoveAdsSubscriptionAvailed), dashboard.button(ResourceIds.btnRemoveAdsSubscriptions).text.toString())
        assertFalse(dashboard.button(ResourceIds.btnYearlySubscriptions).hasOnClickListeners())
        assertFalse(dashboard.button(ResourceIds.btnRemoveAdsSubscriptions).hasOnClickListeners())

        // With the store emptied, only the fresh query on the restart can take away the flags set
        // from the earlier purchases.
        BillingClient.clearPurchasesForTest()
        controller.pause().stop().start()
        idle(0)
        assertFalse(hasAdFreeAccess(prefs))
    }
}
