package com.landeren.mbappe

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.android.billingclient.api.PlayStore
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Starts the app's screens under Robolectric with the billing stand-in unpaid, as every run outside the tests. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun unpaidStore() {
        PlayStore.paid = false
        PlayStore.serviceAvailable = true
        synchronized(PlayStore) { PlayStore.purchases.clear() }
    }

    /** Test code alone pays the billing stand-in: the user then owns a purchased subscription. */
    fun subscribe() {
        PlayStore.paid = true
        PlayStore.buy("premium")
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { idle() }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = launch(type, intent).get()

    /** Runs the main looper until [done] holds, for work that worker threads post to it. */
    fun idle(done: () -> Boolean = { true }) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Asserts that [from] started [type] and gives that intent. */
    fun assertStarted(from: Activity, type: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return intent
    }
}
