/*
 * Robolectric tests of the support screen, purchases and ads. The static offered and owned lists
 * of BillingClient are filled by reflection to control what the store reports, and are emptied
 * after each test. part() reads an object's private field of a given type, which is how the test
 * reaches the purchase listener and the interstitial ad held inside the activity.
 */
package com.e.cspfond

import android.view.View
import androidx.lifecycle.LifecycleRegistry
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.e.cspfond.db.SPManager
import com.e.cspfond.services.ForegroundService
import com.e.cspfond.ui.MainActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    @Suppress("UNCHECKED_CAST")
    private fun store(list: String) =
        BillingClient::class.java.getDeclaredField(list).apply { isAccessible = true }.get(null) as MutableList<Any>

    private fun <T> Any.part(type: Class<T>): T =
        type.cast(javaClass.declaredFields.first { type.isAssignableFrom(it.type) }.apply { isAccessible = true }.get(this))

    private fun purchase() = Purchase()

    private fun MainActivity.interstitial() = part(InterstitialAd::class.java)

    private fun MainActivity.observers() = (lifecycle as LifecycleRegistry).observerCount

    @After
    fun emptyTheStore() {
        store("offered").clear()
        store("owned").clear()
    }

    @Test
    fun supportScreenShowsPricesAndAPurchaseStartsTheDownload() {
        // One SkuDetails per product, built from JSON that holds only the product id and price
        // shown on the screen.
        listOf("all_file" to "1 €", "all_file_max" to "2 €", "all_file_max_wow" to "3 €").forEach { (id, price) ->
            store("offered") += SkuDetails("{\"productId\":\"$id\",\"price\":\"$price\"}")
        }
        val activity = launch().get()
        drawer(activity, R.id.coffee)
        assertEquals("Support the app", activity.title)
        assertEquals(listOf("1 €", "2 €", "3 €", "Support"), screenTexts(activity))
        // Each of the three buy buttons ends in an ERROR toast, three in all, and none of them
        // marks the app as paid or shows the load button.
        for (button in listOf(R.id.loadAll, R.id.loadAllMax, R.id.loadAllMaxWOW)) {
            activity.findViewById<View>(button).performClick()
            settle()
            assertEquals("ERROR", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(3, ShadowToast.shownToastCount())
        assertFalse(SPManager.isBuy)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.load).visibility)
        activity.findViewById<View>(R.id.patrion).performClick()
        assertEquals("https://support-page.example/app", shadowOf(activity).nextStartedActivity.dataString)

        // Reaches the listener inside the click handler's billing client and reports a successful
        // purchase directly. That alone sets isBuy and starts ForegroundService.
        val buy = shadowOf(activity.findViewById<View>(R.id.loadAll)).onClickListener.part(GooglePlayBuy::class.java)
        buy.part(BillingClient::class.java).part(PurchasesUpdatedListener::class.java)
            .onPurchasesUpdated(BillingClient.BillingResponse.OK, listOf(purchase()))
        assertTrue(SPManager.isBuy)
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ForegroundService::class.java.name, service.component!!.className)
    }

    @Test
    fun unpaidStartRequestsTheBannerAndTheInterstitialThatCountedEventsWouldShow() {
        val activity = launch().get()
        assertTrue(activity.findViewById<AdView>(R.id.adView).isLoading)
        assertTrue(activity.interstitial().isLoading)
        // Adds events until the counter is a multiple of 9. The interstitial is not loaded at that
        // point, so no activity is started.
        do App.addAdsEvent() while (App.adsEvents.value!! % 9 != 0)
        settle()
        assertFalse(activity.interstitial().isLoaded)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPurchaseTheStoreReportsMakesTheNextStartFreeOfAds() {
        // An owned purchase reported by the store turns isBuy on as soon as the support screen
        // opens, and shows the load button.
        store("owned") += purchase()
        val unpaid = launch().get()
        drawer(unpaid, R.id.coffee)
        assertTrue(SPManager.isBuy)
        assertEquals(View.VISIBLE, unpaid.findViewById<View>(R.id.load).visibility)
        val paid = launch().get()
        assertNull(paid.findViewById<View>(R.id.adView))
        assertFalse(paid.interstitial().isLoading)
        // The paid start has no ad view, loads no interstitial and registers one lifecycle
        // observer fewer than the unpaid start.
        assertEquals(unpaid.observers() - 1, paid.observers())
    }
}
