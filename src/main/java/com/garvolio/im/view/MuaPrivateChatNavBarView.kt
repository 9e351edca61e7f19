package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.provider.router.ImRouter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import ui.WidgetInitializer

/**
 * The private chat's title bar: back, the peer's name, and the more menu (the chat settings
 * screen), which shows a moment after the screen opens.
 */
class MuaPrivateChatNavBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    private val ivExit by lazy { findViewById<ImageView>(R.id.ivExit) }

    private val tvChatName by lazy { findViewById<TextView>(R.id.tvChatName) }

    private val ivMore by lazy { findViewById<ImageView>(R.id.ivMore) }

    private var targetUserId: Long = 0

    private var fragmentActivity: FragmentActivity? = null

    /**
     * The relation to the peer, with the peer's profile, once loaded.
     */
    private var userRelation: MuaUserRelationEntity? = null

    init {
        // Inflate before the lazy lookups run, or they would cache null.
        inflate(context, R.layout.mua_view_private_chat_nav_bar, this)

        initWidget()

        initListener()
    }

    override fun initWidget() {
    }

    override fun initListener() {
        ivExit?.setDebouncedClickListener {
            fragmentActivity?.finish()
        }
        ivMore?.setDebouncedClickListener {
            ImRouter.openChatMore(context, targetUserId)
        }
    }

    fun setTargetUserId(userId: Long) {
        targetUserId = userId
    }

    fun setFragmentActivity(activity: FragmentActivity?) {
        fragmentActivity = activity
    }

    fun setUserName(name: String?) {
        tvChatName?.text = name
    }

    fun updateTitle(name: String?) {
        setUserName(name)
    }

    fun setUserInfoTarget(relation: MuaUserRelationEntity?) {
        userRelation = relation
        relation?.userInfo?.username?.let { setUserName(it) }
    }

    /**
     * The more menu appears half a second after the screen opens.
     */
    fun showMoreMenuDelayed() {
        postDelayed({ ivMore?.visibility = View.VISIBLE }, 500L)
    }

    /**
     * Loads the relation to the peer; a failed load keeps the title as it is.
     */
    fun getRelationData() {
        if (targetUserId <= 0L) return
        UserCenterApi.getUserRelation(targetUserId) { code, _, data ->
            if (code == 1 && data != null) setUserInfoTarget(data)
        }
    }

    /**
     * A message from the peer reloads the relation, so the title stays current: the peer's name, or the remark the
     * user set for him, which the relation answers in its place.
     */
    fun updateByMessage(message: MuaImMessage?) {
        if (message == null || message.sendFromMy) return
        getRelationData()
    }
}
