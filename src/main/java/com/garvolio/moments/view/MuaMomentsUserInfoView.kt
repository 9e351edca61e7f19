/*
 * Shows a moment author's header bar with back, avatar, name, follow and more controls, and sends
 * follow, privacy and delete requests for the bound MuaMomentsEntity. The host sets momentsEntity,
 * glideWith, listener and fragmentManager, then calls bindView, which draws the header and leaves
 * the follow button's look to updateAttentionButton. Follow taps go through UnfollowDialogHelper
 * to requestFollow, while the more dialog routes to editing, togglePrivacy or deleteMoments. Each
 * successful request changes the shared entity in place before the UI is refreshed or the listener
 * is told. The view stays registered on the default EventBus from construction until destroy, so
 * follow changes posted for the same author refresh its button.
 */
package com.garvolio.moments.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.CodeTable
import com.garvolio.embeddingpoints.util.reportFollow
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.dialog.MuaMomentsMoreDialog
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.provider.config.StatusCodes
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.views.utils.UnfollowDialogHelper
import ui.Destroyable
import app.model2.FollowChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tracking.EpEventTracker

/**
 * 动态用户信息区域自定义View
 * 包含：返回按钮、头像、用户名、更多按钮、关注按钮
 */
class MuaMomentsUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    Destroyable {

    /** 数据源 */
    var momentsEntity: MuaMomentsEntity? = null

    /** Glide with参数，由外部传入 */
    var glideWith: Any? = null

    /** 页面事件监听 */
    var listener: Listener? = null

    /** 外部传入的FragmentManager，用于显示对话框 */
    var fragmentManager: FragmentManager? = null

    /**
     * Log tag used by bindView and deleteMoments.
     */
    private val tag = "MuaMomentsUserInfoView"

    /**
     * Child views are looked up lazily, so each lookup only succeeds once the layout has been
     * inflated in init.
     */
    private val backIV by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val avatarIV by lazy { findViewById<ImageView>(R.id.riv_avatar) }
    private val userNameTV by lazy { findViewById<TextView>(R.id.tv_user_name) }
    private val attentionTV by lazy { findViewById<TextView>(R.id.tv_attention) }
    private val moreIV by lazy { findViewById<ImageView>(R.id.iv_more) }

    init {
        // Inflating must come before initListener, because the lazy lookups there would otherwise
        // find nothing and the null-safe calls would attach no click listeners.
        inflate(context, R.layout.mua_view_moments_user_info, this)
        initWidget()
        initListener()
    }

    private fun initWidget() {
    }

    private fun initListener() {
        // Registration lasts from construction until destroy. The bus keeps a reference to this
        // view until then.
        EventBus.getDefault().register(this)

        backIV?.setDebouncedClickListener {
            listener?.onBackRequested()
        }
        avatarIV?.setDebouncedClickListener {
            openUserInfo()
        }
        userNameTV?.setDebouncedClickListener {
            openUserInfo()
        }
        attentionTV?.setDebouncedClickListener {
            // 关注按钮点击，根据关注状态执行相反操作
            val isSelected = momentsEntity?.isFollow == true

            // The request is sent from onConfirm: at once for a follow, on Confirm for an unfollow.
            // isSelected is captured when the button is clicked, so the request reverses the state
            // shown at that moment.
            UnfollowDialogHelper.INSTANCE.unfollow(context, !isSelected, object : DialogListener {
                override fun onConfirm() {
                    requestFollow(isSelected)
                }
            })
        }
        moreIV?.setDebouncedClickListener {
            showMoreDialog()
        }
    }

    /**
     * Avatar and name taps are ignored until an entity with a non-null userId is bound.
     */
    private fun openUserInfo() {
        if (momentsEntity?.userId != null) {
            listener?.onUserInfoClick()
        }
    }

