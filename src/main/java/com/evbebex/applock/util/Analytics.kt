package com.evbebex.applock.util

import android.util.Log

/**
 * No analytics service is here: events go to the Android log.
 */
object Analytics {
    fun logEvent(name: String) {
        // Logged under the tag "Analytics"; the guide test reads the last message there.
        Log.i("Analytics", name)
    }
}
