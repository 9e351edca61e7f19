/*
 * Shows one headline entry: the poster's avatar, name and level icons, a price, the content text
 * and a type icon. The view then hides itself after a delay taken from the entry's create and
 * expire times. The host sets activity and glideWith, then calls updateToutiaoData. That call
 * stores the entry, fills the child views and restarts the hide timer. Clicks go to an
 * ActionListener, and the two confirm dialogs read the stored entry and activity at the moment
 * they are opened.
 */
package com.garvolio.radio.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.headLine.entity.MuaHeadLineEntity
import com.garvolio.radio.R
import com.garvolio.roomcommon.view.MuaUserWealthGradeView
import group.security.GroupSecurityApi
import ui.Destroyable

/**
 * A frame that inflates its own layout and works through an ActionListener and the entry last
 * passed to updateToutiaoData.
 */
class MuaToutiaoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),Destroyable {
    /**
     * Needed only by the two dialogs; both return without showing anything while it is null.
     */
    var activity: Activity? = null
    private val tag: String = "MuaToutiaoView"
    /**
     * Passed unchanged to GlideImageLoader and the label view on each update, so it must be set
     * before updateToutiaoData to take effect there.
     */
    private var glideWith: Any? = null
    /**
     * Null until the first update; handlers read it when the event fires, so they always send the
     * latest entry.
     */
    private var entity: MuaHeadLineEntity? = null
    /**
     * Looked up on first access, which first happens in initListeners, after the inflate in init
     * has added the children.
     */
    private val mToutiaoRootCL by lazy {
        findViewById<ConstraintLayout>(R.id.ll_toutiao_root)
    }
    private val mUserAvatar by lazy {
        findViewById<RoundedImageView>(R.id.ivUserAvatar)
    }
    private val mUserName by lazy {
        findViewById<TextView>(R.id.tv_user_name)
    }
    private val mUserLabel by lazy {
        findViewById<MuaUserWealthGradeView>(R.id.mulv_user_labels)
    }
    private val mToutiaoValue by lazy {
        findViewById<TextView>(R.id.tv_toutiao_value)
    }
    private val mToutiaoContentTv by lazy {
        findViewById<TextView>(R.id.tv_radio_content)
    }
    /**
     * Resolves the same id as mToutiaoRootCL, so the long press and the debounced click are both
     * set on one view.
     */
    private val mLLContentLayout by lazy {
        findViewById<ConstraintLayout>(R.id.ll_toutiao_root)
    }
    private val mHeadLineIv by lazy {
        findViewById<ImageView>(R.id.iv_headline_type)
    }
    /**
     * Kept as one instance so removeCallbacks can cancel the exact hide that was posted.
     */
    private val hideRunnable = Runnable {
        AppLogger.logInfo(tag, "restartHideRunnable hideRunnable")
        visibility = GONE
    }

    init {
        // Attaches the layout as a child of this frame and must run before initListeners, whose
        // lookups need those children.
        LayoutInflater.from(context).inflate(R.layout.mua_layout_toutiao, this, true)
        initListeners()
    }

