/*
 * Defines the Google login contract. login starts sign-in, the host activity must forward its
 * results to onActivityResult to finish it, and signOut ends the session; subclasses get the
 * activity and shared config.
 */
package com.garvolio.entance.google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import login.ThirdPartyLoginCallback

abstract class GoogleLoginManager constructor(context: Activity) {

    companion object {
        interface LoginListener {
            fun onSuccess(account: GoogleSignInAccount)
            fun onError()
            fun isSignInEnabled(): Boolean
        }
    }

    protected val activity: Activity = context
    protected val config: GoogleLoginConfig.GoogleLoginInfo = GoogleLoginConfig.loginInfo

    abstract fun login(callback: ThirdPartyLoginCallback)
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    abstract fun signOut()
}
