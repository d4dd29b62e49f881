/*
 * Wraps a BillingClient so callers can ask for subscription status, prices and purchases without
 * managing the connection themselves. Each request passes through whenConnected, which runs it at
 * once on a live connection, or queues it in waiting and calls connect. When setup finishes, the
 * queue is drained with null or the connection error. connected, connecting and waiting are
 * changed only inside onMain blocks and the setup listener. Purchase results arrive separately
 * through the builder's listener into onPurchasesUpdated, which acknowledges new purchases and
 * reports each one through onPremiumUpdated(true) and onPurchaseComplete.
 */
package com.landeren.mbappe

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The app's subscriptions through Google Play Billing. An owned, purchased subscription makes the
 * user premium. Requests made before the connection is ready wait for it, and a failed connection
 * reaches their onError. Every callback arrives on the main thread.
 */
class BillingHelper(
    context: Context,
    private val onPremiumUpdated: (Boolean) -> Unit,
    private val onPurchaseComplete: () -> Unit
) {
    /**
     * Leaves onPurchaseComplete a no-op, for callers that only track premium status.
     */
    constructor(context: Context, onPremiumUpdated: (Boolean) -> Unit) : this(context, onPremiumUpdated, {})

    /**
     * Log tag; PremiumTest reads the log lines back under this tag.
     */
    private val TAG = "BillingHelper"
    /**
     * Used by onMain to move work from other threads onto the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Touched on the main thread only.
    private var connected = false
    /**
     * True while a startConnection is in flight, so further requests join waiting instead of
     * starting a second attempt.
     */
    private var connecting = false
    /**
     * Requests held until setup finishes; each gets null to run, or the connection error to
     * report.
     */
    private val waiting = mutableListOf<(Exception?) -> Unit>()

    private val billingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases()
        .build()

    /**
     * Optional early connection; every request also calls connect itself when not connected.
     */
    fun startBillingConnection() = onMain { connect() }

    /**
     * Premium means at least one SUBS purchase in the PURCHASED state; an empty list, or only
     * pending purchases, gives false.
     */
    fun checkIfUserIsPremium(onSuccess: (Boolean) -> Unit, onError: (Exception) -> Unit) = whenConnected(onError) {
        val params = QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingResponseCode.OK) {
                onSuccess(purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
            } else {
                onError(Exception(failed("Purchases query", result)))
            }
        }
    }

    /** Gives the subscription's first price, or null when the store has no such product. */
    fun getFormattedPrice(productId: String, onSuccess: (String?) -> Unit, onError: (Exception) -> Unit) =
        queryProduct(productId, onError) { details ->
            onSuccess(details?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice)
        }

    /**
     * Starts checkout with the product's first offer. Failures are only logged, and the purchase
     * outcome arrives later through onPurchasesUpdated, not from this call.
     */
    fun launchSubscription(activity: Activity, productId: String) =
        queryProduct(productId, { error -> Log.e(TAG, "Cannot start the purchase of $productId", error) }) { details ->
            val offerToken = details?.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (details == null || offerToken == null) {
                Log.e(TAG, "The store does not sell $productId")
            } else {
                val product = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details).setOfferToken(offerToken).build()
                val result = billingClient.launchBillingFlow(
                    activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build()
                )
                // OK here only means the flow opened.
                if (result.responseCode != BillingResponseCode.OK) Log.e(TAG, failed("Purchase flow", result))
            }
        }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Any non-OK code, including a cancelled or unpaid flow, ends here with an info log and no
        // callbacks.
        if (result.responseCode != BillingResponseCode.OK) {
            Log.i(TAG, "No purchase made: ${result.responseCode} ${result.debugMessage}")
            return
        }
        // Pending purchases are skipped, and a null list acts as empty.
        for (purchase in purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            // An already acknowledged purchase completes at once; a new one completes only after
            // the acknowledgement returns OK.
            if (purchase.isAcknowledged) {
                purchaseComplete()
            } else {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(params) { ack ->
                    if (ack.responseCode == BillingResponseCode.OK) purchaseComplete()
                    else Log.e(TAG, failed("Acknowledgement", ack))
                }
            }
        }
    }

    /**
     * Runs once per completed purchase, so two purchases in one update fire both callbacks twice.
     */
    private fun purchaseComplete() {
        onPremiumUpdated(true)
        onPurchaseComplete()
    }

    /**
     * Asks for one SUBS product. details is null when the store returns none for that id, and a
     * non-OK reply goes to onError instead.
     */
    private fun queryProduct(productId: String, onError: (Exception) -> Unit, onDetails: (ProductDetails?) -> Unit) =
        whenConnected(onError) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(ProductType.SUBS).build()
            val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
            billingClient.queryProductDetailsAsync(params) { result, details ->
                if (result.responseCode == BillingResponseCode.OK) onDetails(details.firstOrNull())
                else onError(Exception(failed("Product details query", result)))
            }
        }

    /** Runs [request] once connected, connecting first where needed. */
    private fun whenConnected(onError: (Exception) -> Unit, request: () -> Unit) = onMain {
        if (connected) {
            request()
        } else {
            // The wrapper decides between running request and calling onError only once setup
            // reports.
            waiting += { error -> if (error == null) request() else onError(error) }
            // Returns early if an attempt is already running, so the queued request waits for that
            // attempt.
            connect()
        }
    }

    private fun connect() {
        // A failed attempt leaves both flags false, so the next request tries again.
        if (connected || connecting) return
        connecting = true
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                connecting = false
                connected = result.responseCode == BillingResponseCode.OK
                val error = if (connected) null else Exception(failed("Billing connection", result))
                // The list is copied and cleared before any request runs, so anything a request
                // adds to waiting is kept for a later attempt rather than run in this loop.
                val requests = waiting.toList()
                waiting.clear()
                requests.forEach { it(error) }
            }

            // Only marks the link down; the next request through whenConnected reconnects.
            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /**
     * For example, code 3 with message "Billing service unavailable on device." gives "Billing
     * connection failed (3): Billing service unavailable on device."
     */
    private fun failed(what: String, result: BillingResult) =
        "$what failed (${result.responseCode}): ${result.debugMessage}"
}
