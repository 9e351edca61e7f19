/*
 * Tells whether an activity that is being recreated already holds a fragment of a given class, so
 * a caller can skip adding a duplicate.
 */
package com.garvolio.framework.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentHelper {
    fun hasFragmentOfClass(
        activity: FragmentActivity,
        savedInstanceState: Bundle?,
        fragmentClass: Class<*>
    ): Boolean {
        // A fresh start with no saved state returns false without consulting the fragment manager.
        val fragmentRestored = savedInstanceState != null
        if (!fragmentRestored) return false

        val fragments: List<Fragment> = activity.supportFragmentManager.fragments

        for (fragment in fragments) {
            // Compares exact runtime class names, so a subclass of fragmentClass does not count as
            // a match.
            if (fragment.javaClass.name == fragmentClass.name) return true
        }
        return false
    }
}
