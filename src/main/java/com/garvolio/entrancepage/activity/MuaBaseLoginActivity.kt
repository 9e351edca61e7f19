/*
 * Base activity for login screens that handles a login reply and builds the agreement text.
 * onLoginSuccess replaces the stored session, user, token and flags, and then starts post-login
 * requests. navigateAfterLogin reports a register or login event and opens either the set-info
 * page or the main screen. buildAgreementText makes two clickable links, and their taps come back
 * through onTagClick as H5 pages. initData registers with EventBus, and destroy unregisters once,
 * called from onStop when finishing or from onDestroy. A RequiredInfoEvent finishes the activity,
 * and a TextSlot event closes the loading dialog and shows its text.
 */
package com.garvolio.entrancepage.activity

import android.app.Dialog
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.loginEvent
import com.garvolio.embeddingpoints.util.registerEvent
import com.garvolio.embeddingpoints.util.MessageCodes
import com.garvolio.embeddingpoints.util.reportUserInfo
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.view.ClickableSpanMovementMethod
import com.garvolio.framework.view.MySpannableTextView
import com.garvolio.muacommon.model.MuaUserLogin
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.MainRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.sharestate.permission.PermissionShareState
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.usercenter.UserCenterApi

import event.AnchorTableShowEvent
import event.RequiredInfoEvent
import app.model2.TextSlot

