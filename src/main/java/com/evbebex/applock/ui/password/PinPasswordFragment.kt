/*
 * Builds a keypad at runtime, ten digit buttons then a delete button, and keeps the typed digits
 * in pin. showPin sets pin and redraws the filled and empty dots. When the fourth digit arrives,
 * the PIN goes to the parent fragment as step 0. The parent's clearEvent resets the PIN to empty.
 */
package com.evbebex.applock.ui.password

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.amantechnoapps.applock.R
import com.evbebex.applock.password.PasswordInputListener
import com.evbebex.applock.ui.base.BaseLockFragment

private const val PIN_LENGTH = 4

/**
 * A keypad that hands a four-digit PIN to its parent as step 0.
 */
class PinPasswordFragment : BaseLockFragment() {
    private var pin = ""

    override fun getLayoutResId() = R.layout.fragment_pin_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keypad = view.findViewById<GridLayout>(R.id.keypad)
        for (digit in "1234567890") {
            keypad.addView(Button(requireContext()).apply {
                text = digit.toString()
                setOnClickListener { onDigit(digit) }
            })
        }
        keypad.addView(Button(requireContext()).apply {
            setText(R.string.delete)
            // Delete on an empty PIN leaves it empty, since dropLast(1) of "" is "".
            setOnClickListener { showPin(pin.dropLast(1)) }
        })
        ViewModelProviders.of(requireParentFragment()).get(PasswordViewModel::class.java)
            .clearEvent().observe(viewLifecycleOwner) { showPin("") }
        showPin("")
    }

    private fun onDigit(digit: Char) {
        showPin(pin + digit)
        if (pin.length == PIN_LENGTH) {
            (parentFragment as PasswordInputListener).onPasswordEntered(0, pin)
        }
    }

    private fun showPin(value: String) {
        pin = value
        // e.g. pin "12" shows ●●○○.
        requireView().findViewById<TextView>(R.id.tv_pin).text = "●".repeat(pin.length) + "○".repeat(PIN_LENGTH - pin.length)
    }
}
