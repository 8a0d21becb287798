package com.evbebex.applock.shared.model.theme

/**
 * The input shown on a lock screen: the default is the PIN keypad, the alternate the pattern.
 */
object LockType {
    /**
     * Same numbers as PasswordQuestionType: PIN 0, pattern 1.
     */
    private const val PIN = 0
    private const val PATTERN = 1

    fun defaultType() = PIN

    fun alternateType() = PATTERN
}
