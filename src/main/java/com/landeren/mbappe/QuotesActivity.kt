/*
 * Shows one motivational quote at a time from a fixed in-memory list and lets the user step
 * backwards and forwards through it with two click handlers that move a shared index. The first
 * ten quotes are open to everyone, and going past the tenth needs isPremiumUser to be true.
 * BillingHelper callbacks set that flag in onCreate, and set it again in onResume while it is
 * still false. A free user who tries to go further is sent to PremiumActivity, and onResume asks
 * BillingHelper again on return, so a changed status can take effect without restarting the
 * screen. onCreate must run first, because both handlers write to the quoteTv it looks up.
 */
package com.landeren.mbappe

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.activity.ComponentActivity

class QuotesActivity : ComponentActivity() {
    /**
     * Looked up in onCreate; every navigation step writes the quote at position into it.
     */
    lateinit var quoteTv: TextView
    lateinit var upgradeGRV: GridLayout
    /**
     * Read-only source of quotes in display order; index 0 is shown at start and index 9 is the
     * last one a free user can reach.
     */
    var intialQuotesList :List<String> =
        listOf(
            "I always want to be the best version of myself",
            "Football is my passion, my life, my dream",
            "I want to leave my mark on football history",
            "I play for the love of the game, not just the fame",
            "You have to work hard every day to achieve greatness",
            "I’m still learning, every match, every training session",
            "My ambition is to win everything I can",
            "The World Cup was a dream come true",
            "Pressure is part of the job, and I embrace it",
            "I want to inspire the next generation of kids",
            "I don’t play to be second best",
            "My goal is to keep pushing my limits",
            "Every time I step on the pitch, I want to win",
            "I'm never satisfied, I always want more",
            "Speed is my strength, but I work on everything",
            "I try to stay humble, no matter the success",
            "Criticism is part of football. It motivates me",
            "I look up to great players but I want to write my own story",
            "I dream big and work harder",
            "I'm here to win titles and make history",
            "Nothing is given — you have to earn it",
            "I play for my country, my family, and the fans",
            "The pitch is where I feel most free",
            "Records are meant to be broken",
            "I respect all players, but I fear no one",
            "I try to improve every day, every moment",
            "I'm proud to represent France",
            "I’m living my dream but I still have so much to achieve",
            "Teamwork is everything in football",
            "The love of fans gives me energy",
            "I’m grateful, but I’m not done yet",
            "My family keeps me grounded",
            "To be a great player, you have to be consistent",
            "Talent gets you started, but work keeps you going",
            "I’m never afraid to take risks on the pitch",
            "You have to believe in yourself even when others don’t",
            "I want to be remembered as someone who gave everything",
            "Every game is a chance to prove myself",
            "I try to learn from my mistakes and move forward",
            "I never settle, I always want to improve",
            "My goal is to be a legend of the game",
            "Respect the game and the game will respect you",
            "I want to make history — not follow it",
            "I'm just getting started",
            "I don't compare myself to others — I focus on my path",
            "Football unites people, and I want to be part of that",
            "Giving back is part of who I am",
            "You win as a team, you lose as a team",
            "Being a role model is a responsibility I take seriously",
            "I never forget where I came from",
            "I play with my heart and soul",
            "Challenges make you stronger",
            "I’m not perfect, but I give my all",
            "Records don't motivate me — legacy does",
            "Stay focused, stay humble, stay hungry",
            "My dream is not to be a good player, but a great one",
            "The more you win, the more they expect",
            "I take every game as a final",
            "I enjoy every minute on the pitch",
            "Football is about joy, not just competition",
            "I’m happy when the team wins — that’s what matters",
            "Adversity reveals your true character",
            "You don't need to speak when your performance speaks for you",
            "The greatest motivation is the will to be better",
            "I don’t play for records, I play for trophies",
            "I never forget the kid who dreamed of this life",
            "I always try to stay calm under pressure",
            "Every goal I score is for the fans",
            "To play with legends is a blessing",
            "Your mindset decides how far you’ll go",
            "I’m my biggest critic and motivator",
            "Football gave me everything — now I give back",
            "I focus on actions, not words",
            "I want to win the Ballon d’Or one day",
            "Every moment is a chance to grow",
            "Dreams don't work unless you do",
            "Speed thrills, but it's the mind that wins matches",
            "I always try to keep my feet on the ground",
            "The harder the battle, the sweeter the victory",
            "I learn more from defeats than wins",
            "I'm just a kid from Bondy who never gave up",
            "To be great, you must challenge greatness",
            "I try to enjoy the journey, not just the destination",
            "You can't score without the team behind you",
            "Football is emotion, passion, and pride",
            "The fans are the heartbeat of football",
            "My story is still being written",
            "I treat every training session like a final",
            "I am not afraid of failure — it's part of success",
            "Every shirt I wear, I wear with pride",
            "I'm grateful for the talent, but I work for results",
            "I aim to be an example for young players",
            "Nothing is impossible with hard work",
            "I fight for every ball, every second",
            "Legacy is more important than statistics",
            "I'm proud to be French and represent my roots",
            "I respect the game too much to take shortcuts",
            "I let my feet do the talking",
            "The more you learn, the more you grow",
            "Greatness requires sacrifice",
            "You can lose a game, but not your passion",
            "My ambition is bigger than fear",
            "I’m always chasing the next goal",
            "Football has taught me discipline, respect, and resilience",
            "I’m still far from where I want to be"
        )

