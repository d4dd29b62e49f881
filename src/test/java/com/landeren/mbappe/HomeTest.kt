/*
 * Checks the home screen: each button starts its own screen, the premium button's label follows
 * subscription status, and the Videos and About Us screens show their titles.
 */
package com.landeren.mbappe

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppTest() {

    @Test
    fun eachButtonOpensItsScreen() {
        val home = start(MainActivity::class.java)
        mapOf(
            R.id.wallpapersBtn to GalleryActivity::class.java, R.id.quotesBtn to QuotesActivity::class.java,
            R.id.factsBtn to FactsActivity::class.java, R.id.quizBtn to QuizCategoryActivity::class.java,
            R.id.videosBtn to VideosActivity::class.java, R.id.premiumBtn to PremiumActivity::class.java,
            R.id.aboutUsBtn to AboutUsActivity::class.java
        ).forEach { (button, screen) ->
            click(home, button)
            // nextStartedActivity takes one intent per check, so each click is matched to its own
            // screen.
            assertStarted(home, screen)
        }
        assertEquals("Premium", home.findViewById<Button>(R.id.premiumBtn).text)
    }

    @Test
    fun subscriberSeesSubscribed() {
        subscribe()
        val home = start(MainActivity::class.java)
        assertEquals("Subscribed", home.findViewById<Button>(R.id.premiumBtn).text)
    }

    @Test
    fun videosAndAboutUsShowTheirScreens() {
        val home = start(MainActivity::class.java)
        click(home, R.id.videosBtn)
        // Starts the screen with the same intent the home screen sent.
        assertEquals("Videos", title(start(VideosActivity::class.java, assertStarted(home, VideosActivity::class.java))))
        click(home, R.id.aboutUsBtn)
        assertEquals("About Us", title(start(AboutUsActivity::class.java, assertStarted(home, AboutUsActivity::class.java))))
    }

    /**
     * Takes the first view inside the root of the content layout, which must be a TextView for the
     * cast to succeed.
     */
    private fun title(screen: Activity) =
        ((screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text
}
