/*
 * Room card that inflates its layout, takes a shared view model when the hosting context owns a
 * ViewModelStore, and then shows either a room item or an empty-state tip. All rendering goes
 * through updateRoomView, which switches the two views so that only one of them is visible.
 * refreshRoomView passes null, so construction ends in the empty state.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.room.viewmodel.MuaCrossLinkingRoomViewModel

class MuaLinkingRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tag = "MuaLinkingRoomView"
    private val clRoomLayout by lazy { findViewById<ConstraintLayout>(R.id.clRoomItem) }
    private val roomCoverIv by lazy { findViewById<RoundedImageView>(R.id.ivRoomCover) }
    private val nameTv by lazy { findViewById<TextView>(R.id.tvName) }
    private val roomDescTv by lazy { findViewById<TextView>(R.id.tv_desc) }
    private val roomLinkTv by lazy { findViewById<TextView>(R.id.tv_link_status) }
    private val emptyTv by lazy { findViewById<TextView>(R.id.tv_empty_tip) }
    
    private var viewModel: MuaCrossLinkingRoomViewModel? = null

    init {
        inflate(context, R.layout.mua_view_linking_room, this)
        
        // 获取 ViewModel
        if (context is ViewModelStoreOwner) {
            // The view model is scoped to the context, so views in the same activity get the same
            // instance; any other kind of context leaves it null.
            viewModel = ViewModelProvider(context)[MuaCrossLinkingRoomViewModel::class.java]
        }
        
        initLinkClick()
        refreshRoomView()
    }

    private fun initLinkClick() {
        roomLinkTv.setDebouncedClickListener { }
    }

    /**
     * 刷新房间视图显示
     */
    private fun refreshRoomView() {
        val ctx = context
        
        updateRoomView(null)
    }

    /**
     * 更新房间视图内容
     */
    private fun updateRoomView(room: String?) {
        // A null room hides the room item, shows the empty tip and returns before any content or
        // image is loaded.
        if (room == null) {
            // 显示空状态
            clRoomLayout.visibility = GONE
            emptyTv.visibility = VISIBLE
            return
        }

        // 显示房间信息
        clRoomLayout.visibility = VISIBLE
        emptyTv.visibility = GONE

        // 1. 加载房间封面
        GlideImageLoader.displayUrlPlain(context, "", roomCoverIv)
        
        // 2. 设置房间名称
        nameTv.text = "room.name"
        
        // 3. 设置房间描述
        roomDescTv.text = "room.description"
        
        // 4. 设置连麦状态文本
        roomLinkTv.text = "room.linkStatusText"
    }
}
