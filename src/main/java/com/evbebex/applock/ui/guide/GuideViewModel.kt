/*
 * Holds two LiveData channels: resetEvent, a signal with no payload raised by requestReset, and
 * step, set by setStep and watched by GuideActivity. Both setters use setValue, so they must run
 * on the main thread. setFeatureEnabled writes the fingerprint flag that
 * PasswordViewModel.isFeatureEnabled reads.
 */
package com.evbebex.applock.ui.guide

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evbebex.applock.App
import com.evbebex.applock.ui.password.KEY_FINGERPRINT_ENABLED

/**
 * The guide's state, shared by GuideActivity and its fragments. Step 0 ends the guide.
 */
class GuideViewModel(application: Application) : AndroidViewModel(application) {
    private val resetEvent = MutableLiveData<Unit>()
    private val step = MutableLiveData<Int>()

    fun resetEvent(): LiveData<Unit> = resetEvent

    fun requestReset() {
        resetEvent.value = Unit
    }

    fun step(): LiveData<Int> = step

    fun setStep(step: Int) {
        this.step.value = step
    }

    fun setFeatureEnabled(enabled: Boolean) =
        getApplication<App>().preferences.edit().putBoolean(KEY_FINGERPRINT_ENABLED, enabled).apply()
}
