/*
 * Robolectric tests of the guide's start and its privacy policy dialog: the first screen,
 * accepting, the two-step close with a quit confirmation, and how the policy link opens.
 * launchGuide, idle and privacyDialog are top-level, so InitPasswordFragmentTest in the same
 * package reuses them.
 */
package com.evbebex.applock.ui.guide

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.amantechnoapps.applock.R
import com.evbebex.applock.App
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * setupActivity takes the activity through create, start, resume and visible; idle then runs the
 * work posted to the main looper, such as fragment transactions.
 */
fun launchGuide(): GuideActivity = Robolectric.setupActivity(GuideActivity::class.java).also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Finds the dialog by the tag FragmentLauncher.show gives it, its class name; null when it was
 * never shown or has been dismissed.
 */
fun GuideActivity.privacyDialog() = supportFragmentManager.findFragmentByTag(PrivacyPolicyDialog::class.java.name)

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    /** The start; also the README's start command, which writes the first screen to target/. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsPasswordScreenAndPrivacyPolicyOnce() {
        val activity = launchGuide()
        assertTrue(activity.supportFragmentManager.findFragmentById(android.R.id.content) is InitPasswordFragment)
        assertEquals(activity.getString(R.string.set_pswd_note), activity.findViewById<android.widget.TextView>(R.id.tv_tip).text)
        assertTrue(activity.privacyDialog()!!.isVisible)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the stream cannot open unless target
        // exists.
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // A second launch in the same test shares the application's preferences, and the assertion
        // expects no dialog there.
        assertNull(launchGuide().privacyDialog())
    }

    @Test
    fun acceptClosesPrivacyPolicy() {
        val activity = launchGuide()
        activity.privacyDialog()!!.requireView().findViewById<View>(R.id.btn_accept).performClick()
        idle()
        assertNull(activity.privacyDialog())
        assertTrue(App.getInstance().isPrivacyPolicyShown)
    }

    @Test
    fun closeAsksWhetherToQuit() {
        val activity = launchGuide()
        val close = activity.privacyDialog()!!.requireView().findViewById<View>(R.id.btn_close)
        // The close button raises an AlertDialog; its negative button leaves the guide open.
        close.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)

        // Runs the main-looper tasks due within the next second before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        close.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        // Confirming quits: the activity finishes, and the last line logged under the Analytics
        // tag is "PrivacyPolicy X".
        assertEquals("PrivacyPolicy X", ShadowLog.getLogsForTag("Analytics").last().msg)
    }

    @Test
    fun policyLinkUsesCustomTabOnlyWhenABrowserOffersIt() {
        val activity = launchGuide()
        val link = activity.privacyDialog()!!.requireView().findViewById<View>(R.id.tv_privacy_policy)
        link.performClick()
        // With no browser offering Custom Tabs, the link starts a plain ACTION_VIEW intent without
        // a session extra.
        val plain = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, plain.action)
        assertFalse(plain.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        // Registers one package with an activity that views http links and a service answering the
        // Custom Tabs connection action.
        val packageManager = shadowOf(activity.packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        val tabs = ComponentName("org.example.browser", "org.example.browser.Tabs")
        packageManager.addServiceIfNotPresent(tabs)
        packageManager.addIntentFilterForService(tabs, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        link.performClick()
        val tab = shadowOf(activity.application).nextStartedActivity
        // Same link, now opened as a Custom Tab carrying the session extra.
        assertEquals(plain.data, tab.data)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
