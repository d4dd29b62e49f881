/*
 * Shows the home screen, wires six buttons to the activities they open, and keeps a premium flag
 * in isPremiumUser. A BillingHelper is built with a callback that writes that flag, its connection
 * is started, and the status is checked once in onCreate and again in onResume while the flag is
 * still false. The flag is only written, never read, in this class. The one visible effect of a
 * premium result is the upgrade button's text changing to "Subscribed".
 */
package com.landeren.mbappe

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.ComponentActivity

class MainActivity : ComponentActivity() {

    private val TAG = "MainActivity"
    /**
     * Starts false and is set only by the BillingHelper callbacks below, so until a check reports
     * true the activity treats the user as not premium.
     */
    private var isPremiumUser: Boolean = false

        /**
         * Because it is lateinit, every use, including the one in onResume, needs onCreate to have
         * reached the assignment below first.
         */
        private lateinit var billingHelper: BillingHelper


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main)

            // Any exception from a view lookup or the billing setup is caught and logged. The
            // screen still opens, but the buttons after the failing step get no listeners.
            try {

                val wallpapersBtn: Button = findViewById(R.id.wallpapersBtn)
                val quotesBtn: Button = findViewById(R.id.quotesBtn)
                val factsBtn: Button = findViewById(R.id.factsBtn)
                val quizBtn: Button = findViewById(R.id.quizBtn)
                val videosBtn: Button = findViewById(R.id.videosBtn)
                val upgradeBtn: Button = findViewById(R.id.premiumBtn)


                // Initialize BillingHelper with a callback for premium status
                billingHelper = BillingHelper(this) { isPremium ->
                    isPremiumUser = isPremium // Update premium status
                }

                // Started before the status check below. The same order is kept in every activity
                // here that uses BillingHelper.
                billingHelper.startBillingConnection() // Establish connection


                billingHelper.checkIfUserIsPremium(
                    onSuccess = { isPremium ->
                        isPremiumUser = isPremium
                        if (isPremium) {
                            // Only a true result changes the UI. A false result leaves the
                            // layout's text, and the button opens PremiumActivity either way.
                            upgradeBtn.setText("Subscribed")
                        }
                    },
                    onError = { error ->
                        Log.e("MainActivitySubscriptionError", "Error checking premium status in MainActivity: ${error.message}")
                    }
                )


                //Intent to launch different activities
                wallpapersBtn.setOnClickListener {
                    val intent = Intent(this, GalleryActivity::class.java)
                    startActivity(intent)
                }

                //Intent to launch different activities
                quotesBtn.setOnClickListener {
                    val intent = Intent(this, QuotesActivity::class.java)
                    startActivity(intent)
                }

                //Intent to launch different activities
                factsBtn.setOnClickListener {
                    val intent = Intent(this, FactsActivity::class.java)
                    startActivity(intent)
                }

                //Intent to launch different activities
                quizBtn.setOnClickListener {
                    val intent = Intent(this, QuizCategoryActivity::class.java)
                    startActivity(intent)
                }

                //Intent to launch different activities
                videosBtn.setOnClickListener {
                    val intent = Intent(this, VideosActivity::class.java)
                    startActivity(intent)
                }

                // Intent for premium behavior

                upgradeBtn.setOnClickListener {
                    val intent = Intent(this, PremiumActivity::class.java)
                    startActivity(intent)
                }


            } catch (e: Exception) {
                // The error is only logged under the class tag and is not shown to the user.
                Log.e(TAG, "Error in onCreate()", e) // Log the exception
            }
        }


    override fun onResume(){
        super.onResume()

        // Re-check the premium status if the user is not premium yet
        if (!isPremiumUser){
            billingHelper.checkIfUserIsPremium(
                onSuccess = { isPremium ->
                    isPremiumUser = isPremium
                },
                onError = { error ->
                    Log.e("MainActivitySubscriptionError", "Error checking premium status in MainActivity OnResume: ${error.message}")
                })}

    }


    // --- Button Click Handlers (Independent of Activity Lifecycle) ---
        fun onClickWallpapersBtn(view: View) {
            // These handlers start the same activities as the listeners in onCreate, plus
            // AboutUsActivity, which has no listener there. The View argument is not used.
            startActivity(Intent(this, GalleryActivity::class.java))
        }

        fun onClickQuotesBtn(view: View) {
            startActivity(Intent(this, QuotesActivity::class.java))
        }

        fun onClickFactsBtn(view: View) {
            startActivity(Intent(this, FactsActivity::class.java))
        }

        fun onClickAboutUsBtn(view: View) {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
}
