/*
 * Lists ten quiz topics and opens QuizActivity with a "quizId" extra naming the chosen one. Three
 * topics (quiz1, quiz2 and quiz4) always open. The other seven (quiz3 and quiz5 through quiz10)
 * open only when isPremiumUser is true; otherwise they send the user to PremiumActivity through
 * showPremiumDialog. The flag is filled in by a BillingHelper that onCreate creates, connects and
 * queries, following the same callback pattern as the other activities. Because the flag is read
 * at tap time, a status that arrives after the screen appears still applies to later taps.
 */
package com.landeren.mbappe

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.activity.ComponentActivity

class QuizCategoryActivity : ComponentActivity() {

    /**
     * Read by every premium click listener on each tap. It stays false until a BillingHelper
     * callback reports true, so early taps lead to PremiumActivity.
     */
    private var isPremiumUser: Boolean = false
    /**
     * Because it is lateinit, it is assigned in onCreate, and this class uses it only there.
     */
    private lateinit var billingHelper: BillingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_category)

        // All ten ids are looked up first. If any lookup throws, no listener below is set and the
        // error is only logged.
        try {
            val takePersonalQuizBtn: Button = findViewById(R.id.takePersonalQuizBtn)
            val takeClubQuizBtn: Button = findViewById(R.id.takeClubQuizBtn)
            val takeInternationalQuizBtn: Button = findViewById(R.id.takeInternationalQuizBtn)
            val takeFamilyQuizBtn: Button = findViewById(R.id.takeFamilyQuizBtn)
            val takeEarlyQuizBtn: Button = findViewById(R.id.takeEarlyQuizBtn)
            val takeWorldQuizBtn: Button = findViewById(R.id.takeWorldQuizBtn)
            val takeRecordQuizBtn: Button = findViewById(R.id.takeRecordQuizBtn)
            val takeTransferQuizBtn: Button = findViewById(R.id.takeTransferQuizBtn)
            val takeSkillsQuizBtn: Button = findViewById(R.id.takeSkillsQuizBtn)
            val takeOffFieldQuizBtn: Button = findViewById(R.id.takeOffFieldQuizBtn)

            // Initialize BillingHelper with a callback for premium status
            billingHelper = BillingHelper(this) { isPremium ->
                isPremiumUser = isPremium // Update premium status
            }

            // Started before the status check below, in the same order as in the other activities.
            billingHelper.startBillingConnection() // Establish connection


            // Both this call's onSuccess and the constructor callback write the same flag, so
            // whichever runs last decides its value.
            billingHelper.checkIfUserIsPremium(
                onSuccess = { isPremium ->
                    isPremiumUser = isPremium
                },
                onError = { error ->
                    Log.e("QCategorySubscriptionError", "Error checking premium status in MainActivity: ${error.message}")
                }
            )

            // Intents for free quizzes
            takePersonalQuizBtn.setOnClickListener {
                // Free topics build the intent directly. Each passes a plain string such as
                // "quiz1" under the key "quizId".
                val intent = Intent(this, QuizActivity::class.java)
                intent.putExtra("quizId", "quiz1")
                startActivity(intent)
            }
            takeClubQuizBtn.setOnClickListener {
                val intent = Intent(this, QuizActivity::class.java)
                intent.putExtra("quizId", "quiz2")
                startActivity(intent)
            }
            // Ids follow the buttons, not their order on screen. The family button sends "quiz4",
            // while the international button below, which is premium, sends "quiz3".
            takeFamilyQuizBtn.setOnClickListener {
                val intent = Intent(this, QuizActivity::class.java)
                intent.putExtra("quizId", "quiz4")
                startActivity(intent)
            }

            // Intents for premium quizzes
            takeInternationalQuizBtn.setOnClickListener {
                // Example: with isPremiumUser false, tapping this button calls showPremiumDialog
                // and no quiz starts. Once a check sets the flag to true, the same tap opens
                // QuizActivity with quizId "quiz3".
                if (isPremiumUser) {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.putExtra("quizId", "quiz3")
                    startActivity(intent)
                } else {
                    showPremiumDialog()
                }
            }
            takeEarlyQuizBtn.setOnClickListener {
                if (isPremiumUser) {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.putExtra("quizId", "quiz5")
                    startActivity(intent)
                } else {
                    showPremiumDialog()
                }
            }
            takeWorldQuizBtn.setOnClickListener {
                if (isPremiumUser) {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.putExtra("quizId", "quiz6")
                    startActivity(intent)
                } else {
                    showPremiumDialog()
                }
            }

            takeRecordQuizBtn.setOnClickListener {
                if (isPremiumUser) {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.putExtra("quizId", "quiz7")
                    startActivity(intent)
                } else {
                    showPremiumDialog()
                }
            }
            takeTransferQuizBtn.setOnClickListener {
                if (isPremiumUser) {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.putExtra("quizId", "quiz8")
                    startActivity(intent)
                } else {
                    showPremiumDialog()
                }
            }
            takeSkillsQuizBtn.setOnClickListener {
                if (isPremiumUser) {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.putExtra("quizId", "quiz9")
                    startActivity(intent)
                } else {
                    showPremiumDialog()
                }
            }
            // This is the last premium topic. Each id from quiz1 to quiz10 is sent by exactly one
            // button.
            takeOffFieldQuizBtn.setOnClickListener {
                if (isPremiumUser) {
                    val intent = Intent(this, QuizActivity::class.java)
                    intent.putExtra("quizId", "quiz10")
                    startActivity(intent)
                } else {
                    showPremiumDialog()
                }
            }


        } catch (e: Exception) {
            // The exception is only logged, under a literal tag, and the screen stays open.
            Log.e("QuizCategoryActivity", "Error in onCreate()", e)
        }
    }

    // --- Other Functions ---

    fun showPremiumDialog() {
        // Launch the PremiumActivity
        val intent = Intent(this, PremiumActivity::class.java)
        // No dialog is shown: this starts PremiumActivity directly, and this screen stays on the
        // back stack beneath it.
        startActivity(intent)
    }
    }