import radio.RadioTabState
import app.span.TagClickableSpan
import tracking.EpEventTracker
import ui.Destroyable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class MuaBaseLoginActivity<V : ViewDataBinding?, VM : AndroidViewModel?> : MuaBasisMVVMActivity<V, VM?>(), Destroyable,
    TagClickableSpan.TagClickListener {
    var userAgreementSpan: TagClickableSpan? = null
    var privacyAgreementSpan: TagClickableSpan? = null
    var loadingDialog: Dialog? = null
    /**
     * Guard so the teardown in destroy runs once, although both onStop (when finishing) and
     * onDestroy call it.
     */
    var destroyed = false
    var pendingText: String? = null
        private set
    /**
     * Counts every config request, the first try and retries alike; nothing in this class resets
     * it.
     */
    var loginRetryCount = 0
    private var mNavigationCallback: NavigationCallback? = null
    override fun initData() {
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingDialog = LoadingDialogFactory.createDialog(mContext)
    }

    fun setNavigationCallback(navigationCallback: NavigationCallback?) {
        // Kept for the main-screen route in navigateAfterLogin, which passes null if this was
        // never set.
        mNavigationCallback = navigationCallback
    }

    fun getResultCallback(): NavigationCallback? {
        return mNavigationCallback
    }

    override fun destroy() {
        if (!destroyed) {
            destroyed = true
            EventBus.getDefault().unregister(this)
            userAgreementSpan?.run()
            privacyAgreementSpan?.run()
        }
    }

    override fun onDestroy() {
        destroy()
        super.onDestroy()
    }

    override fun onTagClick(view: View, tag: String) {
        // The tags are the companion constants that buildAgreementText gives its two spans; any
        // other tag does nothing.
        if (tag == userAgreementTag) {
            H5Router.INSTANCE.openH5WithoutParam(
                this,
                HttpClient.getInstance().baseUrl + "/api/login/appSite?type=11",
                true
            )
        } else if (tag == privacyAgreementTag) {
            H5Router.INSTANCE.openH5WithoutParam(
                this,
                HttpClient.getInstance().baseUrl + "/api/login/appSite?type=12&id=0",
                true
            )
        }
    }

    fun onLoginSuccess(
        userInfoLogin: MuaUserLogin,
        pageId: Int
    ) {
        // The old uid and token are cleared and IM is dropped first, so a null userInfo or
        // user_token leaves uid 0 or an empty token rather than the previous account's values.
        HttpClient.setUid(0)
        HttpClient.setToken("")
        IMUtil.disconnect2()
        SpUtils.getInstance().commitObject("currentLoginUser", userInfoLogin.userInfo)
        SpUtils.getInstance().commitValue("uid", userInfoLogin.userInfo?.userId)
        userInfoLogin.userInfo?.let {
            HttpClient.setUid(it.userId)
        }
        SpUtils.getInstance().commitValue("token", userInfoLogin.user_token)
        userInfoLogin.user_token?.let {
            HttpClient.setToken(it)
        }
        // The IM token under the key IMUtil.connectWithToken reads for this uid; the main screen connects with it.
        userInfoLogin.imToken?.let {
            // The uid is read after setUid above, so the key uses the new user's id, or 0 when
            // userInfo was null.
            SpUtils.getInstance().commitValue(SpUtils.IM_TOKEN_SG + HttpClient.getUid(), it)
        }
        SpUtils.getInstance().commitValue("isShowlndexLabel", userInfoLogin.isShowIndexLabel)
        // 是否已经设置过密码
        SpUtils.getInstance().commitValue("had_set_pwd", userInfoLogin.setPwd)
        // Post-login work runs before any navigation: report user info, start the balance
        // listener, request function auth and load the remote config.
        EpEventTracker.reportUserInfo(this, userInfoLogin.userInfo)
        UserShareState.registerBalanceListener()
        PermissionShareState.requestFunctionAuth()
        fetchAppConfig()
        if (!TextUtils.isEmpty(AppUtils.getMetaDataString("Multi_Channel_Superior_KEY"))) {
            navigateAfterLogin(userInfoLogin, pageId)
            return
        }
        navigateAfterLogin(userInfoLogin, pageId)
    }

    /**
     * 获取后台配置,记录是否展示发现页
     */
    private fun fetchAppConfig() {
        // Pre-increment: the first call makes the count 1, and if every reply has code other than
        // 1, requests 1, 2 and 3 go out and the fourth call sends nothing.
        if (++loginRetryCount <= 3) {
            UserCenterApi.getIndividuationConfig { code,msg,t ->
                if (code == 1) {
                    // Each value is cast to Double and then to Int. A missing key or another type
                    // throws, and everything after it is skipped, including the AnchorTableShowEvent.
                    try {
                        val indexLabel = (t!!.configMap["index_recommend_tab"] as Double).toInt()
                        val sex = (t.configMap["target_sex"] as Double).toInt()
                        val isHasGreetingWord = (t.configMap["had_chat_script_setting"] as Double).toInt()
                        SpUtils.getInstance().putValue("index_recommend_tab_show", indexLabel)
                        SpUtils.getInstance().putValue("key_sex_like", sex)
                        SpUtils.getInstance().putValue("key_has_script_set", isHasGreetingWord)
                        // The first argument is true only when index_recommend_tab is exactly 1;
                        // sex is passed as read.
                        EventBus.getDefault().post(AnchorTableShowEvent(indexLabel == 1, sex))
                    } catch (e: Exception) { /* ignore */
                    }
                } else {
                    fetchAppConfig()
                }
            }
        }
    }

    private fun navigateAfterLogin(
        userInfoLogin: MuaUserLogin,
        pageId: Int
    ) {
        // Without userInfo, no event is reported and no screen opens, so the activity stays where
        // it is.
        if (userInfoLogin.userInfo == null) {
            return
        }
        // 注册登录成功事件通知
        if (userInfoLogin.isRegister) {
            EpEventTracker.registerEvent(resolveEmbeddingPoint(true, pageId))
        } else {
            EpEventTracker.loginEvent(resolveEmbeddingPoint(false,pageId))
        }
        RadioTabState.setRegisterState(userInfoLogin.isRegister)
        // A profile is incomplete when username is empty, sex is 0 or birthday is empty; this
        // branch catches it when mobileLength is also below 10, and it passes pageId == 1 on as a
        // flag.
        if (userInfoLogin.userInfo!!.mobileLength < 10 && (TextUtils.isEmpty(userInfoLogin.userInfo!!.username)
                    || userInfoLogin.userInfo!!.sex == 0
                    || TextUtils.isEmpty(userInfoLogin.userInfo!!.birthday))
        ) {
            UserRouter.INSTANCE.openSetInfo(
                this,
                pageId == 1
            )
            return
        }
        // The same profile test without the length condition, so for example mobileLength 12 with
        // sex 0 still opens set-info.
        if (TextUtils.isEmpty(userInfoLogin.userInfo!!.username) || userInfoLogin.userInfo!!.sex == 0 || TextUtils.isEmpty(userInfoLogin.userInfo!!.birthday)
        ) {
            UserRouter.INSTANCE.openSetInfo(
                this,
                pageId == 1
            )
            return
        }
        // With a complete profile, the main screen opens with the stored callback, then
        // RequiredInfoEvent makes every registered instance finish through onRequiredInfoEvent.
        MainRouter.INSTANCE.openMainWithCallback(this, getResultCallback())
        EventBus.getDefault().post(RequiredInfoEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaAccountDisableEvent(event: TextSlot) {
        // loadingDialog is null until initData runs, hence the safe call.
        loadingDialog?.dismiss()
        ToastUtils.showToast(event.text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequiredInfoEvent(requiredInfoEvent: RequiredInfoEvent?) {
        finish()
    }

    override fun onStop() {
        super.onStop()
        // Tears down early when finishing so EventBus delivery stops before onDestroy, which then
        // finds destroyed already set.
        if (isFinishing) {
            destroy()
        }
    }

    fun mapLoginTypeToCode(mType: String): Int {
        // The match is case-sensitive: "Google" falls to else and gives 0, as does any unknown
        // type.
        return when (mType) {
            "facebook" -> 6
            "google" -> 5
            "email" -> 100
            else -> 0
        }
    }

    /**
     * Toasts the hint text, focuses the empty field and puts its cursor at the end.
     */
    fun showEmptyInputError(hintResId: Int, emptyET: EditText) {
        ToastUtils.showToast(StringUtils.getStringRes(hintResId))
        emptyET.requestFocus()
        TextViewUtil.moveCursorToEnd(emptyET)
    }

    /**
     * The text is hint, agreement, and, privacy in that order, and every part but the hint starts
     * with a space that falls inside its link range. linkColor goes to Color.parseColor, which
     * throws IllegalArgumentException for an unparseable color.
     */
    fun buildAgreementText(linkColor: String): CharSequence {
        val login = getString(R.string.privite_hint)
        val age = " " + getString(R.string.privite_agreenment)
        val app = " " + getString(R.string.privite_procy)
        val and = " " + getString(R.string.privite_and)
        val spannableStringBuilder = SpannableStringBuilder(login + age + and + app)
        // The agreement range runs from the hint length to hint plus agreement, so with parts of
        // 10, 6, 4 and 8 characters it covers 10 to 16.
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor(linkColor)), login.length, login.length + age.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Any earlier span is run before it is replaced, just as destroy does on teardown.
        userAgreementSpan?.run()
        userAgreementSpan = TagClickableSpan(userAgreementTag, this)
        spannableStringBuilder.setSpan(userAgreementSpan, login.length, login.length + age.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor(linkColor)), login.length + age.length + and.length, (login.length + age.length + and.length
                + app.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyAgreementSpan?.run()
        privacyAgreementSpan = TagClickableSpan(privacyAgreementTag, this)
        // The privacy click range starts at hint + agreement + and, which is 20 in the example
        // above, and ends at 28.
        spannableStringBuilder.setSpan(privacyAgreementSpan, login.length + age.length + and.length, (login.length
                + age.length + and.length + app.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    // 根据页面类型返回埋点编号
    fun resolveEmbeddingPoint(isRegister: Boolean, pageId: Int): Int {
        // For pageId 1, 2 and 4, isRegister chooses Notice or Message2; 3 always gives Message2,
        // even for a registration, and any other id gives the default step. For example, (true, 2)
        // gives Notice.stepTwo.
        return when(pageId) {
            1 -> {
                if(isRegister) MessageCodes.Notice.stepOne() else MessageCodes.Message2.stepOne()
            }
            2 -> {
                if(isRegister) MessageCodes.Notice.stepTwo() else MessageCodes.Message2.stepTwo()
            }
            3 -> {
                MessageCodes.Message2.stepThree()
            }
            4 -> {
                if(isRegister) MessageCodes.Notice.stepFour() else MessageCodes.Message2.stepFour()
            }
            else -> {
                if(isRegister) MessageCodes.Notice.stepDefault() else MessageCodes.Message2.stepDefault()
            }
        }
    }

    fun bindAgreementText(
        agreementTV: MySpannableTextView,
        linkColor: String
    ) {
        // The same movement method goes to both setters so that taps reach the spans; calling this
        // again rebuilds the text and replaces both spans.
        val clickableSpanMovementMethod = ClickableSpanMovementMethod()
        agreementTV.setLinkTouchMovementMethod(clickableSpanMovementMethod)
        agreementTV.movementMethod = clickableSpanMovementMethod
        val protecol = buildAgreementText(linkColor)
        agreementTV.text = protecol
    }

    companion object{
        /**
         * These must match the tags that onTagClick compares against.
         */
        const val userAgreementTag = "USER_AGREEMENT_CLICK"
        const val privacyAgreementTag = "PRIVACY_AGREEMENT_CLICK"

        const val countdownSeconds = 60
    }
}
