/*
 * Horizontal strip of greeting suggestions for a room, fetched from RoomApi and shown only while
 * the list is non-empty and hadSendMsg is false. Callers set roomEntity and listener, then call
 * getUserGuideData. Each show or hide is reported to the listener with the bottom margin the
 * parent should reserve: the dimension when visible, 0 when hidden. Tapping an item sends its text
 * into the room and clears the adapter, so a later updateGuideVisibility call hides the strip.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.room.RoomMessageSender
import com.garvolio.framework.R
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.adpater.NoTopUpUserGuideAdapter
import com.garvolio.roomboard.RoomApi
import com.garvolio.useropera.model.MuaJoinRoomEntity
import ui.WidgetInitializer

class MuaNoTopUpUserGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    interface OnGuideVisibilityListener {
        /**
         * 引导可见性变化回调
         * @param visible 是否可见
         * @param bottomMargin 需要添加的底部边距
         */
        fun onVisibilityChanged(visible: Boolean, bottomMargin: Int)
    }

    var listener: OnGuideVisibilityListener? = null

    /** 房间信息实体类，用于发送消息 */
    var roomEntity: MuaJoinRoomEntity? = null

    /** 标记是否已发送过消息，避免重复显示 */
    var hadSendMsg: Boolean = false

    /** 引导视图底部margin */
    private val GUIDE_BOTTOM_MARGIN = ScreenUtils.getDimenPixelSize(R.dimen.sw_36dp)


    private val guideItemsRV by lazy { findViewById<RecyclerView>(com.garvolio.room.R.id.rv_guide_items) }

    /** 引导项适配器 */
    private val guideItemsAdapter by lazy { NoTopUpUserGuideAdapter(context) }

    init {
        inflate(context, com.garvolio.room.R.layout.mua_view_no_top_up_user_guide, this)
        initWidget()
        initListener()
    }

    /**
     * 获取用户引导数据
     * 业务逻辑：
     * 1. 请求成功且数据不为空、未发送过消息 → 显示引导
     * 2. 请求失败、请求错误 → 隐藏引导
     */
    fun getUserGuideData() {
        // A missing room entity sends room id 0 with the request.
        RoomApi.getSayHelloTemplate(this, roomEntity?.roomId ?: 0L) { code, message, list ->
            // 请求成功，list不为空
            val isSuccess = code == 1 && list != null

            when (isSuccess) {
                true -> {
                    // A success with an empty list, or a message already sent, still hides the
                    // guide but leaves the adapter data as it was.
                    if (!list.isNullOrEmpty() && !hadSendMsg) {
                        visibility = VISIBLE
                        // 通知父布局添加底部边距
                        listener?.onVisibilityChanged(true, GUIDE_BOTTOM_MARGIN)
                        guideItemsAdapter?.setData(list)
                    } else {
                        hideGuide()
                    }
                }

                false -> {
                    // On failure the adapter is emptied first, so a later updateGuideVisibility
                    // call also reports hidden.
                    guideItemsAdapter?.setData(ArrayList())
                    hideGuide()
                }
            }
        }
    }

    override fun initWidget() {
        guideItemsRV?.let {
            // Item animations are off, so data resets redraw without animating.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = guideItemsAdapter
        }
    }

    override fun initListener() {
        guideItemsAdapter?.setListener(object : NoTopUpUserGuideAdapter.OnGuideClickListener {
            // Taps are ignored while roomEntity is null. Otherwise the item text is sent and the
            // list is cleared, while visibility and hadSendMsg are left to the caller.
            override fun onItemClick(position: Int, item: String) {
                // 发送引导消息到房间
                if (roomEntity != null) {
                    RoomMessageSender.sendText(
                        item, roomEntity?.liveType ?: 0,
                        roomEntity?.roomId ?: 0L, "", null,
                    )
                    guideItemsAdapter?.clearData()
                }
            }
        })
    }

    /**
     * 隐藏引导视图
     */
    fun hideGuide() {
        visibility = GONE
        listener?.onVisibilityChanged(false, 0)
    }

    /**
     * 根据当前数据状态更新视图可见性
     */
    fun updateGuideVisibility() {
        // Recomputes visibility from the adapter's current item count; for example, after
        // clearData the count is 0 and the guide hides.
        val itemCount = guideItemsAdapter?.itemCount ?: 0
        if (itemCount > 0 && !hadSendMsg) {
            visibility = VISIBLE
            listener?.onVisibilityChanged(true, GUIDE_BOTTOM_MARGIN)
        } else {
            hideGuide()
        }
    }
}
