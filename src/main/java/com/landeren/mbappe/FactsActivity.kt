package com.landeren.mbappe

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.activity.ComponentActivity

class FactsActivity : ComponentActivity() {
    /**
     * Index into intialFactsList of the fact on screen. The handlers keep it between 0 and the
     * last index. It is a plain field, so a recreated activity starts again at 0.
     */
    var position = 0
    lateinit var factTv : TextView
    private lateinit var billingHelper: BillingHelper

    /**
     * Stays false until a billing callback reports otherwise. It gates browsing past the tenth
     * fact in onClickNextFactBtn.
     */
    private var isPremiumUser = false
    private val TAG = "FactsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facts)
        try {
            factTv = findViewById(R.id.idFactTv)
            // Property initializers run during construction, before onCreate. So intialFactsList
            // is already filled here, and index 0 shows its first entry.
            factTv.setText(intialFactsList.get(position))

            // This callback can change isPremiumUser in either direction, using whatever status
            // BillingHelper passes.
            billingHelper = BillingHelper(
                context = this,
                onPremiumUpdated = { premiumStatus ->
                    isPremiumUser = premiumStatus
                }
            )
            billingHelper.startBillingConnection()

            // Check Subscription Async
            billingHelper.checkIfUserIsPremium(
                onSuccess = { premiumStatus ->
                    isPremiumUser = premiumStatus
                },
                onError = { error ->
                    Log.e("FactsActivitySubscriptionError", "Error checking premium status in FactsActivity: ${error.message}")
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error in onCreate()", e)
        }
    }

    /**
     * Returning from PremiumActivity resumes this activity. The check below then picks up a
     * purchase made there.
     */
    override fun onResume() {
        super.onResume()
        // Re-check premium status whenever the activity is resumed
        if (!isPremiumUser) {
            // Runs only while the user is not yet known to be premium. A premium status is not
            // re-queried here, although the BillingHelper callbacks can still overwrite it.
            billingHelper.checkIfUserIsPremium(
                onSuccess = { premiumStatus ->
                    isPremiumUser = premiumStatus
                },
                onError = { error ->
                    Log.e("FactsActivitySubscriptionError", "Error checking premium status in FactsActivity OnResume: ${error.message}")
                }
            )
        }

    }
    /**
     * Order matters. The first ten entries, indices 0 to 9, are the free ones, so reordering
     * changes which facts need premium.
     */
    var intialFactsList = listOf<String>(
        "Kylian Mbappé was born on December 20, 1998, in Bondy, France",
        "His full name is Kylian Mbappé Lottin",
        "Mbappé's father, Wilfried, is from Cameroon and was his first football coach",
        "His mother, Fayza Lamari, is of Algerian origin and was a former handball player",
        "Mbappé has a younger brother named Ethan, who also plays football",
        "Mbappé grew up in the suburbs of Paris, in Bondy, a commune known for producing football talent",
        "He joined the AS Bondy football club as a child, where his father was a coach",
        "Mbappé later trained at the Clairefontaine academy, a famous French football training center",
        "He made his professional debut with AS Monaco at age 16",
        "Mbappé became Monaco’s youngest-ever first-team player in 2015",
        "He won the Ligue 1 title with Monaco in the 2016–17 season",
        "Mbappé moved to Paris Saint-Germain (PSG) in 2017, initially on loan",
        "PSG made the transfer permanent for €180 million, making it one of the most expensive transfers in history",
        "He wears the number 7 shirt for PSG",
        "Mbappé is known for his incredible speed, agility, and dribbling skills",
        "He is one of the fastest footballers in the world, with top sprint speeds exceeding 38 km/h",
        "Mbappé won the FIFA World Cup with France in 2018",
        "He became the second teenager after Pelé to score in a World Cup final",
        "Mbappé was named Best Young Player of the 2018 World Cup",
        "He scored four goals during the 2018 tournament",
        "He scored a hat trick in the 2022 FIFA World Cup Final against Argentina",
        "He won the Golden Boot in the 2022 World Cup with 8 goals",
        "Mbappé has won multiple Ligue 1 titles with PSG",
        "He has been Ligue 1's top scorer for several consecutive seasons",
        "Mbappé was named French Player of the Year multiple times",
        "He's been included in the UEFA Team of the Year and FIFPro World11",
        "He is the youngest French player to reach 100 career goals",
        "Mbappé speaks fluent French and is learning English and Spanish",
        "He is often compared to football legends like Thierry Henry and Pelé",
        "Mbappé idolized Cristiano Ronaldo growing up",
        "He once had posters of Ronaldo in his bedroom",
        "Mbappé has been on the cover of FIFA video games",
        "He signed a sponsorship deal with Nike early in his career",
        "He has his own custom line of football boots by Nike",
        "Mbappé was listed among TIME magazine’s 100 most influential people",
        "He launched the 'Inspired by KM' foundation to help youth achieve their dreams",
        "He donates regularly to charitable causes, including children's hospitals",
        "He donated his entire 2018 World Cup earnings to charity",
        "Mbappé starred in a documentary about his life, 'Kylian Mbappé: The Chosen One'",
        "He has been linked with a move to Real Madrid multiple times",
        "Mbappé’s contract negotiations with PSG have made headlines worldwide",
        "He became PSG’s all-time top scorer in 2023",
        "Mbappé is known for his calm and mature demeanor despite his fame",
        "He prefers to stay out of the spotlight off the pitch",
        "He has declined multiple interviews to maintain focus on football",
        "Mbappé once said he values 'legacy over money' in his career decisions",
        "He has a trademark goal celebration by crossing his arms and smiling",
        "He studied famous athletes’ mindsets, like Kobe Bryant’s, to improve his performance",
        "Mbappé is active on social media and has millions of followers worldwide",
        "He was the face of Hublot, a luxury watch brand",
        "He has also been an ambassador for EA Sports and Oakley",
        "Mbappé became the youngest French player to score in the UEFA Champions League",
        "He has scored over 40 goals in a single club season",
        "He has a strong relationship with Neymar and Messi at PSG",
        "Mbappé has been a vocal advocate for racial equality and social justice",
        "He once turned down an appearance with the French national team over image rights disputes",
        "Mbappé often wears a smile and rarely shows anger on the pitch",
        "He has received praise from top players including Messi, Ronaldo, and Zidane",
        "His playing style combines speed, technique, and goal-scoring instinct",
        "He plays mainly as a forward but can operate on the wings",
        "He is known for his composure in front of goal",
        "Mbappé has been featured in fashion magazines like Vogue and GQ",
        "He once said he tries to learn from every game—even losses",
        "He prefers a healthy lifestyle and does not drink alcohol",
        "He is also interested in basketball and admires LeBron James",
        "He says he wants to win the Ballon d’Or one day",
        "He has appeared in several French TV interviews and documentaries",
        "He is managed by his mother Fayza after parting ways with former agents",
        "Mbappé scored his first professional hat trick at age 18",
        "He is one of the youngest players to reach 200 career goals",
        "Mbappé is among the top 10 highest-paid athletes globally",
        "His playing idol aside from Ronaldo is Zinedine Zidane",
        "He has won multiple French Player of the Month awards",
        "He helped France win the UEFA Nations League in 2021",
        "He played in the UEFA Euro 2020 but missed a penalty in the shootout against Switzerland",
        "Mbappé was included in Forbes’ list of highest-paid athletes under 25",
        "He often trains longer than scheduled, showing strong work ethic",
        "He once visited the White House during a U.S. tour",
        "He’s interested in studying business or political science after football",
        "Mbappé has expressed interest in the Olympic Games",
        "He was offered a spot in the 2021 Olympic team but PSG denied it",
        "He’s known for doing last-minute sprints in tight matches",
        "He has broken multiple speed records during games",
        "Mbappé often signs autographs and takes selfies with fans",
        "He played in the UEFA Champions League Final in 2020",
        "Mbappé’s jersey is among the top-selling football shirts globally",
        "He frequently inspires children and young footballers worldwide",
        "He’s known for having a great relationship with his teammates",
        "Mbappé’s PSG debut was marked with a goal against Metz",
        "He helped PSG reach their first Champions League final",
        "Mbappé has scored hat tricks in multiple competitions including the World Cup",
        "He was awarded the Golden Boy Award in 2017",
        "He is often featured on football podcasts and highlight reels",
        "Mbappé signed a new contract with PSG in 2022 with reported influence over club decisions",
        "He has been the subject of multiple books and biographies",
        "Mbappé’s favorite number is 7, symbolizing perfection and completeness",
        "He once said, 'I'm not afraid of pressure; I live with it every day,'",
        "He aims to become a global ambassador for sport and youth",
        "Mbappé continues to break records for goals, assists, and speed at a young age",
        "He once scored 4 goals in 13 minutes against Lyon in 2018",
        "Mbappé was the youngest player in French football history to reach a World Cup final"
    )

    /**
     * The View parameter matches the signature android:onClick expects for a click handler.
     */
    fun onClickPreviousFactBtn(view: View){
        // Going back is never gated by premium status. Any fact already reachable stays reachable.
        if(position > 0){
            position--

            factTv.setText(intialFactsList.get(position))
        }else{
            Log.d("TAG", "Reach First Record")
        }
    }
    fun onClickNextFactBtn(view: View){
        // Keeps position + 1 a valid index. At the last entry the button only logs.
        if (position < intialFactsList.size - 1) {
            // Non-premium users can only browse the first ten facts
            if (position >= 9 && !isPremiumUser) {
                showPremiumDialog()
            } else {
                position++
                factTv.setText(intialFactsList[position])
            }
        } else {
            Log.d("TAG", "Reached Last Record")
        }
    }

    fun showPremiumDialog() {
        // Starts PremiumActivity on top of this one without finishing it. Back returns to the same
        // fact, and onResume re-checks the status.
        val intent = Intent(this, PremiumActivity::class.java)
        startActivity(intent)
    }
}
