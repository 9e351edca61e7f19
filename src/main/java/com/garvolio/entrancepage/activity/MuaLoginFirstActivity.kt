/*
 * The activity is the first login screen. Password, email and phone buttons open other screens
 * through LoginRouter, while the Google button runs loginWithThirdParty. A successful callback
 * goes through the companion onThirdPartyLogin to submitLogin, which sends version, device and
 * token data to UserOperaApi.thirdpartyLogin and hands a valid user to onLoginSuccess. initData
 * must run before any click or activity result, since it creates googleLogin, which
 * setupLoginMethods, loginWithThirdParty and onActivityResult all read. In snapshot builds a debug
 * checkbox flips the environment flag, clears cached keys and restarts the app.
 */
package com.garvolio.entrancepage.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.restart.MuaRebootActivity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entance.FacebookLoginManager
import com.garvolio.entance.google.GoogleLoginManagerImpl
import com.garvolio.entrancepage.databinding.MuaActivityLoginFirstBinding
import com.garvolio.entrancepage.viewmodel.MuaLoginFirstViewModel
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.interfaces.IMuaUpdateProvider
import com.garvolio.provider.router.LoginRouter
import RelationProviders.AdProviderHolder
import ui.Destroyable
import login.ThirdPartyLoginCallback
import auth.ThirdPartyAuth
import com.garvolio.useropera.UserOperaApi

@Route(path = "/loginpage/LoginFirstActivity")
class MuaLoginFirstActivity : MuaBaseLoginActivity<MuaActivityLoginFirstBinding, MuaLoginFirstViewModel>() {
    private var facebookLogin: FacebookLoginManager? = null
    private var googleLogin: GoogleLoginManagerImpl? = null

    override fun initData() {
        super.initData()
        googleLogin = GoogleLoginManagerImpl(this)
        // Calls signOut on the new manager before any login button is wired, so every attempt from
        // this screen starts after a sign-out.
        googleLogin?.signOut()

        setupLoginMethods()
        initDebugView()

        // A transparent highlight colour stops the TextView from tinting tapped link spans in the
        // agreement text.
        binding?.tvMobTipAgreement?.highlightColor = Color.TRANSPARENT
        binding?.tvMobTipAgreement?.let {
            bindAgreementText(it,"#2CA7FF")
        }

        val updaterUtils=AdProviderHolder.getProvider<IMuaUpdateProvider>()
        updaterUtils?.checkUpdate()

        // Only onArrival acts: once a routed screen has opened, this screen finishes and leaves
        // the back stack.
        setNavigationCallback(object : NavigationCallback {
            override fun onFound(postcard: Postcard) {
            }

            override fun onLost(postcard: Postcard) {
            }

            override fun onArrival(postcard: Postcard) {
                this@MuaLoginFirstActivity.finish()
            }

            override fun onInterrupt(postcard: Postcard) {
            }
        })
    }

    private fun setupLoginMethods() {
        binding?.passwordLoginMethod?.setDebouncedClickListener {
            // A null googleLogin counts as no Play Services, so false is passed.
            LoginRouter.openPasswordLogin(this,googleLogin?.isGooglePlayServicesAvailable()?:false)
        }

        binding?.emailLoginMethod?.setDebouncedClickListener {
            LoginRouter.openEmailLogin(this)
        }

        binding?.phoneLoginMethod?.setDebouncedClickListener {
            LoginRouter.openPhoneLogin(this)
        }

        binding?.googleLoginMethod?.setDebouncedClickListener {
            loginWithThirdParty("google")
        }
        // Comparing with != true hides the Google button both when googleLogin is null and when
        // Play Services are reported unavailable.
        if(googleLogin?.isGooglePlayServicesAvailable()!=true){
            AppLogger.logError("google isGooglePlayServicesAvailable false")
            binding?.googleLoginMethod?.visibility=View.GONE
        }

    }

