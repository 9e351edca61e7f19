/*
 * Shows a gift dialog that either builds a relation with a target user or ends one, based on
 * buildType. The caller must call the setters for relation id, user info, build type and config
 * before the dialog's activity is created, because onActivityCreated binds the listeners and fills
 * the views once from those fields. A send click either donates the couple gift (type 1) or
 * dissolves the relation (any other type), and an invite click sends an invite. Each request
 * reports through a UserRelationApi callback: code 1 shows a success toast and dismisses, 7102
 * opens the recharge dialog, and any other code shows the returned message.
 */
package com.belnorel.torrotia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.model2.Cursor2
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.BackgroundLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.userrelation.entity.TorroTiaConfigEntity
import com.garvolio.userrelation.entity.TorroTiaUserInfo
import com.belnorel.torrotia.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import RelationProviders.AdProviderHolder

/**
 * 送礼弹窗
 */
class TorroTiaGiftDialog : MuaBaseDialogFragment() {
    private val TAG = "TorroTiaGiftDialog"
    private var userInfo: TorroTiaUserInfo? = null
    private var config: TorroTiaConfigEntity? = null
    /**
     * These views are looked up in rootView on first access, so they must not be touched before
     * the layout exists; each is null-checked because findViewById can return null.
     */
    private val myAvatarView by lazy { rootView.findViewById<RoundedImageView>(R.id.riv_my_avatar) }
    private val targetAvatarView by lazy { rootView.findViewById<RoundedImageView>(R.id.riv_target_avatar) }
    private val giftIconView by lazy { rootView.findViewById<ImageView>(R.id.iv_gift_icon) }
    private val giftValueView by lazy{ rootView.findViewById<TextView>(R.id.tv_gift_value) }
    private val giftDescView by lazy {  rootView.findViewById<TextView>(R.id.tv_gift_desc) }
    private val giftSendView by lazy { rootView.findViewById<TextView>(R.id.tv_gift_send) }
    private val inviteSendGiftView by lazy { rootView.findViewById<TextView>(R.id.tv_invite_send_gift) }
    private val closeView by lazy { rootView.findViewById<ImageView>(R.id.iv_close) }
    private val giftContentView by lazy { rootView.findViewById<LinearLayout>(R.id.ll_gift_content) }
    //礼物创建（结缘）类型
    private var buildType = 1
    /**
     * Stays -1 unless setRelationId is called; only the release path reads it.
     */
    private var relationId = -1L

    /**
     * 设置关系id
     */
    fun setRelationId(id: Long) {
        relationId = id
        AppLogger.logInfo(TAG, "setRelationId: $id")
    }

    /**
     * 设置关系用户信息
     */
    fun setRelationUserInfo(info: TorroTiaUserInfo?) {
        userInfo = info
        AppLogger.logInfo(TAG, "setRelationUserInfo: $info")
    }

    /**
     * 设置关系礼物创建类型
     * 1 新建，其余为解除；2 时隐藏邀请按钮
     */
    fun setRelationBuildType(type: Int) {
        buildType = type
        AppLogger.logInfo(TAG, "setRelationBuildType: $type")
    }

    /**
     * 设置送礼关系配置
     */
    fun setRelationConfig(bean: TorroTiaConfigEntity) {
        config = bean
        AppLogger.logInfo(TAG, "setRelationConfig: $bean")
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_relation_gift
    }

    /**
     * The listeners and content are bound here and not in the setters, so later setter calls do
     * not refresh the views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
    }

    override fun setupWindow(window: Window?) {
        // With no window the dialog keeps the default window settings; otherwise it spans the full
        // width, wraps its height and is centered.
        window ?: return
        with(window) {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }

    /**
     * 绑定监听事件
     */
    private fun bindListeners() {
        giftSendView?.let { ViewUtils.setDebouncedClickListener(it) { onSendClick(it) } }
        // Only the view is hidden here; the invite click listener below is still attached.
        if (buildType == 2) {
            inviteSendGiftView?.visibility = View.GONE
        }
        inviteSendGiftView?.let {
            // The invite button uses a 2000 ms debounce, while the send and close buttons use the
            // helper's default interval.
            ViewUtils.setDebouncedClickListener(it, 2000L) { onInviteClick(it) }
        }
        closeView?.let {
            ViewUtils.setDebouncedClickListener(it) { onCloseClick(it) }
        }
        // Runs after buildType has been read above, so both the button visibility and the content
        // reflect the same build type.
        refreshContent()
    }

