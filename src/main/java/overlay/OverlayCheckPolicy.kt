package overlay

import android.os.Build

/**
 * Which check decides whether the app may draw over other apps.
 */
internal object OverlayCheckPolicy {

    /**
     * Settings.canDrawOverlays exists only from Android 6.0, and on Android 8.0 it still answers
     * false for a while after the user has allowed it; there the app op is read instead.
     */
    fun useAppOpsCheck(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.O
}