    /**
     * 根据数据更新界面显示
     */
    fun bindView() {
        // Self needs a non-null author id equal to the signed-in uid, so an unbound entity or a
        // missing userId counts as someone else, and the more button is hidden.
        val isSelf = momentsEntity?.userId != null &&
                momentsEntity?.userId == MuaHttpClient.getUid()

        LogUtil.logInfo(
            tag,
            "isSelf=$isSelf-userId=${momentsEntity?.userId}-userName=${momentsEntity?.userName}"
        )

        avatarIV?.visibility = View.VISIBLE
        GlideImageLoader.displayUrlWithOptions(glideWith, momentsEntity?.userHead, avatarIV)

        userNameTV?.visibility = View.VISIBLE
        userNameTV?.text = momentsEntity?.userName

        // 自己看自己时右侧留出更多按钮的位置
        (userNameTV?.layoutParams as ViewGroup.MarginLayoutParams?)?.let {
            // On the user's own moment, 46dp of right margin keeps the name clear of the visible
            // more button; otherwise 6dp is enough.
            it.rightMargin = if (isSelf) DensityUtil.dpToPx(46) else DensityUtil.dpToPx(6)
        }

        moreIV?.visibility = if (isSelf) View.VISIBLE else View.GONE
        updateAttentionButton()
    }

    private fun updateAttentionButton() {
        // The follow button is hidden on the user's own moment, so it is never offered for the
        // signed-in author.
        val isSelf = momentsEntity?.userId == MuaHttpClient.getUid()
        // 已关注时使用选中态的文字、颜色、背景和间距
        val isSelected = momentsEntity?.isFollow == true
        val attentionText = context?.getString(
            if (isSelected) com.garvolio.resource.R.string.had_attention else com.garvolio.resource.R.string.attention
        )
        val colorId = context?.getColor(
            if (isSelected) com.garvolio.framework.R.color.color_20white else com.garvolio.framework.R.color.colorPrimary
        ) ?: com.garvolio.framework.R.color.color_20white
        val bgId = if (isSelected) {
            R.drawable.mua_bg_moments_user_info_attention
        } else {
            R.drawable.mua_bg_moments_user_info_no_attention
        }
        // Followed state uses 9dp of horizontal padding and unfollowed state 15dp, each converted
        // to pixels before use.
        val paddingH = DensityUtil.dpToPx(if (isSelected) 9 else 15)

        attentionTV?.apply {
            text = attentionText
            visibility = if (isSelf) View.GONE else View.VISIBLE
            setTextColor(colorId)
            setBackgroundResource(bgId)
            setPadding(paddingH, 0, paddingH, 0)
        }
    }

