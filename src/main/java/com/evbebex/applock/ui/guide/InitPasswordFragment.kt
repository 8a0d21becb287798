/*
 * Runs first-time password setup: a child PIN or pattern fragment reports each entry here through
 * PasswordInputListener, and the first entry is kept in firstPassword until a second entry
 * confirms it. On a match the password and its type are saved through PasswordViewModel, and
 * navigation goes through GuideViewModel. GuideViewModel is shared with the host activity, and its
 * reset event clears the entered state. Tip text in the layout shows progress and errors; error
 * tips revert to the previous tip after a short delay.
 */
package com.evbebex.applock.ui.guide

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.amantechnoapps.applock.R
import com.evbebex.applock.config.model.password.PasswordQuestionType
import com.evbebex.applock.config.navigation.FragmentLauncher
import com.evbebex.applock.password.PasswordInputListener
import com.evbebex.applock.shared.model.theme.LockType
import com.evbebex.applock.ui.base.BaseLockFragment
import com.evbebex.applock.ui.password.PasswordViewModel
import com.evbebex.applock.ui.password.PatternPasswordFragment
import com.evbebex.applock.ui.password.PinPasswordFragment
import com.evbebex.applock.util.setOnSafeClickListener
import javax.inject.Inject
import lib.common.core.util.thread.runDelayed

class InitPasswordFragment : BaseLockFragment(), PasswordInputListener {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    // set while an error tip is shown and the previous tip is waiting to be restored
    private var resetting = false
    /**
     * Taken from the activity scope, so it outlives this fragment; passwordViewModel below is
     * scoped to this fragment only.
     */
    private lateinit var guideViewModel: GuideViewModel
    private lateinit var passwordViewModel: PasswordViewModel

    /**
     * Decides which child input fragment is shown; the my_type button switches it between the
     * default and alternate types.
     */
    private var type = LockType.defaultType()

