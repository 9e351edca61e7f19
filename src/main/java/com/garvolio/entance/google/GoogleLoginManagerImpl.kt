/*
 * Signs in with Google through the Play services sign-in client. The constructor builds a client
 * that asks for an ID token and server auth code for the configured server id, plus email and
 * profile. login stores a one-shot listener that wraps the caller's callback, then opens the
 * sign-in screen. The host activity must pass its result to onActivityResult, which reads the
 * account, stores it, then notifies and clears the listener. signOut only logs how the client's
 * sign-out ends.
 */
package com.garvolio.entance.google

import android.app.Activity
import android.content.Intent
import auth.ThirdPartyAuth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.garvolio.entance.google.GoogleLoginManager.Companion.LoginListener
import com.orhanobut.logger.Logger
import login.ThirdPartyLoginCallback

/**
 * Using Google sign-in API to log in.
 */

class GoogleLoginManagerImpl : GoogleLoginManager {

    companion object {
        const val TAG: String = "MuaGoogleLoginManagerImpl"
        /**
         * Passed to startActivityForResult and matched in onActivityResult; results with any other
         * request code are ignored.
         */
        const val REQUEST_SIGN_IN: Int = 1000
    }

    private val signInClient: GoogleSignInClient
    private var listener: LoginListener? = null
    /**
     * Set only by a successful sign-in result and never cleared here, not even by signOut.
     */
    var account: GoogleSignInAccount? = null // 登录过的账号信息

    constructor(context: Activity) : super(context) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(config.serverId)
                .requestServerAuthCode(config.serverId)
                .requestEmail()
                .requestProfile()
                .build()
        signInClient = GoogleSignIn.getClient(context, gso)
    }

    override fun login(callback: ThirdPartyLoginCallback) {
        Logger.d("login callback $callback")
        try {
            config.logDetails()
            // Replaces any pending listener, so only the callback of the latest login call
            // receives the next result.
            this.listener = object : LoginListener {
                override fun onSuccess(account: GoogleSignInAccount) {
                    // A null idToken is passed on unchanged to ThirdPartyAuth.
                    val idToken = account.idToken
                    val displayName = account.displayName
                    callback.onSuccess(ThirdPartyAuth("google", idToken, displayName, ""))
                }

                override fun onError() {
                    callback.onError()
                }

                override fun isSignInEnabled(): Boolean {
                    return true
                }
            }
            // The result does not come back here; it reaches the host activity, which must forward
            // it to onActivityResult.
            activity.startActivityForResult(signInClient.signInIntent, REQUEST_SIGN_IN)
        } catch (e: Exception) {
            // When launching fails, only a log entry is written and the callback is not told.
            Logger.e("login success but jump to google service failed. ${e.localizedMessage}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * Sign out. and listening for the result
     */
    override fun signOut() {
        signInClient.signOut()
                .addOnFailureListener {
                    onSignOutFailure(it)
                }
                .addOnSuccessListener {
                    // All three listeners are on the same task, so a failure logs through both the
                    // failure handler and the complete handler.
                    invokeCallback(::onSignOutSuccess, it)
                }
                .addOnCompleteListener {
                    onSignOutComplete(it)
                }
    }

    /**
     * Reads the signed-in account from the task and notifies the pending listener.
     */
    private fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // Throws ApiException when sign-in failed; the catch turns that into onError.
            val account = task.getResult(ApiException::class.java)
            // If the account is null, no listener method is called, but finally still clears the
            // listener.
            account?.let {
                this.account = it
                val displayName = it.displayName
                val idTokenV = it.idToken
                val serverCodeV = it.serverAuthCode
                val idV = it.id
                Logger.d("handleSignInResult for account ${displayName ?: ""}")
                // Only the lengths of the token and the server code are logged, never their
                // values.
                Logger.d("idToken === ${idTokenV?.length ?: 0}\n")
                Logger.d("serverAuth === \n${serverCodeV?.length ?: 0}")
                listener?.onSuccess(it)
            }
        } catch (e: ApiException) {
            Logger.e("handleSignInResult error ${e.localizedMessage}.")
            listener?.onError()
        } finally {
            // Clearing here makes the listener one-shot: a second result without a new login call
            // reaches nobody.
            listener = null
        }
    }

    /**
     * use invoke operator with callback
     */
    private fun invokeCallback(function: (Void?) -> Unit, o: Void?) {
        // Calls the given function reference with the task's Void result.
        function.invoke(o)
    }

    private fun onSignOutComplete(it: Task<Void>?) {
        Logger.d("sign out complete.")
    }

    private fun onSignOutSuccess(v: Void?) {
        Logger.d("sign out success.")
    }

    private fun onSignOutFailure(it: Exception) {
        Logger.d("sign out failed ${it.localizedMessage}.")
    }

    /**
     * Lets invoker know if Google Play Services in this device. If not, the calls to authenticate might
     * fail.
     */
    fun isGooglePlayServicesAvailable(): Boolean {
        // 0 is the SUCCESS status of GoogleApiAvailability; any other status returns false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0
    }
}
