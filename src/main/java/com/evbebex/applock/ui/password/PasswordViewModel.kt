package com.evbebex.applock.ui.password

import android.app.Application
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evbebex.applock.App

/**
 * Keys in App's "applock" file; renaming one loses what was saved under the old name.
 */
const val KEY_PASSWORD = "password"
const val KEY_PASSWORD_TYPE = "password_type"
const val KEY_FINGERPRINT_ENABLED = "fingerprint_enabled"

/**
 * The password being set, shared by InitPasswordFragment and the input fragment it shows.
 */
class PasswordViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = getApplication<App>().preferences
    private val clearEvent = MutableLiveData<Unit>()

    /** Raised when the input fragment showing is to drop its entry. */
    fun clearEvent(): LiveData<Unit> = clearEvent

    /**
     * Because the value is kept, an input fragment that starts observing later also clears once on
     * start.
     */
    fun clearInput() {
        clearEvent.value = Unit
    }

    /**
     * A mismatch only clears the input; nothing is saved.
     */
    fun notifyMismatch() = clearInput()

    /**
     * Saved as entered: four digits, or pattern characters '1' to '9'.
     */
    fun savePassword(password: String) = preferences.edit().putString(KEY_PASSWORD, password).apply()

    fun savePasswordType(type: Int) = preferences.edit().putInt(KEY_PASSWORD_TYPE, type).apply()

    /** Fingerprint unlock, the feature offered once the password is set. */
    fun isFeatureEnabled() = preferences.getBoolean(KEY_FINGERPRINT_ENABLED, false)

    /**
     * True when fingerprint hardware is present; whether a fingerprint is enrolled is not checked.
     */
    fun isFeatureSupported() = FingerprintManagerCompat.from(getApplication()).isHardwareDetected
}
