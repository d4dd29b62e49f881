// Stand-in for Firebase Analytics' Kotlin extension (Google's service, not served here): see README.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance = FirebaseAnalytics()

/** The app's one analytics instance. */
val Firebase.analytics: FirebaseAnalytics
    get() = instance
