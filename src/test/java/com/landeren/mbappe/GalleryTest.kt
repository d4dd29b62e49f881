/*
 * Checks the wallpaper gallery: how many images the grid holds and which ones carry the premium
 * badge, that each dialog option sets the wallpaper on the matching screens at display size, and
 * that a premium image leads to PremiumActivity until the user subscribes. pickOption drives the
 * option dialog through Robolectric's shadows, and idle waits for wallpaper work to reach the main
 * looper.
 */
package com.landeren.mbappe

import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class GalleryTest : AppTest() {

    private fun grid(gallery: GalleryActivity) = gallery.findViewById<GridView>(R.id.idGRV)

    @Test
    fun gridShowsFiftyOneImagesWithTheBadgeFromTheTenth() {
        val grid = grid(start(GalleryActivity::class.java))
        assertEquals(51, grid.adapter.count)
        for (i in 0 until 51) {
            val badge = grid.adapter.getView(i, null, grid).findViewById<View>(R.id.premium_badge)
            // Items 1 to 9 show no badge and items from 10 on show it, so index 9 is the first
            // premium image.
            assertEquals("item ${i + 1}", if (i < 9) View.GONE else View.VISIBLE, badge.visibility)
        }
        val image = grid.getChildAt(0).findViewById<ImageView>(R.id.idIVCourse)
        idle { image.drawable != null }
    }

    @Test
    fun eachOptionSetsTheImageScaledToTheDisplayOnItsScreens() {
        val gallery = start(GalleryActivity::class.java)
        val wallpapers = shadowOf(WallpaperManager.getInstance(gallery))
        val display = gallery.resources.displayMetrics

        pickOption(gallery, 0)
        idle { wallpapers.getBitmap(FLAG_SYSTEM) != null }
        val home = wallpapers.getBitmap(FLAG_SYSTEM)!!
        assertEquals(listOf(display.widthPixels, display.heightPixels), listOf(home.width, home.height))
        assertNull(wallpapers.getBitmap(FLAG_LOCK))

        pickOption(gallery, 1)
        idle { wallpapers.getBitmap(FLAG_LOCK) != null }
        // assertSame shows that setting the lock screen left the home bitmap object in place.
        assertSame(home, wallpapers.getBitmap(FLAG_SYSTEM))

        val lock = wallpapers.getBitmap(FLAG_LOCK)
        pickOption(gallery, 2)
        // Both means each screen gets a new bitmap object.
        idle { wallpapers.getBitmap(FLAG_SYSTEM) !== home && wallpapers.getBitmap(FLAG_LOCK) !== lock }
    }

    private fun pickOption(gallery: GalleryActivity, option: Int) {
        // Always opens the first image, which has no badge, so the dialog appears whatever the
        // premium status.
        grid(gallery).performItemClick(null, 0, 0)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Select Option", dialog.title)
        assertEquals(listOf("Home Screen", "Lock Screen", "Both"), dialog.items.map { it.toString() })
        dialog.clickOnItem(option)
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun premiumImageOpensPremiumUntilTheUserSubscribes() {
        val controller = launch(GalleryActivity::class.java)
        val gallery = controller.get()
        // Position 9 is premium, so an unpaid user gets PremiumActivity and no dialog.
        grid(gallery).performItemClick(null, 9, 0)
        assertStarted(gallery, PremiumActivity::class.java)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        subscribe()
        // The test relies on this pause and resume cycle, then idle, for the gallery to see the
        // purchase. Item 50, the last, then opens the dialog.
        controller.pause().resume()
        idle()
        grid(gallery).performItemClick(null, 50, 0)
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(shadowOf(gallery).nextStartedActivity)
    }
}