    /**
     * Empty means the next entry is the first one; non-empty means the next entry is the
     * confirmation.
     */
    private var firstPassword = ""
    override fun getLayoutResId() = R.layout.fragment_init_password

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        guideViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(GuideViewModel::class.java)
        passwordViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(PasswordViewModel::class.java)
        // The reset button's requestReset call comes back through this observer, so resetting
        // always goes through resetPasswordInput.
        guideViewModel.resetEvent().observe(this) {
            resetPasswordInput()
        }
        // Must run after both view models are assigned, because updateTypeView ends in
        // resetPasswordInput, which calls passwordViewModel.
        updateTypeView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_reset).apply {
            setOnSafeClickListener {
                guideViewModel.requestReset()
                passwordViewModel.clearInput()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.my_type).apply {
            setOnSafeClickListener {
                // Switching type replaces the child fragment and, through updateTypeView, throws
                // away any first entry made with the other type.
                type = if (type == LockType.defaultType())  LockType.alternateType() else LockType.defaultType()
                updateTypeView()
            }
        }
    }

    /**
     * The old tip is read before it is replaced, so it can be restored. Example: while the tip
     * reads the confirm note, a mismatch shows the error in red, and 500 ms later the confirm note
     * returns in white and resetting becomes false. Exceptions, for example from requireView once
     * the view is gone, are swallowed.
     */
    private fun showMessageWithReset(message: String, isError: Boolean, reset: Boolean) {
        try {
            val currentMessage = requireView().findViewById<TextView>(R.id.tv_tip).text.toString()
            showTipMessage(message, isError)
            if (reset) {
                resetting = true
                runDelayed(
                    {
                        showTipMessage(currentMessage, false)
                        resetting = false
                    }, 500)
            }
        } catch (e: Exception) {
        }
    }

    private fun showTipMessage(message: String, isError: Boolean) {
        if (isDetached) return
        try {
            // An empty message leaves the current tip and colour unchanged.
            if (!message.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_tip).apply {
                    text = message
                    if (isError) {
                        setTextColor(resources.getColor(R.color.colorRed))
                    } else {
                        setTextColor(resources.getColorStateList(R.color.colorWhite))
                    }
                }
            }
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
        }
    }

    /**
     * Step 0 handles PIN entries and always returns true. Step 1 handles pattern entries and
     * returns false when the pattern is too short or does not match.
     */
    override fun onPasswordEntered(step: Int, password: String): Boolean {
        when (step) {
            0 -> {
                // First PIN: store it, show the confirm note and the reset link, and clear the
                // input for the second entry.
                if (firstPassword.isEmpty()) {
                    firstPassword = password
                    showMessageWithReset(getString(R.string.confirm_pswd_note), false, false)
                    requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    passwordViewModel.clearInput()
                } else {
                    if (firstPassword == password) {
                        showMessageWithReset(getString(R.string.set_success), false, false)
                        passwordViewModel.savePassword(password)
                        passwordViewModel.savePasswordType(PasswordQuestionType.pin())
                        navigateNext()
                    } else {
                        // firstPassword is kept, so the next entry is checked against it again.
                        showMessageWithReset(getString(R.string.donot_match_note), true, true)
                        passwordViewModel.notifyMismatch()
                    }
                }
            }
            1 -> {
                // Entries made while an error tip is still showing are ignored and reported as
                // true.
                if (resetting) {
                    return true
                }
                // Patterns whose string has fewer than 4 characters are rejected, and
                // firstPassword is left as it was.
                if (password.length < 4) {
                    showMessageWithReset(getString(R.string.pswd_valid_note), true, true)
                    return false
                } else {
                    if (firstPassword.isNotEmpty()) {
                        if (firstPassword == password) {
                            showMessageWithReset(getString(R.string.set_success), false, false)
                            passwordViewModel.savePassword(password)
                            passwordViewModel.savePasswordType(PasswordQuestionType.pattern())
                            navigateNext()
                            return true
                        }
                        showMessageWithReset(getString(R.string.donot_match_note), true, true)
                        return false
                    }
                    // First pattern is stored; unlike the PIN path, the input is not cleared here.
                    firstPassword = password

                    showMessageWithReset(getString(R.string.confirm_pswd_note), false, false)
                    requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                }
            }
        }
        return true
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Only when the feature is off but supported does a dialog ask first; a result of 1 turns it
     * on. In every path setStep(0) is reached, either directly or after the dialog returns.
     */
    private fun navigateNext() {
        if (!passwordViewModel.isFeatureEnabled()) {
            if (passwordViewModel.isFeatureSupported()) {
                FragmentLauncher.show(EnableFeatureDialog::class.java, childFragmentManager).setOnResultListener { result ->
                    if (result == 1){
                        guideViewModel.setFeatureEnabled(true)
                    }
                    guideViewModel.setStep(0)
                }
                return
            }
        }
        guideViewModel.setStep(0)
    }

    /**
     * Returns to the first-entry state: hides the reset link, forgets the first entry and shows
     * the initial note.
     */
    private fun resetPasswordInput() {
        requireView().findViewById<TextView>(R.id.tv_reset).visibility = View.GONE
        firstPassword = ""
        showMessageWithReset(getString(R.string.set_pswd_note), false, false)
        passwordViewModel.clearInput()
    }

    private fun updateTypeView() {
        if (type == LockType.defaultType()) {
            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.change_pattern_type)
            requireView().findViewById<TextView>(R.id.tv_type).text = getString(R.string.change_to_pattern)

            // The synchronous commit puts the new child in place before resetPasswordInput runs
            // below.
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.center_scale_in, R.anim.center_scale_out)
            fragmentTransaction.replace(R.id.lock_container, FragmentLauncher.newInstance(PinPasswordFragment::class.java, true))
            fragmentTransaction.commitNowAllowingStateLoss()
        } else if (type == LockType.alternateType()) {
            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.change_number_type)
            requireView().findViewById<TextView>(R.id.tv_type).text = getString(R.string.change_to_pin)

            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.center_scale_in, R.anim.center_scale_out)
            fragmentTransaction.replace(R.id.lock_container, FragmentLauncher.newInstance(PatternPasswordFragment::class.java, 1))
            fragmentTransaction.commitNowAllowingStateLoss()
        }
        resetPasswordInput()
    }
}
