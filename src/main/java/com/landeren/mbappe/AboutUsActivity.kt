package com.landeren.mbappe

import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * About Us screen: a title and a line about the app.
 */
class AboutUsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
    }
}
