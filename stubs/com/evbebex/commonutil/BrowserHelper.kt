// Stand-in for the common-util library's BrowserHelper, which no registry serves: hands on to
// androidx.browser and to a plain ACTION_VIEW intent.
package com.evbebex.commonutil

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

object BrowserHelper {
    /** True when an installed browser offers Custom Tabs. */
    fun supportsCustomTabs(context: Context) = CustomTabsClient.getPackageName(context, null) != null

    fun openInBrowser(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
