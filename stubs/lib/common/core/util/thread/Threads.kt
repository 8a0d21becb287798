// Stand-in for the common-core library's thread helpers, which no registry serves.
package lib.common.core.util.thread

import android.os.Handler
import android.os.Looper

/** Runs action on the main thread after delayMillis. */
fun runDelayed(action: () -> Unit, delayMillis: Long) {
    Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
}
