package com.evbebex.applock.util

import android.os.SystemClock
import android.view.View

private const val SAFE_CLICK_INTERVAL = 500L

/**
 * Like setOnClickListener, but a second tap within SAFE_CLICK_INTERVAL ms of the last one is ignored.
 */
fun View.setOnSafeClickListener(action: (View) -> Unit) {
    // Starts one interval back, so the first tap always passes, even just after boot. Each view
    // keeps its own lastClick.
    var lastClick = -SAFE_CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SAFE_CLICK_INTERVAL) {
            lastClick = now
            action(it)
        }
    }
}