    /**
     * 更新内容数据
     */
    private fun refreshContent() {
        myAvatarView?.let { GlideImageLoader.displayUrlWithOptions(this, userInfo?.avatar, it, com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher) }
        targetAvatarView?.let { GlideImageLoader.displayUrlWithOptions(this, userInfo?.targetAvatar, it, com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher) }
        giftContentView?.let {
            // A non-empty bgImg is loaded with mua_bg_lover as its default image; a null or empty
            // bgImg sets mua_bg_lover directly.
            if (!config?.bgImg.isNullOrEmpty()) {
                BackgroundLoader.loadBackgroundDefault(config?.bgImg ?: "", R.drawable.mua_bg_lover, it)
            } else {
                it.setBackgroundResource(R.drawable.mua_bg_lover)
            }
        }
        if (buildType == 1) {//新建
            giftIconView?.let { GlideImageLoader.displayUrlPlain(this, config?.coupleGift?.giftIcon, it) }
            giftValueView?.text = config?.coupleGift?.giftPrice.toString()
            try{
                // Literal ${giftName} and ${relationName} placeholders in the hint are replaced.
                // For example, "Send ${giftName} as ${relationName}" with giftName "Ring" and name
                // "Lovers" becomes "Send Ring as Lovers". If any throwable occurs, the description
                // keeps its previous text.
                giftDescView?.text = (config?.hint ?: "")
                    .replace("\${giftName}", config?.coupleGift?.giftName ?: "")
                    .replace("\${relationName}", config?.name ?: "")
            }catch(throwable: Throwable){

            }
            giftSendView?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.info_relation_send_gift)
        }else{//解除
            // Any buildType other than 1 shows the breakGfit icon and price with fixed release
            // texts.
            giftIconView?.let { GlideImageLoader.displayUrlPlain(this, config?.breakGfit?.giftIcon, it) }
            giftValueView?.text = config?.breakGfit?.giftPrice.toString()
            giftDescView?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.relation__release_relation_msg)
            giftSendView?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.im_relation_end_gift)
        }

    }

    /**
     * 赠送按钮点击
     */
    private fun onSendClick(view: TextView) {
        if(buildType == 1){
            // If the target uid, config id or config name is null, the method returns without
            // sending a request. config.id is passed as donateGift's relationId argument.
            val targetUid = userInfo?.targetUid?:return
            val giftId = config?.id?:return
            val giftName = config?.name?:return
            donateGift(targetUid, giftId, giftName)
        }else{//解除
           // Uses the field set by setRelationId, which is -1 if it was never set.
           releaseRelation(relationId)
        }
    }

    /**
     * 邀请按钮点击
     */
    private fun onInviteClick(view: TextView) {
        val sendUid = userInfo?.targetUid?:return
        // This local shadows the relationId field and takes config.id, not the value passed to
        // setRelationId.
        val relationId = config?.id?:return
        val giftName = config?.name?:return
        sendInvite(relationId, sendUid, giftName)

    }

    /**
     * 发送邀请
     */
    private fun sendInvite(relationId: Long, sendUid: Long, name: String,){
        // The request is launched in the fragment's lifecycleScope, so the coroutine is cancelled
        // when that lifecycle is destroyed.
        lifecycleScope.launch {
            UserRelationApi.inviteRelation(relationId, sendUid, name) { state, message, bean ->
                if (state == 1) {
                    ToastUtils.showResId(com.garvolio.resource.R.string.relation_invite_success_hint)
                    dismiss2()
                }else{
                    ToastUtils.showToast(message)
                }
            }
        }
    }

    /**
     * 解除关系
     */
    private fun releaseRelation(id: Long){
        lifecycleScope.launch {
            UserRelationApi.dissolveRelation(id) { code, msg, it ->
                if (code == 1) {
                    // 发送关系变更事件
                    Cursor2().apply {
                        // On success, a Cursor2 is posted on the default EventBus with its offset
                        // set to the dissolved relation id and its index set to 2, for subscribers
                        // of that type.
                        setOffset(id)
                        setIndex(2)
                    }.let {
                        EventBus.getDefault().post(it)
                    }
                    ToastUtils.showResId(com.garvolio.resource.R.string.relation_release_success_hint)
                    dismiss2()
                } else if (code == 7102) {
                    // 弹充值
                    AdProviderHolder.getRevenueProvider()?.revenueDialog?.show(parentFragmentManager, "MuaRechargeDialog")
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * 赠送礼物
     */
    private fun donateGift(targetUid : Long, relationId : Long, name : String){
        lifecycleScope.launch {
            UserRelationApi.donateGift(targetUid, relationId, name) { code, msg, it ->
                if (code == 1) {
                    ToastUtils.showResId(com.garvolio.resource.R.string.relation_donate_success_hint)
                    // The dialog closes only on code 1; code 7102 and other failures leave it open
                    // so the user can retry.
                    dismiss2()
                } else if (code == 7102) {
                    // 弹充值
                    AdProviderHolder.getRevenueProvider()?.revenueDialog?.show(parentFragmentManager, "MuaRechargeDialog")
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: ImageView) {
        dismiss2()
    }
}