    /**
     * 关注/取关（实时生效控制按钮显隐）
     * @param isSelected 执行取关时为true，执行关注时为false
     */
    private fun requestFollow(isSelected: Boolean) {
        // Without an author id no request is sent, so the -1 fallback on the next line is not
        // reached.
        if (momentsEntity?.userId == null) return

        val userId = momentsEntity?.userId ?: -1L
        // When isSelected is true the button showed followed, so 0 is sent to unfollow; when
        // false, 1 is sent to follow. For example, tapping a followed author sends isFollow=0 and,
        // on code 1, calls toUnFollow.
        val isFollow = if (isSelected) 0 else 1

        // Only code 1 counts as success; any other code shows the server message and leaves the
        // entity and button unchanged.
        UserCenterApi.setAttention(this, isFollow, userId) { code, msg, entity ->
            if (code == 1) {
                if (isSelected) {
                    momentsEntity?.toUnFollow()
                } else {
                    momentsEntity?.toFollow()
                }
                updateAttentionButton()

                ToastUtils.showResId(
                    if (isSelected) com.garvolio.resource.R.string.has_cancel_attention_the_user
                    else com.garvolio.resource.R.string.has_attention_the_user
                )

                // 发送全局状态变更通知
                EventBus.getDefault().post(FollowChangedEvent(isFollow, userId))

                // 上报关注埋点
                EpEventTracker.reportFollow(
                    if (isSelected) CodeTable.CodeSet.INSTANCE.getValue1() else CodeTable.CodeSet.INSTANCE.getValue2(),
                    userId,
                    if (entity?.isMyFansFlag == true) CodeTable.FansPointIds.INSTANCE.getValue1() else CodeTable.FansPointIds.INSTANCE.getValue0(),
                    CodeTable.CodeGroup.INSTANCE.getValue2(),
                    entity?.myAttentionNum ?: 0L
                )
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserAttentionEvent(event: FollowChangedEvent) {
        // Events with a null or non-positive userId are ignored, as are events for any other
        // author. This includes the event this view posts itself after a successful follow
        // request.
        if ((event.userId ?: 0L) > 0L && event.userId == momentsEntity?.userId) {
            if (event.isFollow) {
                momentsEntity?.toFollow()
            } else {
                momentsEntity?.toUnFollow()
            }
            updateAttentionButton()
        }
    }

    private fun showMoreDialog() {
        // A new dialog is built on each tap, and its listener works on whatever entity is bound
        // when an option is chosen.
        val dialog = MuaMomentsMoreDialog()
        val bundle = Bundle()
        // momentsPrivateState is true only when isPublish is explicitly false, so a null entity
        // passes false.
        bundle.putBoolean("momentsPrivateState", momentsEntity?.isPublish == false)
        dialog.arguments = bundle
        dialog.listener = object : MuaMomentsMoreDialog.MomentsMoreListener {
            override fun onEdit() {
                // 填充编辑数据到 SP
                val dto = MuaAppDynamicDTO()
                dto.id = momentsEntity?.id
                dto.title = momentsEntity?.title
                dto.text = momentsEntity?.text
                dto.resourceType =
                    if (momentsEntity?.isVideoResource == true) StatusCodes.videoType() else StatusCodes.imageType()
                dto.resourceUrl = momentsEntity?.resourceUrl
                dto.resourceIcon = momentsEntity?.resourceIcon
                dto.labelConfigs = momentsEntity?.labelConfigs
                dto.imageSizes = momentsEntity?.imageSizes
                // The snapshot is committed under moment_edit_data before the edit route is
                // opened, so it holds the entity's fields as they were at the tap.
                SpUtils.getInstance().commitObject("moment_edit_data", dto)
                MomentsRouter.openMomentsEditWithFlags(context, false, true)
            }

            override fun onPrivate() {
                togglePrivacy()
            }

            override fun onDelete() {
                deleteMoments()
            }
        }
        // Without a FragmentManager, for example after destroy, the dialog is silently not shown.
        fragmentManager?.let {
            dialog.show(it, "MuaMomentsMoreDialog")
        }
    }

    private fun togglePrivacy() {
        if (momentsEntity?.id == null) return
        // Only the id is sent, not a target state, so the local flip below is based on isPublish
        // as read after success.
        MuaMomentsApi.editDynamicRole(this, momentsEntity?.id) { code, msg, entity ->
            if (code == 1) {
                val isPublish = momentsEntity?.isPublish == true
                // For example, a public moment (isPublish true) becomes unpublished and shows the
                // privacy toast, while a private one is published and shows the publish toast.
                if (isPublish) {
                    momentsEntity?.toUnPublish()
                } else {
                    momentsEntity?.toPublish()
                }
                ToastUtils.showResId(
                    if (isPublish) {
                        com.garvolio.resource.R.string.has_privacy_the_moments
                    } else {
                        com.garvolio.resource.R.string.has_publish_the_moments
                    }
                )
                // The listener gets the entity's publicStatus after the flip, converted to Int,
                // and is not called when that status is null.
                momentsEntity?.publicStatus?.let { listener?.onPublicStatusChanged(it.toInt()) }
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun deleteMoments() {

        if (momentsEntity == null) return
        // A moment already marked deleted shows a no-repeat toast instead of sending another
        // request.
        if (momentsEntity!!.isDeleted) {
            ToastUtils.showResId(com.garvolio.resource.R.string.has_delete_no_repeat)
            return
        }

        MuaMomentsApi.deleteDynamic(this, momentsEntity?.id) { code, msg, entity ->
            LogUtil.logInfo(tag, "deleteMoments code=$code")
            if (code == 1) {
                // An exception from toDelete, the toast or the host's onMomentDeleted is logged
                // rather than passed on, and the remaining steps in the block are skipped.
                try {
                    momentsEntity?.toDelete()
                    ToastUtils.showResId(com.garvolio.resource.R.string.has_delete_a_moments)
                    listener?.onMomentDeleted()
                } catch (e: Exception) {
                    LogUtil.logErrorTagged(tag, "deleteMoments error: $e")
                }
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    override fun destroy() {
        // 清除外部传入的 FragmentManager 引用
        fragmentManager = null
        // The check lets destroy be called more than once without unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Callbacks to the host: back taps, author taps once a userId is known, a successful delete,
     * and the new public status after a privacy toggle.
     */
    interface Listener {
        fun onBackRequested()
        fun onUserInfoClick()
        fun onMomentDeleted()
        fun onPublicStatusChanged(status: Int)
    }
}
