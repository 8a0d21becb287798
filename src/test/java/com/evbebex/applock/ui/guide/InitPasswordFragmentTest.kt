/*
 * Drives InitPasswordFragment through GuideActivity as a user would, clicking keypad buttons and
 * dragging across the PatternView. It then checks the tip text, the saved preferences and how the
 * guide ends. It covers the PIN and pattern paths, a mismatch followed by a reset, and the
 * fingerprint offer, which appears when hardware is reported.
 */
package com.evbebex.applock.ui.guide

import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView
import com.amantechnoapps.applock.R
import com.evbebex.applock.App
import com.evbebex.applock.config.model.password.PasswordQuestionType
import com.evbebex.applock.service.LockService
import com.evbebex.applock.ui.password.KEY_FINGERPRINT_ENABLED
import com.evbebex.applock.ui.password.KEY_PASSWORD
import com.evbebex.applock.ui.password.KEY_PASSWORD_TYPE
import com.evbebex.applock.ui.password.PatternView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class InitPasswordFragmentTest {
    private val preferences get() = App.getInstance().preferences

    private fun GuideActivity.typePin(pin: String) {
        val keypad = findViewById<GridLayout>(R.id.keypad)
        // Finds each button by its text, so it relies on the digit buttons being labelled with the
        // digit alone.
        for (digit in pin) {
            (0 until keypad.childCount).map { keypad.getChildAt(it) as Button }.first { it.text == "$digit" }.performClick()
        }
        idle()
    }

    /** Drags across the points given as '1' to '9', row by row. */
    private fun GuideActivity.drawPattern(pattern: String) {
        val view = findViewById<FrameLayout>(R.id.lock_container).getChildAt(0) as PatternView
        // Repeats PatternView's centre arithmetic for each character; e.g. '5' is point 4, which
        // is column 1 and row 1, the view's centre.
        pattern.forEachIndexed { i, point ->
            val x = view.width * ((point - '1') % 3 * 2 + 1) / 6f
            val y = view.height * ((point - '1') / 3 * 2 + 1) / 6f
            // The first point goes down and the rest move, so PatternView sees one drag joining
            // them in order.
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle()
    }

    private fun GuideActivity.tip() = findViewById<TextView>(R.id.tv_tip).text.toString()

    private fun assertGuideEnded(activity: GuideActivity) {
        assertTrue(activity.isFinishing)
        assertEquals(LockService::class.java.name, shadowOf(activity.application).nextStartedService.component!!.className)
    }

    @Test
    fun pinTypedTwiceIsSavedAndEndsGuideWithoutFingerprint() {
        val activity = launchGuide()
        activity.typePin("1234")
        assertEquals(activity.getString(R.string.confirm_pswd_note), activity.tip())
        activity.typePin("1234")
        assertEquals("1234", preferences.getString(KEY_PASSWORD, null))
        assertEquals(PasswordQuestionType.pin(), preferences.getInt(KEY_PASSWORD_TYPE, -1))
        assertNull(activity.supportFragmentManager.fragments.firstOrNull { it is EnableFeatureDialog })
        // With no fingerprint hardware reported, saving the PIN ends the guide straight away.
        assertGuideEnded(activity)
    }

    @Test
    fun patternDrawnTwiceIsSavedAndShortOneRefused() {
        val activity = launchGuide()
        assertEquals(activity.getString(R.string.change_to_pattern), activity.findViewById<TextView>(R.id.tv_type).text)
        // The type switch swaps in pattern input and flips its label to the PIN choice.
        activity.findViewById<View>(R.id.my_type).performClick()
        idle()
        assertEquals(activity.getString(R.string.change_to_pin), activity.findViewById<TextView>(R.id.tv_type).text)
        // Three points are refused: the tip shows the validity note, then returns to the set note
        // a second later.
        activity.drawPattern("123")
        assertEquals(activity.getString(R.string.pswd_valid_note), activity.tip())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(activity.getString(R.string.set_pswd_note), activity.tip())
        // Four points are accepted, and the same four again confirm them; e.g. "1478" runs down
        // the left column and then one step right along the bottom row.
        activity.drawPattern("1478")
        activity.drawPattern("1478")
        assertEquals("1478", preferences.getString(KEY_PASSWORD, null))
        assertEquals(PasswordQuestionType.pattern(), preferences.getInt(KEY_PASSWORD_TYPE, -1))
    }

    @Test
    fun mismatchKeepsFirstEntryResetForgetsItAndBackIsConsumed() {
        val activity = launchGuide()
        // On the first entry the fragment consumes back, so the activity stays open.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.typePin("1234")
        activity.typePin("5678")
        // Confirming with a different PIN shows the mismatch note and saves nothing.
        assertEquals(activity.getString(R.string.donot_match_note), activity.tip())
        assertNull(preferences.getString(KEY_PASSWORD, null))
        // Reset forgets the first PIN and hides itself, so the next 5678 starts a fresh entry
        // rather than confirming.
        activity.findViewById<View>(R.id.tv_reset).performClick()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_reset).visibility)
        activity.typePin("5678")
        activity.typePin("5678")
        assertEquals("5678", preferences.getString(KEY_PASSWORD, null))
    }

    @Test
    fun fingerprintOfferEnablesFeatureThenEndsGuide() {
        val application = App.getInstance()
        // Both the system feature and the shadow manager's hardware flag are set before launch,
        // since isFeatureSupported asks FingerprintManagerCompat.
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(application.getSystemService(FingerprintManager::class.java)).setIsHardwareDetected(true)
        val activity = launchGuide()
        activity.typePin("1234")
        activity.typePin("1234")
        // The confirmed PIN now leaves the guide open while the offer shows.
        assertFalse(activity.isFinishing)
        // The dialog is looked up in the child fragment manager of the first fragment the activity
        // added.
        val dialog = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .first { it is EnableFeatureDialog }
        dialog.requireView().findViewById<View>(R.id.btn_enable).performClick()
        idle()
        assertTrue(preferences.getBoolean(KEY_FINGERPRINT_ENABLED, false))
        assertGuideEnded(activity)
    }
}
