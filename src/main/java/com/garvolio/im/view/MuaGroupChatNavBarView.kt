/*
 * Inflates the group chat navigation bar into this view, wires its exit and settings clicks, and
 * shows the room name and online count taken from groupChatEntity. Callers assign groupChatId,
 * groupChatEntity and fragmentActivity, then call refresh, which pushes the entity's values
 * through updateRoomName and updateOnlineCount. Those two methods also write back to the entity,
 * so later refresh calls show the latest values. The view registers with EventBus while it is
 * built, and destroy unregisters it.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.provider.router.ImRouter
import app.model2.UnreadCounter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.Destroyable
import ui.WidgetInitializer

/**
 * 导航栏
 */
class MuaGroupChatNavBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer, Destroyable {


    /**
     * Each view is looked up by id on first access, which only works because init inflates the
     * layout before initListener reads these properties.
     */
    private val ivExit by lazy { findViewById<ImageView>(R.id.ivExit) }

    private val tvUnReadBubble by lazy { findViewById<TextView>(R.id.tvUnReadBubble) }

    private val tvChatName by lazy { findViewById<TextView>(R.id.tvChatName) }

    private val tvOnlineCount by lazy { findViewById<TextView>(R.id.tvOnlineCount) }

    private val ivMore by lazy { findViewById<ImageView>(R.id.ivMore) }

    /**
     * This is read when ivMore is clicked, not when the listener is set, so it can be assigned
     * after construction. It stays 0 until a caller sets it.
     */
    var groupChatId: Long = 0

    var groupChatEntity: MuaGroupChatEntity? = null

    /**
     * The exit click finishes this activity. While it is null, the click does nothing.
     */
    var fragmentActivity: FragmentActivity? = null

    init {
        // Inflation must come first: findViewById returns null when the id is absent, and the lazy
        // properties would keep that null.
        inflate(context, R.layout.mua_view_group_chat_nav_bar, this)

        initWidget()

        initListener()
    }

    override fun initWidget() {
    }

    override fun destroy() {
        EventBus.getDefault().unregister(this)

    }

    override fun initListener() {

        // Every instance subscribes during construction, so destroy must be called to drop this
        // view from the bus.
        EventBus.getDefault().register(this)

        ivExit?.setDebouncedClickListener {
            fragmentActivity?.finish()
        }
        tvChatName?.setDebouncedClickListener {
        }

        ivMore?.setDebouncedClickListener {
            ImRouter.openGroupChatSettings(context, groupChatId)
        }

    }

    /**
     * 监听未读数变更.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImGroupUnReadCountEvent(event: UnreadCounter?) {
    }

    fun updateRoomName(roomName: String?) {
        // The entity is updated before the text, so a later refresh reuses the new name. With no
        // entity, only the text changes.
        groupChatEntity?.roomName = roomName
        tvChatName?.text = roomName
    }

    fun updateOnlineCount(onLineCount: Int) {
        groupChatEntity?.onLineCount = onLineCount
        // The count fills the format argument of the string resource, so 5 becomes the sentence
        // built around 5.
        tvOnlineCount?.text =
            context.getString(com.garvolio.resource.R.string.a_total_of_people_in_the_room, onLineCount)
    }

    fun refresh() {
        // With a null entity, null is passed and the title shows empty text.
        updateRoomName(groupChatEntity?.roomName)

        // With no entity, the count falls back to 1, and the write-back in updateOnlineCount is
        // skipped.
        updateOnlineCount(groupChatEntity?.onLineCount ?: 1)
    }

}
