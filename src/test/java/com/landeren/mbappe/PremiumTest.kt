/*
 * Checks the premium screen against PlayStore: the prices shown, the analytics logged for each
 * button, purchase completion, a failing service, and BillingHelper's answer for an unknown
 * product. AppTest starts each test unpaid with the service available, so purchase flows end with
 * no purchase unless a test sets PlayStore.paid or calls subscribe.
 */
package com.landeren.mbappe

import android.view.View
import android.widget.Button
import com.android.billingclient.api.PlayStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class PremiumTest : AppTest() {

    @Test
    fun showsStorePricesAndEachSubscribeClickLogsAndStartsAnUnpaidFlow() {
        val premium = start(PremiumActivity::class.java)
        val yearly = premium.findViewById<Button>(R.id.btnSubscribeYearly)
        val monthly = premium.findViewById<Button>(R.id.btnSubscribeMonthly)
        // The prices come from PlayStore's table: yearly_premium at $29.99 and premium at $3.99.
        idle { yearly.text == "Subscribe for $29.99 / year" && monthly.text == "Subscribe for $3.99 / month" }
        assertEquals(View.GONE, premium.findViewById<View>(R.id.btnAlreadySubscribed).visibility)

        click(premium, R.id.btnSubscribeYearly)
        click(premium, R.id.btnSubscribeMonthly)
        assertEquals(
            listOf(
                "event mbappe_subscription_yearly_button_clicked {item_name=yearly_subscription}",
                "event mbappe_subscription_monthly_button_clicked {item_name=monthly_subscription}"
            ),
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        )
        // While unpaid, buy returns null, which comes back as USER_CANCELED, so each click logs
        // one "No purchase made" line.
        assertEquals(2, ShadowLog.getLogsForTag("BillingHelper").count { it.msg.startsWith("No purchase made") })
        assertTrue(PlayStore.purchases.isEmpty())
        assertFalse(premium.isFinishing)
    }

    @Test
    fun subscriberSeesOnlyAlreadySubscribed() {
        subscribe()
        val premium = start(PremiumActivity::class.java)
        idle { premium.findViewById<View>(R.id.btnAlreadySubscribed).visibility == View.VISIBLE }
        assertEquals(View.GONE, premium.findViewById<View>(R.id.btnSubscribeYearly).visibility)
        assertEquals(View.GONE, premium.findViewById<View>(R.id.btnSubscribeMonthly).visibility)
    }

    @Test
    fun completedPurchaseIsAcknowledgedThankedAndClosesTheScreen() {
        val premium = start(PremiumActivity::class.java)
        // Paid just before the click, so the flow buys a purchase that still needs acknowledging.
        PlayStore.paid = true
        click(premium, R.id.btnSubscribeYearly)
        idle { premium.isFinishing }
        assertEquals("You are a Premium member, Thank you for subscribing!", ShadowToast.getTextOfLatestToast())
        assertTrue(PlayStore.purchases.single().isAcknowledged)
    }

    @Test
    fun failedStatusCheckToastsAndClosesTheScreen() {
        // With the service down, setup answers BILLING_UNAVAILABLE, so every queued request gets
        // the connection error.
        PlayStore.serviceAvailable = false
        val premium = start(PremiumActivity::class.java)
        idle { premium.isFinishing }
        assertEquals("Please check your Internet and try again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun priceOfAProductTheStoreDoesNotSellIsNull() {
        // Uses the two-argument constructor, with the trailing lambda as onPremiumUpdated.
        val billing = BillingHelper(RuntimeEnvironment.getApplication()) {}
        var price: String? = "not answered"
        billing.startBillingConnection()
        // lifetime_premium is not in PlayStore's prices, so the query returns OK with an empty
        // list and onSuccess gets null.
        billing.getFormattedPrice("lifetime_premium", onSuccess = { price = it }, onError = { fail(it.message) })
        idle { price != "not answered" }
        assertNull(price)
    }
}
