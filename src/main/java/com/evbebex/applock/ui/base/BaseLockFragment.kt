package com.evbebex.applock.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Subclasses give the layout and may consume back presses.
 */
abstract class BaseLockFragment : Fragment() {
    abstract fun getLayoutResId(): Int

    /**
     * Inflated with attachToRoot false; the FragmentManager adds the view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResId(), container, false)

    /**
     * The activity asks this first on a back press; true means the fragment consumed it.
     */
    open fun onBackPressed() = false
}
