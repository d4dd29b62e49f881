// Stand-in for Firebase Analytics (Google's service, not served here): see README. Events are not
// sent anywhere; each one is written to the Android log under the tag FirebaseAnalytics.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {

    fun logEvent(name: String, params: Bundle?) {
        val fields = params?.keySet()?.sorted()?.joinToString { "$it=${params.get(it)}" }.orEmpty()
        Log.i("FirebaseAnalytics", "event $name {$fields}")
    }
}
