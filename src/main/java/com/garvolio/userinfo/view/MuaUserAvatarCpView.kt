/*
 * Shows a user's avatar, either paired with a partner's avatar and a relationship-day caption or,
 * when there is no partner, with an optional image or SVGA frame. Callers set userInfoEntity and
 * glideWith, then call updateView, which redraws every part from those two fields. The tap
 * handlers are attached once at construction and read the entity when tapped, so replacing the
 * entity needs no rebinding. In the couple state the user's own frame views are hidden by both the
 * partner-avatar step and the frame step.
 */
package com.garvolio.userinfo.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.MediaRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.userinfo.R
import com.opensource.svgaplayer.SVGAImageView

class MuaUserAvatarCpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val TAG = "MuaUserAvatarCpView"

    /**
     * Drawn content changes only on the next updateView, but the tap handlers see a new value at
     * once.
     */
    var userInfoEntity: MuaUserInfoEntity? = null

    /** Glide 绑定上下文 */
    var glideWith: Any? = null

    /**
     * Resolved on first access and then cached, so the layout must already be inflated by then.
     */
    private val avatarIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_avatar) }

    private val avatarFrameIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_avatar_frame) }
    private val avatarFrameSIV: SVGAImageView? by lazy { findViewById<SVGAImageView>(R.id.siv_avatar_frame) }

    private val cpAvatarIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_cp_avatar) }
    private val cpAvatarFrameIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_cp_avatar_frame) }
    private val cpAvatarFrameSIV: SVGAImageView? by lazy { findViewById<SVGAImageView>(R.id.siv_cp_avatar_frame) }
    private val cpDurationTimeTV: TextView? by lazy { findViewById<TextView>(R.id.tv_cp_duration_time) }

    init {
        // Inflation has to come before setAvatarClickListeners, or the lazy lookups would cache
        // null and no listener would ever be attached.
        inflate(context, R.layout.mua_view_user_avatar_cp, this)

        initViews()
        setAvatarClickListeners()
    }

    private fun initViews() {
    }

    private fun updateCpAvatar() {
        // A lover whose userInfo is null counts as no couple.
        val hasCouple = userInfoEntity?.lover?.userInfo != null
        LogUtil.logDebug(TAG, "userInfoEntity?.lover=${userInfoEntity?.lover}")
        if (hasCouple) {
            GlideImageLoader.displayUrlPlain(glideWith, userInfoEntity?.lover?.userInfo?.avatar, cpAvatarIV)
        }
        cpAvatarIV?.visibility = if (hasCouple) View.VISIBLE else View.GONE
        // INVISIBLE keeps the frame's layout space, unlike the GONE used for the partner avatar.
        avatarFrameIV?.visibility = if (hasCouple) View.INVISIBLE else View.VISIBLE
        avatarFrameSIV?.visibility = if (hasCouple) View.INVISIBLE else View.VISIBLE
    }

    private fun updateCpDurationTime() {
        val hasCouple = userInfoEntity?.lover?.userInfo != null
        if (hasCouple) {
            // A missing day count is shown as 0.
            val relationDays = userInfoEntity?.lover?.relationDays ?: 0
            // 返回包含 days 的格式化字符串
            val formattedString = context.getString(com.garvolio.resource.R.string.cp_duration_time, relationDays)
            // 计算 days 的起始索引
            val startIndex = formattedString.indexOf(relationDays.toString())
            val endIndex = startIndex + relationDays.toString().length

            // 创建 SpannableStringBuilder
            val spannableStringBuilder = SpannableStringBuilder(formattedString)

            // 设置 days 的样式
            // Skipped when the count's digits are not found, e.g. printed in Arabic digits.
            if (startIndex >= 0) spannableStringBuilder.setSpan(
                ForegroundColorSpan(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_100white)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (startIndex >= 0) spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            cpDurationTimeTV?.text = spannableStringBuilder
        }
        // Without a couple, any earlier caption text stays in the view but is hidden.
        cpDurationTimeTV?.visibility = if (hasCouple) View.VISIBLE else View.GONE
    }

    /**
     * 设置点击监听器
     */
    private fun setAvatarClickListeners() {
        // 主头像点击
        avatarIV?.setDebouncedClickListener {
            // With no own avatar URL, the tap does nothing.
            val avatarUrl = userInfoEntity?.userInfo?.avatar ?: return@setDebouncedClickListener
            // A context that is not an Activity passes null to the router.
            val activity = context as? Activity
            MediaRouter.openPicPreviewFull(
                activity,
                arrayListOf(avatarUrl),
                false,
                true,
                0
            )
        }

        // CP 头像点击
        cpAvatarIV?.setDebouncedClickListener {
            // With no partner uid, the tap does nothing.
            val uid = userInfoEntity?.lover?.userInfo?.uid ?: return@setDebouncedClickListener
            UserRouter.INSTANCE.openUserInfo(context, uid)
        }
    }

    /**
     * 加载头像
     */
    private fun loadAvatar() {
        GlideImageLoader.displayUrlPlain(glideWith, userInfoEntity?.userInfo?.avatar, avatarIV)
    }

    /**
     * 更新视图
     */
    fun updateView() {
        // Forces the whole view visible on every refresh. updateAvatarFrame runs after
        // updateCpAvatar, so it decides the final frame visibility.
        setVisibility(View.VISIBLE)
        loadAvatar()
        updateCpAvatar()
        updateCpDurationTime()
        updateAvatarFrame()
    }

    /**
     * 更新头像框
     */
    fun updateAvatarFrame() {
        // CP 状态下不显示头像框
        if (userInfoEntity?.lover != null && userInfoEntity?.lover?.userInfo != null) {
            avatarFrameSIV?.visibility = View.INVISIBLE
            avatarFrameIV?.visibility = View.INVISIBLE
            return
        }

        // 无头像框
        val avatarFrame = userInfoEntity?.avatarFrame ?: return

        // The suffix check is case-insensitive, and the original URL is the one that gets
        // loaded.
        val path = StringUtils.toLowerCaseLocale(avatarFrame)
        // For example, a URL ending in ".SVGA" is lower-cased to ".svga" and takes this branch.
        if (path.endsWith(".svga")) {
            // Only the chosen view is made visible. The other frame view keeps its current
            // visibility.
            val frameView = avatarFrameSIV ?: return
            frameView.visibility = View.VISIBLE
            SVGAUtil.loadUrlFromStart(avatarFrame, frameView)
        } else {
            avatarFrameIV?.visibility = View.VISIBLE
            GlideImageLoader.displayUrlPlain(glideWith, avatarFrame, avatarFrameIV)
        }
    }

}
