/*
 * Turns the Facebook SDK login into a ThirdPartyLoginCallback result that carries a ThirdPartyAuth
 * with provider "facebook". login registers a result callback on the shared LoginManager, using
 * this instance's CallbackManager. It then either reports the currently active access token right
 * away or starts the read-permission login flow. In that flow the host activity must pass its
 * onActivityResult calls to this class, so that the CallbackManager can hand the outcome to the
 * registered callback.
 */
package com.garvolio.entance

import android.app.Activity
import android.content.Intent
import auth.ThirdPartyAuth
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.garvolio.framework.utils.LogUtil
import login.ThirdPartyLoginCallback

class FacebookLoginManager(val activity: Activity) {

    private val tag = "MuaFaceBookLoginManager"
    /**
     * Created once for each instance, so the same manager is both registered in login and fed in
     * onActivityResult.
     */
    private var callbackManager: CallbackManager? = CallbackManager.Factory.create()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored and never reach the callback manager.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }
    
    fun logout() {
        LogUtil.logInfo(tag, "Meta call logout")
        LoginManager.getInstance().logOut()
    }

    fun login(callback: ThirdPartyLoginCallback) {
        // The registration happens before the active-token check, so it is in place when the login
        // flow started in the else branch returns.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                LogUtil.logInfo(tag, "facebook login onCancel")
                callback.onCancel()
            }

            override fun onSuccess(loginResult: LoginResult) {
                val userId = loginResult.accessToken.userId
                val token = loginResult.accessToken.token
                LogUtil.logInfo(tag, "facebook login onSuccess, userId:$userId")
                // The profile may not be loaded yet, so the nickname and avatar can be null while
                // the token is present.
                val currentProfile = Profile.getCurrentProfile()
                callback.onSuccess(
                    ThirdPartyAuth(
                        provider = "facebook",
                        accessToken = token,
                        nickName = currentProfile?.name,
                        avatar = currentProfile?.pictureUri?.toString()
                    )
                )
            }

            override fun onError(exception: FacebookException) {
                LogUtil.logInfo(tag, "facebook login onError${exception}")
                // The exception is only logged; the caller learns that an error happened but gets
                // no details.
                callback.onError()
            }
        })
        val isLoggedIn = AccessToken.isCurrentAccessTokenActive()
        LogUtil.logInfo(tag, "Meta login current AccessToken active :$isLoggedIn")
        val profile = Profile.getCurrentProfile()
        if (isLoggedIn) {
            profile?.name
            profile?.pictureUri
            // The refresh is asynchronous, so the token passed below is the one current before the
            // refresh finishes.
            AccessToken.refreshCurrentAccessTokenAsync()
            // No login request is made here, so the callback registered above hears nothing: the
            // active token is answered directly.
            callback.onSuccess(
                ThirdPartyAuth(
                    provider = "facebook",
                    accessToken = AccessToken.getCurrentAccessToken()?.token,
                    nickName = profile?.name,
                    avatar = profile?.pictureUri?.toString()
                )
            )
        } else {
            // The outcome arrives later through onActivityResult, the callback manager and the
            // FacebookCallback registered above.
            LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
        }
    }
}
