/*
 * Shows a grid of 51 bundled drawable wallpapers and sets the one the user picks as the home
 * screen wallpaper, the lock screen wallpaper or both. Nine rows are free and the rest are locked
 * behind a premium status that BillingHelper reports through callbacks into isPremiumUser. A tap
 * records the grid position in currentWallpaperIndex. It then either opens PremiumActivity or
 * shows an options dialog. The dialog starts a worker thread that runs setSelectedWallpaper, which
 * decodes wallpapers at that same position, so the grid rows and the wallpapers list must stay in
 * the same order.
 */
package com.landeren.mbappe

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.AdapterView
import android.widget.GridView
import android.widget.Toast
import androidx.activity.ComponentActivity
import java.io.IOException
import kotlin.concurrent.thread

class GalleryActivity : ComponentActivity() {

    lateinit var wallpaperGRV: GridView
    lateinit var wallpapersList: List<GridViewModal>

    /**
     * Drawable ids in the same order as the grid rows; setSelectedWallpaper decodes by grid
     * position, so entry n here must be the same image as row n of wallpapersList.
     */
    private val wallpapers = listOf(
        R.drawable.mbappe1, R.drawable.mbappe2, R.drawable.mbappe3, R.drawable.mbappe4, R.drawable.mbappe5,
        R.drawable.mbappe6, R.drawable.mbappe7, R.drawable.mbappe8, R.drawable.mbappe9, R.drawable.mbappe10,
        R.drawable.mbappe11, R.drawable.mbappe12, R.drawable.mbappe13, R.drawable.mbappe14, R.drawable.mbappe15,
        R.drawable.mbappe16, R.drawable.mbappe17, R.drawable.mbappe18, R.drawable.mbappe19, R.drawable.mbappe20,
        R.drawable.mbappe21, R.drawable.mbappe22, R.drawable.mbappe23, R.drawable.mbappe24, R.drawable.mbappe25,
        R.drawable.mbappe26, R.drawable.mbappe27, R.drawable.mbappe28, R.drawable.mbappe29, R.drawable.mbappe30,
        R.drawable.mbappe31, R.drawable.mbappe32, R.drawable.mbappe33, R.drawable.mbappe34, R.drawable.mbappe35,
        R.drawable.mbappe36, R.drawable.mbappe37, R.drawable.mbappe38, R.drawable.mbappe39, R.drawable.mbappe40,
        R.drawable.mbappe41, R.drawable.mbappe42, R.drawable.mbappe43, R.drawable.mbappe44, R.drawable.mbappe45,
        R.drawable.mbappe46, R.drawable.mbappe47, R.drawable.mbappe48, R.drawable.mbappe49, R.drawable.mbappe50,
        R.drawable.mbappe51
    )
    /**
     * Written by the BillingHelper callbacks and read by the click listener; it starts false, so
     * premium rows open the premium screen until a check reports true.
     */
    private var isPremiumUser = false
    /**
     * Grid position of the last tapped row, set before either dialog opens and read later on the
     * worker thread in setSelectedWallpaper.
     */
    private var currentWallpaperIndex = 0
    private lateinit var billingHelper: BillingHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        wallpaperGRV = findViewById(R.id.idGRV)
        wallpapersList = ArrayList()
        try {

            wallpaperGRV = findViewById(R.id.idGRV)
            wallpapersList = ArrayList()

            // The constructor callback and the explicit check below both write isPremiumUser, and
            // whichever reports last decides the value.
            billingHelper = BillingHelper(this, { isPremium ->
                isPremiumUser = isPremium
            })
            // The connection is started before the first status check is requested.
            billingHelper.startBillingConnection()
            billingHelper.checkIfUserIsPremium(
                onSuccess = { status ->
                    isPremiumUser = status
                },
                onError = { error ->
                    Log.e("GalleryActivitySubscriptionError", "Error checking premium status in GalleryActivity: ${error.message}")
                }
            )


            // Because wallpapersList is typed as a read-only List, each += builds a new list with
            // the item appended rather than adding in place; rows 1 to 9 are free and rows 10 to
            // 51 are flagged premium.
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe1)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe2)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe3)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe4)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe5)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe6)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe7)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe8)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe9)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe10, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe11, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe12, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe13, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe14, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe15, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe16, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe17, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe18, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe19, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe20, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe21, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe22, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe23, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe24, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe25, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe26, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe27, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe28, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe29, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe30, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe31, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe32, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe33, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe34, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe35, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe36, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe37, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe38, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe39, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe40, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe41, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe42, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe43, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe44, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe45, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe46, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe47, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe48, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe49, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe50, isPremium = true)
            wallpapersList += GridViewModal("Mbappe", R.drawable.mbappe51, isPremium = true)

            // The adapter is built only after all 51 rows are added, so it receives the final
            // list.
            val adapter = GridRVAdapter(wallpapersList, this)
            wallpaperGRV.adapter = adapter
            wallpaperGRV.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    currentWallpaperIndex = position
                    // Free rows, and every row for premium users, go to the options dialog; for
                    // example, a non-premium tap at position 9 (mbappe10) opens the premium screen
                    // instead.
                    if (!isPremiumUser && wallpapersList[currentWallpaperIndex].isPremium) {
                        showPremiumDialog()
                    } else {
                        showSetWallpaperOptionsDialog()
                    }
                }
        }catch (e: Exception) {
            // Any failure above is only logged, so the activity stays open with whatever was set
            // up before the exception.
            Log.e("GalleryActivity", "Error in onCreate()", e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks only while not premium, so coming back from the premium screen can unlock rows;
        // once the flag is true, onResume skips the check.
        if (!isPremiumUser) {
            billingHelper.checkIfUserIsPremium(
                onSuccess = { status ->
                    isPremiumUser = status
                },
                onError = { error ->
                    Log.e("GalleryActivitySubscriptionError", "Error checking premium status in GalleryActivity OnResume: ${error.message}")
                }
            )
        }
    }

    /**
     * Opens PremiumActivity on top of the gallery; when the user returns, onResume runs the
     * premium recheck.
     */
    fun showPremiumDialog() {
        val intent = Intent(this, PremiumActivity::class.java)
        startActivity(intent)
    }

    // Option 0: home screen, 1: lock screen, 2: both
    fun setSelectedWallpaper(selectedWallpaperOption: Int) {
        // Decodes the drawable at its full size, then stretches it to the exact screen pixels
        // without keeping the aspect ratio; for example, a 2000x2000 image on a 1080x2400 display
        // becomes 1080x2400.
        val bitmap = BitmapFactory.decodeResource(resources, wallpapers[currentWallpaperIndex])
        val wallpaperManager = WallpaperManager.getInstance(baseContext)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val deviceWidth = displayMetrics.widthPixels
        val deviceHeight = displayMetrics.heightPixels
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, deviceWidth, deviceHeight, true)
        try {
            // Only 0, 1 and 2 are handled; any other value still decodes and scales the image but
            // sets nothing.
            when (selectedWallpaperOption) {
                0 -> wallpaperManager.setBitmap(
                    scaledBitmap,
                    null,
                    true,
                    WallpaperManager.FLAG_SYSTEM
                )

                1 -> wallpaperManager.setBitmap(
                    scaledBitmap,
                    null,
                    true,
                    WallpaperManager.FLAG_LOCK
                )

                // The one-argument setBitmap applies the image to both the home and the lock
                // screen.
                2 -> wallpaperManager.setBitmap(scaledBitmap)
            }
        } catch (e: IOException) {
            // An IOException from the wallpaper service is only printed, and the caller gets no
            // signal of it.
            e.printStackTrace()
        }
    }

    private fun showSetWallpaperOptionsDialog() {
        // The order of these labels gives the which index passed on, so it must match the 0, 1 and
        // 2 cases in setSelectedWallpaper.
        val options = arrayOf<CharSequence>("Home Screen", "Lock Screen", "Both")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Option")
        builder.setItems(options) { _, which ->
            thread {
                setSelectedWallpaper(which)
            }
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show()

        }
        val alertDialog = builder.create()
        alertDialog.show()
    }
}