    /**
     * Starts false, so every user is treated as free until a billing callback reports otherwise;
     * it is written by the BillingHelper constructor callback and by each checkIfUserIsPremium
     * success lambda.
     */
    private var isPremiumUser=false
    /**
     * Index of the quote currently in quoteTv; the two click handlers keep it between 0 and the
     * last index of the list.
     */
    var position=0
    private lateinit var billingHelper: BillingHelper
    /**
     * Suppresses the lint check that flags view ids it cannot find in the layout passed to
     * setContentView.
     */
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById below, or the lookup finds no views.
        setContentView(R.layout.activity_quotes)


        // Any exception from the view lookup or the billing setup is logged instead of ending the
        // activity, and the steps after the failing one are skipped.
        try {
            quoteTv=findViewById(R.id.idQuoteTv)
            // Shows the first quote so the screen matches the starting position of 0.
            quoteTv.text=intialQuotesList.get(0)



        // Initialize BillingHelper with a callback to handle premium status
        billingHelper =
            BillingHelper(this) { isPremium ->
                isPremiumUser = isPremium
            }
        // Called on the same helper instance before checkIfUserIsPremium is requested.
        billingHelper.startBillingConnection()
        // Check if the user has an active subscription
        billingHelper.checkIfUserIsPremium(
            onSuccess = { hasPremium ->
                // Handle the result of the premium check
                isPremiumUser = hasPremium // Update premium status based on result

            },
            onError = { error ->
                // Handle failure, log error message
                Log.e("QuotesSubscriptionError", "Error checking premium status in QuotesActivity: ${error.message}")
            }
        )
        }catch (e: Exception)
        {
            Log.e("QuotesActivity", "Error in onCreate()", e)
        }

    }

    /**
     * Runs each time the activity returns to the foreground, including after PremiumActivity is
     * closed, so a change in status can be picked up without restarting this screen.
     */
    override fun onResume() {
        super.onResume()
        // Recheck the user's premium status
        if(isPremiumUser==false) {
            // Only asked while the user is still counted as free; once the flag is true this
            // recheck is skipped.
            billingHelper.checkIfUserIsPremium(
                onSuccess = { hasPremium ->
                    // Update premium status
                    isPremiumUser = hasPremium
                },
                onError = { error ->
                    // Handle the error
                    Log.e(
                        "QuotesActivitySubscriptionError",
                        "Error checking premium status in QuotesActivity OnResume: ${error.message}"
                    )
                }
            )
        }
    }

    fun onClickPreviousQuoteBtn(view: View) {
        // Guards against stepping below index 0; at the first quote the press only logs.
        if(position>0)
        {
           position--;
            quoteTv.setText(intialQuotesList.get(position))
        }else{
            Log.d("TAG", "Reach First Record")
        }
    }

    /**
     * Advances one quote, but from index 9 onward a free user is sent to PremiumActivity and the
     * index stays put. For example, at position 8 a free user moves to 9 and sees the tenth quote;
     * at position 9 the next press opens PremiumActivity instead, while a premium user moves on to
     * 10. The View argument is not read.
     */
    fun onClickNextQuoteBtn(view: View) {
        val size=intialQuotesList.size
        // Stops at the last index, size - 1, so get(position) below never reads past the end of
        // the list.
        if (position < size - 1) {
            // Free users can only browse the first ten quotes
            if(position>=9){
                // The flag is read at click time, so it reflects whatever the billing callbacks
                // have set by then.
                if(!isPremiumUser)
                {
                    showPremiumDialog()
                }else{
                    position++;
                    quoteTv.setText(intialQuotesList.get(position))
                }
            }else{
                position++;
                quoteTv.setText(intialQuotesList.get(position))
            }

        } else {
            // Only a premium user can get here, since a free user is stopped at index 9; the press
            // just logs.
            Log.d("TAG", "Reached Last Record")

        }
    }
    /**
     * Despite its name, it starts PremiumActivity as a separate screen rather than showing a
     * dialog, and this activity keeps its position for when the user comes back.
     */
    fun showPremiumDialog() {
                val intent = Intent(this, PremiumActivity::class.java)
                startActivity(intent)
    }
}
