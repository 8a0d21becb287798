/*
 * Shows the privacy policy dialog during the guide. The policy is marked as shown as soon as the
 * dialog's view exists. Accept simply dismisses the dialog, and the policy link opens the page in
 * a Custom Tab or a browser. The close icon asks for confirmation; answering yes logs an event and
 * finishes the host activity.
 */
package com.evbebex.applock.ui.guide

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsIntent
import com.amantechnoapps.applock.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evbebex.ad.view.UnderlineTextVIew
import com.evbebex.applock.App
import com.evbebex.applock.ui.base.BaseDialogFragment
import com.evbebex.applock.util.Analytics
import com.evbebex.applock.util.setOnSafeClickListener
import com.evbebex.commonutil.BrowserHelper

class PrivacyPolicyDialog : BaseDialogFragment() {
    override fun getLayoutResId() = R.layout.dialog_privacy_policy
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on view creation, so it is recorded even if the user then exits instead of
        // accepting.
        App.getInstance().setPrivacyPolicyShown(true)
        requireView().findViewById<ImageView>(R.id.btn_close).apply {
            setOnSafeClickListener {
                showExitDialog()
            }
        }
        requireView().findViewById<UnderlineTextVIew>(R.id.tv_privacy_policy).apply {
            setOnSafeClickListener {
                openPrivacyWebsite()
            }
        }
        requireView().findViewById<MaterialButton>(R.id.btn_accept).apply {
            setOnSafeClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun openPrivacyWebsite()  {
        val context = requireContext()
        // A Custom Tab tinted with the accent colours is used when it is supported; otherwise the
        // same address is handed to BrowserHelper.
        if (BrowserHelper.supportsCustomTabs(context)) {
            CustomTabsIntent.Builder()
                    .setToolbarColor(resources.getColor(R.color.colorAccent))
                    .setSecondaryToolbarColor(resources.getColor(R.color.colorAccentDark))
                    .build()
                    .launchUrl(context, Uri.parse("https://privacy-policy.example/"))
        } else {
            BrowserHelper.openInBrowser(context, "https://privacy-policy.example/")
        }
    }

    private fun showExitDialog() {
        // Not cancelable, so only the yes or no buttons close this confirmation.
        MaterialAlertDialogBuilder(requireContext())
                .setCancelable(false)
                .setMessage(R.string.exit_message)
                .setPositiveButton(android.R.string.yes
                ) { _, _ ->
                    Analytics.logEvent("PrivacyPolicy X")
                    // Does nothing if the fragment is no longer attached to an activity.
                    activity?.finish()
                }
                .setNegativeButton(android.R.string.no, DismissListener)
                .show()
    }

    /**
     * Stateless, so one object serves as the no-button handler for every exit dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
