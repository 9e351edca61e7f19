/*
 * A header for a guild room page that shows its avatar, name, level icon, id, rank number,
 * creation time and weekly live figures, with a button that copies the room id. updateData fills
 * every view from one MuaGuildRoomInfoEntity and also remembers the bare room id, which the copy
 * button reads when tapped. Before the first updateData, that text is empty.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.R
import com.garvolio.guild.entity.MuaGuildRoomInfoEntity

/**
 * Function: 公会房间首页头
 */
class MuaGuildRoomHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val logTag= "MuaGuildHeadView"

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_guild_room_head, this, true)
        initViews(context)
        // The copy listener is attached after initViews because it needs roomIdOperaIv assigned;
        // roomIdText's initializer runs after this block.
        initCopyListener()
    }

    private lateinit var rankTv: TextView
    private lateinit var roomIdOperaIv: ImageView
    private lateinit var avatarIv: RoundedImageView
    private lateinit var nameTv: TextView
    private lateinit var levelIv: ImageView
    private lateinit var idTv: TextView
    private var roomIdText=""
    private lateinit var createTimeTv: TextView
    private lateinit var weekTimeTv: TextView
    private lateinit var lastWeekTimeTv: TextView

    private fun initCopyListener() {
        roomIdOperaIv.setDebouncedClickListener {
            val isSuccess = StringUtils.copyToClipboard(roomIdText)
            // The toast appears only when copyToClipboard reports success; a failed copy shows
            // nothing.
            if (isSuccess) {
                ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.copy_ok))
            }
        }
    }

    private fun initViews(context: Context) {
        avatarIv = findViewById(R.id.iv_guild_avatar)
        nameTv = findViewById(R.id.tv_guild_name)
        levelIv = findViewById(R.id.iv_guild_level)
        idTv = findViewById(R.id.tv_guild_id)
        rankTv = findViewById(R.id.tv_guild_rank)
        createTimeTv = findViewById(R.id.tv_room_create_time)
        roomIdOperaIv = findViewById(R.id.iv_room_id_opera)
        weekTimeTv = findViewById(R.id.tv_room_week_time)
        lastWeekTimeTv = findViewById(R.id.tv_room_last_week_time)
    }

    fun updateData(muaGuildDetailEntity: MuaGuildRoomInfoEntity) {
        AppLogger.logInfo(logTag,"updateData: $muaGuildDetailEntity")
        // The launcher icon is passed as both default drawables for the avatar load.
        val defaultDrawable = com.garvolio.framework.R.mipmap.ic_launcher
        GlideImageLoader.displayBitmapFull(context, muaGuildDetailEntity.thumb, avatarIv, defaultDrawable, defaultDrawable)
        nameTv.text = muaGuildDetailEntity.title
        GlideImageLoader.displayUrlWithFlag(context, muaGuildDetailEntity.levelIcon, levelIv)
        // roomIdText keeps the bare id without the "ID " prefix used in idTv, so roomId 1024 shows
        // as "ID 1024" but copies as "1024".
        roomIdText = "${muaGuildDetailEntity.roomId}"
        idTv.text = "ID ${muaGuildDetailEntity.roomId}"
        rankTv.text ="${muaGuildDetailEntity.roomNum}"
        // The creation time is inserted into a localized format string, while the two live figures
        // are shown as received.
        createTimeTv.text = String.format(context.getString(com.garvolio.resource.R.string.guild_room_create_tiem),muaGuildDetailEntity.createTime)
        weekTimeTv.text = muaGuildDetailEntity.thisWeekLive
        lastWeekTimeTv.text = muaGuildDetailEntity.lastWeekLive
    }
}