    // 通用三方登录方法（支持 google/facebook）
    private fun loginWithThirdParty(type: String) {
        // A new dialog is built on each call, but it is only shown when the type matches a branch.
        val dialog=LoadingDialogFactory.createDialog(this,message = getString(com.garvolio.resource.R.string.third_login_loading))
        // The type is lowercased, so "Google" also matches. Any other value does nothing.
        when (type.lowercase()) {
            "google" -> {
                dialog.show()
                googleLogin?.login(object : ThirdPartyLoginCallback {
                    override fun onSuccess(authInfo: Any) {
                        // The success payload is used as a ThirdPartyAuth and passed on through
                        // the companion entry point.
                        val auth = authInfo as ThirdPartyAuth
                        onThirdPartyLogin(this@MuaLoginFirstActivity, auth)
                        // The loading dialog is closed only after submitLogin has been called for
                        // the returned auth.
                        dialog.dismiss()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onError() {
                        dialog.dismiss()
                        ToastUtils.showResId(com.garvolio.resource.R.string.third_login_error_msg)
                    }
                })
            }
            "facebook" -> {
                dialog.show()
                facebookLogin?.login(object : ThirdPartyLoginCallback {
                    override fun onSuccess(authInfo: Any) {
                        val auth = authInfo as ThirdPartyAuth
                        onThirdPartyLogin(this@MuaLoginFirstActivity, auth)
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onError() {
                        dialog.dismiss()
                        ToastUtils.showResId(com.garvolio.resource.R.string.third_login_error_msg)
                    }
                })
            }
        }


    }

    private fun submitLogin(auth: ThirdPartyAuth) {
        val instance = UserOperaApi
        val appVersionName=AppUtils.getVersionName()
        val versionCode="${AppUtils.getVersionCode()}"
        val openId=auth.nickName
        val accessToken=auth.accessToken
        val deviceBrand=DeviceUtils.deviceBrand
        val deviceModel=DeviceUtils.deviceModel
        // TextUtils.isEmpty treats both null and "" as empty. For example, a null pendingText
        // sends the UUID stored in SharedPrefsUtil, created if absent.
        val devicesId=if (!TextUtils.isEmpty(pendingText))pendingText else SharedPrefsUtil.getInstance().getOrCreateUuid()
        val authCode=auth.avatar
        val thirdLogType=auth.provider
        // The invite code is always sent as 0.
        val inviteCode=0

        // The callback requires both success == 1 and a non-null userLogin. Any other combination
        // shows errMsg as a toast.
        instance.thirdpartyLogin(appVersionName,versionCode,openId,accessToken,deviceBrand,deviceModel,
            devicesId,authCode,inviteCode,mapLoginTypeToCode(thirdLogType!!)){success, errMsg, userLogin ->
            if (success==1&&userLogin!=null){
                onLoginSuccess(userLogin,1)
            }else{
                ToastUtils.showToast(errMsg)
            }
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.entrancepage.R.layout.mua_activity_login_first
    }

    // region Debug
    private fun initDebugView() {
        if (AppUtils.isSnapshotVersion()) {
            binding?.phoneLoginMethod?.visibility = View.VISIBLE
            binding?.cbDebug?.visibility = View.VISIBLE
        }
        // The stored flag is read with default false. It is applied before the listener is
        // attached, so restoring the saved state does not trigger a restart.
        binding?.cbDebug?.isChecked = SharedPrefsUtil.getInstance().get("isDebugEnv", false) as Boolean
        binding?.cbDebug?.setOnCheckedChangeListener { _, isChecked ->
            SharedPrefsUtil.getInstance().putValue("isDebugEnv", isChecked)
            //清除缓存的appid、区域和启动次数，然后重启应用
            SharedPrefsUtil.getInstance().commitRemoveKeys("rong_appid_sg")
            SharedPrefsUtil.getInstance().commitRemoveKeys("rong_area_sg")
            SharedPrefsUtil.getInstance().commitRemoveKeys("launch_times")
            // The app restarts one second after the toggle, once the flag is written and the
            // cached keys are removed.
            binding?.cbDebug?.postDelayed({
                restartApp()
            }, 1000)
        }
    }

    private fun restartApp() {
        com.garvolio.basis.restart.MuaRebootActivity.restartApp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to googleLogin so the Google sign-in started in
        // loginWithThirdParty receives its answer.
        googleLogin?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        // The isFinishing check limits destroy to when this activity is really closing, not when
        // it is only backgrounded.
        if (isFinishing) {
            AdProviderHolder.getProvider<Destroyable>()?.destroy()
        }
    }

    companion object {
        @JvmStatic
        fun onThirdPartyLogin(activity: MuaLoginFirstActivity, auth: ThirdPartyAuth) {
            activity.submitLogin(auth)
        }
    }
}
