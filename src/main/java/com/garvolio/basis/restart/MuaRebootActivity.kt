/*
 * Restarts the app by starting this activity in a new task with the app's own launcher intent
 * attached, then ending the current process. onCreate starts the attached launcher intent,
 * finishes itself, and ends its own process too. If restartApp finds no launcher activity in this
 * package, it starts nothing but still exits.
 */
package com.garvolio.basis.restart

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garvolio.framework.utils.ApplicationUtil

class MuaRebootActivity : Activity() {
    companion object {
        private val TAG = MuaRebootActivity::class.java.name
        private const val RESTART_KEY = "key_restart_app"
        /**
         * The class name, used as an extra key set to true on the relaunch intent.
         */
        val activityTag: String
            get() {
                val tag = TAG
                return tag
            }

        @JvmOverloads
        fun restartApp(context: Context = ApplicationUtil.getInstance()) {
            val kill = Intent(context, MuaRebootActivity::class.java)
            kill.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val restart = buildRestartIntent(context)
            if (restart != null) {
                kill.putExtra(RESTART_KEY, restart)
                context.startActivity(kill)
                if (context is Activity) context.finish()
            }
            // This runs whether or not a restart intent was found, so the process always ends
            // here.
            Runtime.getRuntime().exit(0)
        }

        private fun buildRestartIntent(context: Context): Intent? {
            val intent = Intent(Intent.ACTION_MAIN, null)
            // CLEAR_TASK together with NEW_TASK makes the relaunched entry activity start in a
            // fresh task, with no old activities left beneath it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.putExtra(activityTag, true)
            val packageName = context.packageName
            // This asks for MAIN/LAUNCHER activities and keeps the first one from this app's
            // package; it returns null if none belongs to the package.
            val apps = context.packageManager.queryIntentActivities(intent, 0)
            for (app in apps) {
                val activityInfo = app.activityInfo
                if (activityInfo.packageName == packageName) {
                    intent.component = ComponentName(packageName, activityInfo.name)
                    return intent
                }
            }
            return null;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher intent comes from the extra set in restartApp; the process exits even if
        // the extra is missing.
        val restart = intent.getParcelableExtra<Intent>(RESTART_KEY)
        if (restart != null) startActivity(restart)
        finish()
        Runtime.getRuntime().exit(0)
    }
}
