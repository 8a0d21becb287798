/*
 * Creates fragments through their no-argument constructor. newInstance stores one Serializable
 * under ARGUMENT in a new arguments Bundle. show displays a dialog tagged with its class name, so
 * callers can find it again with findFragmentByTag.
 */
package com.evbebex.applock.config.navigation

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.Serializable

object FragmentLauncher {
    /** The key of the argument that newInstance puts in the fragment's arguments. */
    const val ARGUMENT = "argument"

    fun <T : Fragment> newInstance(fragmentClass: Class<T>, argument: Serializable): T =
        fragmentClass.getDeclaredConstructor().newInstance().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT, argument) }
        }

    fun <T : DialogFragment> show(dialogClass: Class<T>, fragmentManager: FragmentManager): T =
        dialogClass.getDeclaredConstructor().newInstance().also {
            it.show(fragmentManager, dialogClass.name)
        }
}
