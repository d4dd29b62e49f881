// Stand-in for Google Play Billing's client (the Play Store's billing service is not on any machine
// here): see README. Only the members that BillingHelper calls, answering on the main thread from
// PlayStore below. It answers unpaid unless test code sets PlayStore.paid.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
    }

    object ProductType {
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(requireNotNull(listener) { "a PurchasesUpdatedListener is required" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }

    private val main = Handler(Looper.getMainLooper())
    @Volatile
    private var ready = false

    fun startConnection(listener: BillingClientStateListener) {
        main.post {
            ready = PlayStore.serviceAvailable
            listener.onBillingSetupFinished(
                if (ready) result(BillingResponseCode.OK)
                else result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.")
            )
        }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) = answer {
        val owned = synchronized(PlayStore) { PlayStore.purchases.toList() }
        listener.onQueryPurchasesResponse(it, if (params.productType == ProductType.SUBS) owned else emptyList())
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) = answer {
        listener.onProductDetailsResponse(it, params.productList.mapNotNull { product -> PlayStore.details(product.productId) })
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.")
        val productId = params.productDetailsParamsList.single().productDetails.productId
        if (PlayStore.details(productId) == null) return result(BillingResponseCode.ITEM_UNAVAILABLE, "$productId is not sold.")
        main.post {
            val purchase = PlayStore.buy(productId)
            if (purchase == null) purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No payment made."), null)
            else purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
        }
        return result(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) = answer {
        val purchase = synchronized(PlayStore) { PlayStore.purchases.find { p -> p.purchaseToken == params.purchaseToken } }
        purchase?.isAcknowledged = true
        listener.onAcknowledgePurchaseResponse(
            if (purchase != null) it else result(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown purchase token.")
        )
    }

    /** Posts [reply] to the main thread with OK, or answers SERVICE_DISCONNECTED before a connection. */
    private fun answer(reply: (BillingResult) -> Unit) {
        main.post {
            if (ready) reply(result(BillingResponseCode.OK))
            else reply(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected."))
        }
    }

    private fun result(code: Int, message: String = "") = BillingResult(code, message)
}

/**
 * The store behind the stand-in, one per process like the Play Store on a device. It sells the
 * app's two subscriptions. Nobody pays outside the tests: only test code sets [paid], so that a
 * purchase flow buys its product and the purchases query lists it.
 */
object PlayStore {
    private val prices = mapOf("yearly_premium" to "$29.99", "premium" to "$3.99")

    @Volatile
    var paid = false

    /** False makes the billing service unreachable, as on a device without the store. */
    @Volatile
    var serviceAvailable = true

    /** The user's purchases, kept across connections. */
    val purchases = mutableListOf<Purchase>()

    internal fun details(productId: String) = prices[productId]?.let { price ->
        val phases = ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(price)))
        ProductDetails(productId, listOf(ProductDetails.SubscriptionOfferDetails("offer-$productId", phases)))
    }

    /** Buys [productId] when the user pays, as the store's purchase screen would. */
    fun buy(productId: String): Purchase? = synchronized(this) {
        if (!paid || prices[productId] == null) return null
        Purchase("token-${purchases.size + 1}-$productId").also { purchases += it }
    }
}
