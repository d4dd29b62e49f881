package com.landeren.mbappe

import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * Videos screen: a title and a line saying what it is.
 */
class VideosActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)
    }
}
