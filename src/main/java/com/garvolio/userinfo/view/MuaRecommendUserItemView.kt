/*
 * A recommended-user card that inflates its layout in init and then waits for the caller to set
 * userEntity, position, glideWith and listener before calling bindView. bindView fills in the user
 * info, up to three moment thumbnails and the follow button text. The follow button opens a
 * confirm dialog, and confirming it runs toggleFollow. On success, toggleFollow notifies the
 * listener, flips the local follow state, refreshes the text, shows a toast, posts an EventBus
 * event and reports tracking. The not-interested button calls the server and, on success, only
 * notifies the listener.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.CodeTable
import tracking.EpEventTracker
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaAttentionEntity
import com.garvolio.userinfo.R
import com.garvolio.useronline.entity.MuaUserOnlineGoodDynamicEntity
import com.garvolio.views.utils.UnfollowDialogHelper
import com.garvolio.embeddingpoints.util.reportFollow
import app.model2.FollowChangedEvent
import org.greenrobot.eventbus.EventBus
import ui.WidgetInitializer

/**
 * 首页推荐用户单项
 *
 * 展示用户信息区 + 动态缩略图，并处理"不感兴趣"与关注动作。
 *
 * 调用方通过 [userEntity] 注入模型后调用 [bindView] 刷新视图，
 * 再通过 [listener] 接收操作成功的回调。
 */
class MuaRecommendUserItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val logTag = "MuaRecommendUserItemView"

    /** 交互回调协议：用户动作成功后通知调用方 */
    interface OnItemActionListener {
        /** 标记为"不感兴趣"成功后回调 */
        fun onNotInterested(position: Int, entity: MuaUserOnlineGoodDynamicEntity?)
        /**
         * 关注 / 取消关注成功后回调，回调时本地关注状态尚未更新。
         */
        fun onFollowChanged(position: Int, entity: MuaUserOnlineGoodDynamicEntity?)
    }

    /** 当前承载的数据 */
    var userEntity: MuaUserOnlineGoodDynamicEntity? = null

    /** 列表中的位置，回调时带回，由调用方设置 */
    var position: Int = -1

    /** 由调用方注入的 Glide 上下文，用于图片加载 */
    var glideWith: Any? = null

    /**
     * When this is null, a successful action still updates this view but nobody outside is told.
     */
    var listener: OnItemActionListener? = null

    /**
     * The lazy lookups run on first access, which comes after the layout is inflated in init. Each
     * may be null if the id is absent from the layout, which is why every use goes through ?.
     */
    private val rootLL: View? by lazy { findViewById<View>(R.id.ll_root) }
    private val avatarIV: ImageView? by lazy { findViewById<ImageView>(R.id.riv_avatar) }
    private val userNameTV: TextView? by lazy { findViewById<TextView>(R.id.tv_user_name) }
    private val genderIconIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_gender_icon) }
    private val ageTextTV: TextView? by lazy { findViewById<TextView>(R.id.tv_age_text) }
    private val regionNameTV: TextView? by lazy { findViewById<TextView>(R.id.tv_region_name) }
    private val noAnyMomentTV: TextView? by lazy { findViewById<TextView>(R.id.tv_no_any_moment_tip) }
    private val momentCover1IV: ImageView? by lazy { findViewById<ImageView>(R.id.riv_moment_cover_1) }
    private val momentCover2IV: ImageView? by lazy { findViewById<ImageView>(R.id.riv_moment_cover_2) }
    private val momentCover3IV: ImageView? by lazy { findViewById<ImageView>(R.id.riv_moment_cover_3) }
    private val noInterestTV: TextView? by lazy { findViewById<TextView>(R.id.tv_no_interest) }
    private val attentionTaTV: TextView? by lazy { findViewById<TextView>(R.id.tv_attention_ta) }

    init {
        // Inflation has to come before initListener, because a lazy view read before it would
        // cache null for the life of the view.
        View.inflate(context, R.layout.mua_view_recommend_user_item, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
        // 数据绑定由外部调用 bindView() 完成
    }

    override fun initListener() {
        /** 头像：点击无操作 */
        avatarIV?.setDebouncedClickListener { it: ImageView -> }
        /** 用户昵称：点击无操作 */
        userNameTV?.setDebouncedClickListener { it: TextView -> }

        /** 不感兴趣：调用服务端标记后通知调用方 */
        noInterestTV?.setDebouncedClickListener { it: TextView -> reportNotInterested() }
        /** 关注 TA：弹出确认弹窗 */
        attentionTaTV?.setDebouncedClickListener { it: TextView -> showAttentionConfirmDialog() }
    }

    /** 弹出关注确认弹窗，确认后切换关注状态。 */
    private fun showAttentionConfirmDialog() {
        // The helper gets true when the user is not followed yet. Only onConfirm leads to a
        // network call; cancelling changes nothing.
        val hadFollow = userEntity?.hadFollow() == true
        UnfollowDialogHelper.INSTANCE.unfollow(
            context,
            !hadFollow,
            object : DialogListener {
                override fun onConfirm() = toggleFollow()
                override fun onCancel() = Unit
            }
        )
    }

    // ==================== 数据绑定 ====================
    /**
     * 把当前 bean 的用户字段映射到视图，并依据性别切换底色与图标。
     * 外部在设置数据后调用，内部同时刷新动态缩略图与按钮文案。
     */
    fun bindView() {
        bindUserInfo()
        bindMomentCovers()
        refreshAttentionText()
    }

    private fun bindUserInfo() {
        val currentUserEntity = userEntity
        // A missing age becomes 0, and any age of 0 or less shows the unknown string. For example,
        // age 23 is formatted through the age resource.
        val age = currentUserEntity?.user?.age ?: 0
        val city = currentUserEntity?.user?.city
        val isBoy = currentUserEntity?.isBoy == true
        val isUnknown = currentUserEntity?.isUnknownSex == true

        val avatar = currentUserEntity?.user?.avatar
        GlideImageLoader.displayUrlPlain(glideWith, avatar, avatarIV)

        userNameTV?.text = currentUserEntity?.user?.name
        /**
         * 未知性别时隐藏性别图标。
         */
        genderIconIV?.setImageResource(
            if (isBoy) R.drawable.mua_icon_sex_age_label_boy else R.drawable.mua_icon_sex_age_label_girl
        )
        genderIconIV?.visibility = if (isUnknown) View.GONE else View.VISIBLE
        
        ageTextTV?.text = if (age > 0) context.getString(com.garvolio.resource.R.string.age, age) else StringUtils.getStringRes(com.garvolio.resource.R.string.unkonw)

        // If city is null, the string template yields the prefix followed by "null", but the next
        // line hides the view in that case.
        regionNameTV?.text = "\uD83C\uDF0D$city"
        
        regionNameTV?.visibility = if (TextUtils.isEmpty(city)) View.GONE else View.VISIBLE

        // Only isBoy picks the background, so users of unknown sex get the girl background.
        rootLL?.setBackgroundResource(if (isBoy) R.drawable.mua_bg_recommend_user_boy else R.drawable.mua_bg_recommend_user_girl)
    }

    private fun bindMomentCovers() {
        // With coverCount 1, the middle slot shows pictures[0]. With 2, the first slot shows
        // pictures[0] and the middle shows pictures[1]. With 3 or more, the slots show indexes 0,
        // 1 and 2. Unused slots are INVISIBLE so the row keeps its spacing. The reads expect
        // pictures to hold at least min(coverCount, 3) entries.
        val coverCount = userEntity?.coverCount ?: 0
        val pictures = userEntity?.pictures
        momentCover1IV?.visibility = if (coverCount > 1) View.VISIBLE else View.INVISIBLE
        momentCover2IV?.visibility = if (coverCount > 0) View.VISIBLE else View.INVISIBLE
        momentCover3IV?.visibility = if (coverCount > 2) View.VISIBLE else View.INVISIBLE

        // The empty-moment tip is shown only when the count is exactly 0.
        noAnyMomentTV?.visibility = if (coverCount == 0) View.VISIBLE else View.GONE

        if (coverCount > 1) {
            GlideImageLoader.displayUrlPlain(glideWith, pictures?.get(0), momentCover1IV)
        }
        if (coverCount > 0) {
            val coverIndex = if (coverCount == 1) 0 else 1
            GlideImageLoader.displayUrlPlain(glideWith, pictures?.get(coverIndex), momentCover2IV)
        }
        if (coverCount > 2) {
            GlideImageLoader.displayUrlPlain(glideWith, pictures?.get(2), momentCover3IV)
        }
    }

    /** 根据当前关注关系刷新按钮文案 */
    private fun refreshAttentionText() {
        // This reads hadFollow at call time, so toggleFollow calls it after the local state has
        // been flipped.
        attentionTaTV?.let { v ->
            val nextText: String = if (userEntity?.hadFollow() == true) {
                v.context.getString(com.garvolio.resource.R.string.followed)
            } else {
                v.context.getString(com.garvolio.resource.R.string.follow_ta)
            }
            v.text = nextText
        }
    }

    // ==================== 交互实现 ====================

    /**
     * 切换关注状态：已关注则取消关注，否则关注。
     * 成功后回调 [OnItemActionListener.onFollowChanged]，更新本地关注状态、刷新文案、提示、
     * 发送事件并上报埋点；失败时提示服务端返回的消息。
     */
    private fun toggleFollow() {
        // With no user nothing happens. A null uid is sent as -1.
        val user = userEntity?.user ?: return
        val targetUid = user.uid ?: -1L
        // The follow state is captured before the request, and the callback flips from this
        // captured value rather than reading it again.
        val currentHadFollow = userEntity?.hadFollow() == true
        // 1 为关注，0 为取消关注
        val likeType = if (currentHadFollow) 0 else 1
        UserCenterApi.setAttention(context, likeType, targetUid) { state: Int, message: String?, attentionEntity: MuaAttentionEntity? ->
            if (state == 1) {
                // userEntity and position are read when the response arrives, so rebinding the
                // view before then sends the callback, and the state change, to the new entity.
                listener?.onFollowChanged(position, userEntity)
                val nextHadFollow: Boolean = if(currentHadFollow) {
                    userEntity?.toUnFollow()
                    false
                } else {
                    userEntity?.toFollow()
                    true
                }
                refreshAttentionText()
                // The toast text follows the new state: "attention" after following, "cancel
                // attention" after unfollowing.
                ToastUtils.showResId(if (nextHadFollow) com.garvolio.resource.R.string.has_attention_the_user else com.garvolio.resource.R.string.has_cancel_attention_the_user)
                /* 发送关注状态变化事件 */
                EventBus.getDefault().post(FollowChangedEvent(likeType, targetUid))
                /* 上报关注埋点 */
                val codeSetCode =
                    if (nextHadFollow) CodeTable.CodeSet.INSTANCE.getValue1()
                    else CodeTable.CodeSet.INSTANCE.getValue2()
                // A null attentionEntity gives the value0 fan code and a follow count of 0 in the
                // report.
                val fansCode: Int =
                    if (attentionEntity?.isMyFansFlag == true) CodeTable.FansPointIds.INSTANCE.getValue1()
                    else CodeTable.FansPointIds.INSTANCE.getValue0()
                // The code set follows the new state, value1 after following and value2 after
                // unfollowing, while the code group is always value1.
                EpEventTracker.reportFollow(
                    codeSetCode,
                    targetUid,
                    fansCode,
                    CodeTable.CodeGroup.INSTANCE.getValue1(),
                    attentionEntity?.myAttentionNum ?: 0L,
                )

            } else {
                // Any state other than 1 leaves the follow state and text as they were and only
                // shows the server message.
                ToastUtils.showToast(message)
            }
        }
    }

    /**
     * 上报"不感兴趣"动作，成功后通知调用方，失败时提示服务端返回的消息。
     */
    private fun reportNotInterested() {
        // A null entity aborts the call. A null uid inside an existing entity is still passed on
        // as null.
        if (userEntity == null) return
        val targetUid = userEntity?.user?.uid
        // The second argument is always 1. On success this view neither hides nor changes itself,
        // so removing the item is up to the listener.
        UserCenterApi.dislikeRecommend(context, 1, targetUid) { state: Int, message: String?, _: MuaHttpNone? ->
            when (state) {
                1 -> {
                    listener?.onNotInterested(position, userEntity)
                }
                else -> ToastUtils.showToast(message)
            }
        }
    }
}
