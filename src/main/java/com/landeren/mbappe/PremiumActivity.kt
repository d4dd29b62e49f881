/*
 * Lets the user buy one of two subscriptions: yearly under the product id "yearly_premium" and
 * monthly under "premium". onCreate builds a BillingHelper whose onPurchaseComplete shows a
 * thank-you toast and finishes the activity, then starts its connection. Next, on a new thread, it
 * checks the premium status and asks for both formatted prices. A premium result hides the two
 * subscribe buttons and shows the already-subscribed one, and each non-empty price is written into
 * its button's label. The click handlers log an analytics event and then pass the matching product
 * id to launchSubscription.
 */
package com.landeren.mbappe

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.concurrent.thread

class PremiumActivity : ComponentActivity() {

    private var isPremiumUser: Boolean = false
    private lateinit var billingHelper: BillingHelper
    /**
     * Obtained when the activity is constructed, through the Firebase KTX accessor, and used only
     * by the two click handlers.
     */
    val analytics: FirebaseAnalytics = Firebase.analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        try {

            val subscribeButtonYearly: Button = findViewById(R.id.btnSubscribeYearly)
            val subscribeButtonMonthly: Button = findViewById(R.id.btnSubscribeMonthly)
            val subscribedButton: Button = findViewById(R.id.btnAlreadySubscribed)

            // Initialize BillingHelper with a callback for premium status
            billingHelper = BillingHelper(
                context = this,
                onPremiumUpdated = { isPremium ->
                    // This lambda is called when premium status is updated.
                    isPremiumUser = isPremium
                },
                onPurchaseComplete = {
                    // Called once the purchase is complete.
                    Toast.makeText(this@PremiumActivity, "You are a Premium member, Thank you for subscribing!", Toast.LENGTH_SHORT).show()
                    runOnUiThread {
                        // Wrapped in runOnUiThread so that finish() runs on the main thread
                        // whichever thread delivers the purchase callback.
                        finish()
                    }
                }
            )
            billingHelper.startBillingConnection() // Establish connection


            // Start a background thread for asynchronous operations
            thread {
                // Check for premium status

                billingHelper.checkIfUserIsPremium(
                    onSuccess = { isPremium ->
                        isPremiumUser = isPremium
                        if (isPremium){
                            subscribeButtonYearly.visibility = View.GONE
                            subscribeButtonMonthly.visibility = View.GONE
                            subscribedButton.visibility = View.VISIBLE
                        }
                    },
                    onError = { error ->
                        Log.e("PremiumActivitySubscriptionError", "Error checking premium status PremiumActivity: ${error.message}")
                        Toast.makeText(this,"Please check your Internet and try again.", Toast.LENGTH_LONG).show()
                        finish()
                    }
                )

                // Fetch the subscription prices

                billingHelper.getFormattedPrice(
                    productId = "yearly_premium",
                    onSuccess = { formattedPrice ->
                        if (!formattedPrice.isNullOrEmpty()) {
                            subscribeButtonYearly.text = "Subscribe for $formattedPrice / year"
                        }
                    },
                    onError = { error ->
                        Log.e("PremiumActYearPriceError", "Error fetching yearly premium price: ${error.message}")
                    }
                )

                billingHelper.getFormattedPrice(
                    productId = "premium",
                    onSuccess = { formattedPrice ->
                        if (!formattedPrice.isNullOrEmpty()) {
                            subscribeButtonMonthly.text = "Subscribe for $formattedPrice / month"
                        }
                    },
                    onError = { error ->
                        Log.e("PremiumActMonthPriceError", "Error fetching monthly premium price PremiumActivity: ${error.message}")
                    }
                )
        }

    } catch (e: Exception) {
        // This catches only exceptions thrown while onCreate itself runs. Code inside the thread
        // block runs outside this try.
        Log.e("PremiumActivity", "Error in onCreate()", e)
    }
}


    // --- Button Click Handlers (Independent of Activity Lifecycle) ---

    fun onClickSubscribeYearlyBtn(view: View) {
        // The analytics event, with its item_name parameter, is logged before the purchase flow is
        // launched. Both handlers follow this order.
        val bundle = Bundle()
        bundle.putString("item_name", "yearly_subscription")
        analytics.logEvent("mbappe_subscription_yearly_button_clicked", bundle)
        // "yearly_premium" matches the id used to fetch the yearly price in onCreate.
        billingHelper.launchSubscription(this, "yearly_premium")
    }

    fun onClickSubscribeMonthlyBtn(view: View) {
        val bundle = Bundle()
        bundle.putString("item_name", "monthly_subscription")
        analytics.logEvent("mbappe_subscription_monthly_button_clicked", bundle)
        billingHelper.launchSubscription(this, "premium")
    }

}
