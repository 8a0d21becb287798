/*
 * First-run guide. It shows InitPasswordFragment full screen, adds the privacy policy dialog when
 * the policy has not been shown, and watches GuideViewModel's step. When the step becomes 0, it
 * starts LockService and finishes. Fragments are injected as they attach, and back presses go
 * first to the shown BaseLockFragment.
 */
package com.evbebex.applock.ui.guide

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.evbebex.applock.App
import com.evbebex.applock.config.navigation.FragmentLauncher
import com.evbebex.applock.service.LockService
import com.evbebex.applock.ui.base.BaseLockFragment

/**
 * The launcher activity: the first-run guide, where the lock password is set.
 */
class GuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelProviders.of(this, App.getInstance().component.viewModelFactory())
            .get(GuideViewModel::class.java)
            .step().observe(this) { step ->
                if (step == 0) {
                    startService(Intent(this, LockService::class.java))
                    finish()
                }
            }
        // Only on a fresh start: after recreation the fragment manager restores the fragment and
        // the dialog itself, so adding them again would make duplicates.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, InitPasswordFragment()).commit()
            if (!App.getInstance().isPrivacyPolicyShown) {
                FragmentLauncher.show(PrivacyPolicyDialog::class.java, supportFragmentManager)
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is InitPasswordFragment) {
            // Injecting on attach covers restored fragments too, not only the one added in
            // onCreate.
            App.getInstance().component.inject(fragment)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        if ((fragment as? BaseLockFragment)?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