    private fun initListeners() {
        // Returning true consumes the long press.
        mToutiaoRootCL.setOnLongClickListener {
            AppLogger.logInfo(tag, "onLongClick ${entity}")
            actionListener?.onLongClick(entity)
            return@setOnLongClickListener true
        }
        mLLContentLayout.setDebouncedClickListener {
            AppLogger.logInfo(tag, "ll_toutiao_root click ${entity}")
            // Clicks are ignored until an entry has been set.
            val entity = entity ?: return@setDebouncedClickListener
            actionListener?.onContentClick(entity)
        }
        mUserAvatar.setDebouncedClickListener {
            AppLogger.logInfo(tag, "ivUserAvatar click ${entity}")
            val entity = entity ?: return@setDebouncedClickListener
            actionListener?.onAvatarClick(entity)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hide so it does not run after the view leaves the window; only a later
        // scheduleHide arms it again.
        removeCallbacks(hideRunnable)
    }

    /**
     * onLongClick may receive null; the two click callbacks are only called with a non-null entry.
     */
    interface ActionListener {
        fun onLongClick(entity: MuaHeadLineEntity?)
        fun onContentClick(entity: MuaHeadLineEntity)
        fun onAvatarClick(entity: MuaHeadLineEntity)
    }

    private var actionListener: ActionListener? = null

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    fun getGlideWith(): Any? {
        return glideWith
    }

    fun setGlideWith(glideWith: Any?) {
        this.glideWith = glideWith
    }

    /**
     * 设置最小高度
     */
    fun setMinHeight(minHeight: Int) {
        mToutiaoRootCL.setMinHeight(minHeight)
    }


    /**
     * Needs both an entry and an activity; the title is filled with the poster's username and the
     * string behind durationStringId.
     */
    fun showPurchaseConfirm(durationDay: Int, durationStringId: Int) {
        if (entity == null || null == activity) {
            return
        }
        val dlg = CancelConfirmDialog(activity!!)
        dlg.setTitle(
            context.getString(
                com.garvolio.resource.R.string.limit_publish_toutiao_confirm_tip,
                entity?.userinfo?.username, context.getString(durationStringId)
            )
        )
        dlg.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                val durationMinutes: Int
                // Positive days become minutes, so 2 days gives 2 × 60 × 24 = 2880. Zero or
                // negative values pass through unchanged.
                if (durationDay > 0) {
                    durationMinutes = durationDay * 60 * 24
                } else {
                    durationMinutes = durationDay
                }
                // The message returned by the call is shown as a toast.
                GroupSecurityApi.limitUserPermission(
                    this,
                    durationMinutes,
                    3,
                    entity?.userinfo?.uid
                ) { code, msg, data ->
                    when (code == 1) {
                        true -> ToastUtils.showToast(msg)
                        false -> ToastUtils.showToast(msg)
                    }
                }

            }
        })
        dlg.show()
    }

    fun updateToutiaoData(entity: MuaHeadLineEntity) {
        AppLogger.logInfo(tag, "updateToutiaoData entity=${entity}")
        this.entity = entity
        // When userinfo is null, the avatar, name and labels keep whatever the previous entry put
        // there.
        entity?.let { toutiao ->
            toutiao.userinfo?.let { userProfile ->
                GlideImageLoader.displayBitmapFull(
                    glideWith,
                    userProfile.avatar,
                    mUserAvatar,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher
                )

                // Falls back to nickname when username is null.
                mUserName.text = userProfile.username ?: userProfile.nickname

                mUserLabel.glideWith = glideWith
                mUserLabel.setLevels(userProfile.charmIcon, userProfile.wealthIcon)
            }
        }

        // A null or zero roomId picks the room icon; any other id picks the other icon.
        if ((entity?.roomId ?: 0L) == 0L) {
            mHeadLineIv.setImageResource(R.drawable.mua_icon_radio_room)
        } else {
            mHeadLineIv.setImageResource(R.drawable.mua_icon_radio_im)
        }
        mToutiaoValue.setText("${entity?.price.toString()}")

        // With more than three newlines the text is flattened to one line: "a\nb\nc\nd\ne" has 4
        // and becomes "a b c d e", while three or fewer are kept.
        val n = entity?.content?.count { it == '\n' } ?: 0
        if (n > 3) {
            mToutiaoContentTv.text = entity?.content?.replace("\n", " ")
        } else {
            mToutiaoContentTv.text = entity?.content
        }
        // Every update makes the view visible again and restarts its countdown.
        scheduleHide()
    }

    /**
     * Opens under the same entry and activity checks as showPurchaseConfirm.
     */
    fun showDeleteConfirm() {
        if (entity == null || null == activity) {
            return
        }
        val dlg = CancelConfirmDialog(activity!!)
        dlg.setTitle(context.getString(com.garvolio.resource.R.string.delete_toutiao_confirm_tip))
        dlg.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {

            }
        })
        dlg.show()
    }

    fun scheduleHide() {
        // Cancelling first means repeated calls reset the countdown instead of stacking several
        // hides.
        removeCallbacks(hideRunnable)
        visibility = VISIBLE
        // Defaults to 3 minutes (180000 ms) when no entity is set. Inside the create/expire window
        // it waits only the remaining time: createTime 0, expireTime 600000, now 200000 gives
        // 400000 ms. Once expireTime has passed it hides at once; otherwise it waits the full span,
        // expireTime minus createTime.
        var delayTime = 3 * 60 * 1000L
        entity?.apply {
            val currentTime = System.currentTimeMillis()
            if (currentTime > createTime && currentTime < expireTime) {
                delayTime = expireTime - currentTime
            } else if (currentTime >= expireTime) {
                delayTime = 0L
            } else {
                delayTime = expireTime - createTime
            }
        }
        AppLogger.logInfo(tag, "restartHideRunnable delayTime=${delayTime}")
        postDelayed(hideRunnable, delayTime)
    }

    override fun destroy() {

    }
}
