/*
 * Two buttons dismiss the dialog and then report their code to the listener set with
 * setOnResultListener. setOnSafeClickListener drops a second tap within 500 ms. The listener is a
 * plain field, so a dialog recreated by the system reports to the default no-op until a listener
 * is set again.
 */
package com.evbebex.applock.ui.guide

import android.os.Bundle
import android.view.View
import com.amantechnoapps.applock.R
import com.evbebex.applock.ui.base.BaseDialogFragment
import com.evbebex.applock.util.setOnSafeClickListener

/**
 * Offers fingerprint unlock; the result listener gets 1 for enable and 0 for not now.
 */
class EnableFeatureDialog : BaseDialogFragment() {
    /**
     * Defaults to a no-op, so close never needs a null check.
     */
    private var onResult: (Int) -> Unit = {}

    override fun getLayoutResId() = R.layout.dialog_enable_feature

    fun setOnResultListener(listener: (Int) -> Unit) {
        onResult = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_enable).setOnSafeClickListener { close(1) }
        view.findViewById<View>(R.id.btn_not_now).setOnSafeClickListener { close(0) }
    }

    private fun close(result: Int) {
        // Dismissing with state loss allowed does not throw if the click lands after the host
        // saved its state; the result is reported after the dismissal.
        dismissAllowingStateLoss()
        onResult(result)
    }
}
