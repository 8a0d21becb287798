package com.evbebex.applock.password

/**
 * Told of each password an input fragment takes; step 0 is PIN input and step 1 pattern input.
 * Returns false when the entry is refused.
 */
interface PasswordInputListener {
    /**
     * PinPasswordFragment ignores the result; PatternPasswordFragment shows an error on false.
     */
    fun onPasswordEntered(step: Int, password: String): Boolean
}
