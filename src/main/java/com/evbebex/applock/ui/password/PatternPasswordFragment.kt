/*
 * Pattern input for the password screens. PatternPasswordFragment wraps a PatternView, takes its
 * step from the argument stored by FragmentLauncher.newInstance, and hands each finished pattern
 * to the parent fragment, which must implement PasswordInputListener. An accepted pattern clears
 * at once; a refused one turns red and clears after 500 ms. The parent's PasswordViewModel
 * clearEvent also clears it.
 */
package com.evbebex.applock.ui.password

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.amantechnoapps.applock.R
import com.evbebex.applock.config.navigation.FragmentLauncher
import com.evbebex.applock.password.PasswordInputListener
import com.evbebex.applock.ui.base.BaseLockFragment
import kotlin.math.hypot
import kotlin.math.min
import lib.common.core.util.thread.runDelayed

/**
 * A 3x3 pattern, handed to the parent with the step this fragment was created with.
 */
class PatternPasswordFragment : BaseLockFragment() {
    override fun getLayoutResId() = R.layout.fragment_pattern_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val patternView = view as PatternView
        // Throws unless the fragment was created with an Int argument under
        // FragmentLauncher.ARGUMENT.
        val step = requireArguments().getSerializable(FragmentLauncher.ARGUMENT) as Int
        patternView.onPatternEntered = { pattern ->
            if ((parentFragment as PasswordInputListener).onPasswordEntered(step, pattern)) {
                patternView.clear()
            } else {
                patternView.showError()
                runDelayed({ patternView.clear() }, 500)
            }
        }
        // Scoped to the parent fragment, so this is the same PasswordViewModel that
        // PinPasswordFragment gets.
        ViewModelProviders.of(requireParentFragment()).get(PasswordViewModel::class.java)
            .clearEvent().observe(viewLifecycleOwner) { patternView.clear() }
    }
}

/**
 * Nine points joined by dragging a finger; on release the points joined, one character each
 * ('1' to '9', row by row) in the order joined, go to onPatternEntered.
 */
class PatternView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var onPatternEntered: (String) -> Unit = {}
    private val points = mutableListOf<Int>()
    private var error = false
    private var fingerX = 0f
    private var fingerY = 0f
    private var dragging = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 6 * resources.displayMetrics.density }

    /**
     * Columns come from point % 3, putting centres at 1/6, 3/6 and 5/6 of the width; e.g. point 5
     * is column 2, so x = width * 5/6.
     */
    private fun centerX(point: Int) = width * (point % 3 * 2 + 1) / 6f

    /**
     * Rows come from point / 3: point 5 is row 1, so y = height * 3/6, the middle.
     */
    private fun centerY(point: Int) = height * (point / 3 * 2 + 1) / 6f

    private fun radius() = min(width, height) / 8f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        fingerX = event.x
        fingerY = event.y
        when (event.actionMasked) {
            // Down and move both try to join a point. The first unjoined point whose centre is
            // within radius() of the finger is appended, so each point joins at most once, and at
            // most one point joins per event.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                dragging = true
                (0..8).firstOrNull { it !in points && hypot(centerX(it) - fingerX, centerY(it) - fingerY) < radius() }
                    ?.let { points += it }
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                // Points are 0-based but reported as '1' to '9'; e.g. [0, 3, 6, 7] becomes "1478".
                if (points.isNotEmpty()) onPatternEntered(points.joinToString("") { "${it + 1}" })
            }
        }
        invalidate()
        // Returning true keeps the gesture's move and up events coming to this view.
        return true
    }

    fun clear() {
        points.clear()
        error = false
        invalidate()
    }

    fun showError() {
        error = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Lines and joined dots share one colour, red after showError and accent otherwise;
        // unjoined dots are white.
        val joined = resources.getColor(if (error) R.color.colorRed else R.color.colorAccent)
        paint.color = joined
        points.zipWithNext { a, b -> canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint) }
        points.lastOrNull()?.takeIf { dragging }?.let { canvas.drawLine(centerX(it), centerY(it), fingerX, fingerY, paint) }
        for (point in 0..8) {
            paint.color = if (point in points) joined else resources.getColor(R.color.colorWhite)
            canvas.drawCircle(centerX(point), centerY(point), radius() / 3, paint)
        }
    }
}
