package com.evbebex.applock.config.model.password

/**
 * The kind of the saved password.
 */
object PasswordQuestionType {
    /**
     * Saved under KEY_PASSWORD_TYPE, so changing these numbers misreads stored types.
     */
    private const val PIN = 0
    private const val PATTERN = 1

    fun pin() = PIN

    fun pattern() = PATTERN
}
