// Stand-in for Firebase's Kotlin entry point (Google's service, not served here): see README.
package com.google.firebase.ktx

/** The object that Firebase's extension properties hang on. */
object Firebase
