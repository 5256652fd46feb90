/*
 * Extension helpers for back-press handling and fragment navigation. A back callback wraps a
 * lambda that returns true when it has consumed the press and false when the activity's normal
 * handling should run. The other helpers pop, remove or replace fragments through the fragment
 * managers, and the pop and remove helpers print any exception instead of throwing it.
 */
package com.ixriza.sdk.component.util

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

object FragmentUtil {
    private fun ComponentActivity.createBackPressedCallback(
        onBackPressed: () -> Boolean
    ): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Falls back to the default handling when the event is not consumed
                if (!onBackPressed()) {
                    // Disabling this callback before re-dispatching stops the dispatcher from
                    // calling it again, which would loop forever. Re-enabling it afterwards lets
                    // the next press reach the lambda again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
    }

    fun ComponentActivity.addOnBackPressed(
        owner: LifecycleOwner,
        onBackPressed: () -> Boolean
    ): OnBackPressedCallback {
        return createBackPressedCallback(onBackPressed).also {
            // Tying the callback to the owner's lifecycle lets the dispatcher remove it when the
            // owner is destroyed.
            onBackPressedDispatcher.addCallback(owner, it)
        }
    }

    fun ComponentActivity.addOnBackPressed(
        onBackPressed: () -> Boolean
    ): OnBackPressedCallback {
        return createBackPressedCallback(onBackPressed).also {
            // Without an owner the callback stays registered until the caller removes the returned
            // callback.
            onBackPressedDispatcher.addCallback(it)
        }
    }

    fun Fragment.popBack() {
        try {
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun Fragment.remove() {
        try {
            parentFragmentManager
                .beginTransaction()
                .remove(this)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun <T : Fragment> FragmentActivity.showFragment(
        cls: Class<T>,
        tag: String = ""
    ) {
        // newInstance needs a public no-argument constructor. The new fragment replaces whatever
        // fills android.R.id.content, and the tag names the back stack entry.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, cls.newInstance())
            .addToBackStack(tag)
            .commit()
    }

}
