/*
 * Runs MainActivity under Robolectric with native graphics so that its drawn window can be saved.
 * start builds the activity through setup and prints every visible text that texts finds. It then
 * draws the decor view into a bitmap of the window's size and writes it as a PNG.
 */
package com.landeren.mbappe

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (see README), not a test: starts MainActivity, prints the texts its screen shows
 * and writes a picture of its window to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        val window = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        texts(window).forEach(::println)
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        File("target/home.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window picture: target/home.png")
    }

    /**
     * Walks the tree depth first, in child order. A hidden group hides all of its descendants, and
     * views that are neither TextViews nor groups add nothing.
     */
    private fun texts(view: View): List<CharSequence> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
