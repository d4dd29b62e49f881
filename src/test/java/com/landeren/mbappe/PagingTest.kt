/*
 * Runs one set of checks against both the quotes and the facts screens. Each is described by a
 * Screen holding its activity class, the ids of its text and buttons, and a getter for its item
 * list. pageToBothEnds walks a subscriber to the last item and back, and gateAfterTenth shows an
 * unpaid user stopped after the tenth item.
 */
package com.landeren.mbappe

import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Quotes and Facts: paging, its ends, and the gate after the tenth item. */
class PagingTest : AppTest() {

    private class Screen<T : Activity>(
        val type: Class<T>, val text: Int, val previous: Int, val next: Int, val items: (T) -> List<String>
    )

    private val quotes = Screen(QuotesActivity::class.java, R.id.idQuoteTv, R.id.previousQuoteBtn, R.id.nextQuoteBtn) { it.intialQuotesList }
    private val facts = Screen(FactsActivity::class.java, R.id.idFactTv, R.id.previousFactBtn, R.id.nextFactBtn) { it.intialFactsList }

    @Test
    fun subscriberPagesThroughAllQuotesAndStopsAtBothEnds() = pageToBothEnds(quotes, 105)

    @Test
    fun subscriberPagesThroughAllFactsAndStopsAtBothEnds() = pageToBothEnds(facts, 101)

    @Test
    fun eleventhQuoteOpensPremiumUntilTheUserSubscribes() = gateAfterTenth(quotes)

    @Test
    fun eleventhFactOpensPremiumUntilTheUserSubscribes() = gateAfterTenth(facts)

    private fun <T : Activity> pageToBothEnds(screen: Screen<T>, count: Int) {
        subscribe()
        val activity = start(screen.type)
        val items = screen.items(activity)
        val shown = activity.findViewById<TextView>(screen.text)
        assertEquals(count, items.size)
        assertEquals(items[0], shown.text)
        // Previous at the start and next at the end leave the text unchanged rather than wrapping.
        click(activity, screen.previous)
        assertEquals(items[0], shown.text)
        // count - 1 clicks reach the last item; for example, 104 clicks for 105 quotes.
        for (i in 1 until count) {
            click(activity, screen.next)
            assertEquals(items[i], shown.text)
        }
        click(activity, screen.next)
        assertEquals(items[count - 1], shown.text)
        click(activity, screen.previous)
        assertEquals(items[count - 2], shown.text)
        // A subscriber is never sent to PremiumActivity while paging.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun <T : Activity> gateAfterTenth(screen: Screen<T>) {
        val controller = launch(screen.type)
        val activity = controller.get()
        val items = screen.items(activity)
        val shown = activity.findViewById<TextView>(screen.text)
        // Nine clicks reach items[9], the tenth item, with no gate. The next click, toward the
        // eleventh, opens PremiumActivity, and the text stays on items[9].
        repeat(9) { click(activity, screen.next) }
        assertNull(shadowOf(activity).nextStartedActivity)
        click(activity, screen.next)
        assertStarted(activity, PremiumActivity::class.java)
        assertEquals(items[9], shown.text)

        subscribe()
        // After subscribe, a pause and resume cycle and idle come before items[10] can be shown.
        controller.pause().resume()
        idle()
        click(activity, screen.next)
        assertEquals(items[10], shown.text)
    }
}
