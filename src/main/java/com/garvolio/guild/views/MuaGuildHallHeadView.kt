/*
 * Shows the guild hall header, which switches between an empty state and a filled guild state and
 * sends a tap to one of three routes. The constructor inflates the layout, caches the child views
 * and installs one debounced click handler on the whole view. updateData must then run to fill the
 * views and set mGuildId, mGuildInfo and mIsEmptyGuild. The click handler reads these fields at
 * tap time. Until updateData has run, the view counts as an empty guild, so a tap goes to the
 * /guild/MuaAnchorSignActivity route.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.guild.R
import com.garvolio.guild.entity.MuaGuildInfoEntity

class MuaGuildHallHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val tag = "MuaGuildHallHeadView"
    private lateinit var avatarView: RoundedImageView
    private lateinit var emptyIconView: ImageView
    private lateinit var holderView: View
    private lateinit var nameView: TextView
    private lateinit var descView: TextView

    private var mGuildId: Long = 0
    private var mGuildInfo: MuaGuildInfoEntity? = null
    /**
     * Starts true, so a tap before any updateData call is handled as the empty case.
     */
    private var mIsEmptyGuild: Boolean = true

    init {
        // Inflation must come before bindViews, because findViewById searches the children that
        // this call attaches to the view.
        LayoutInflater.from(context).inflate(R.layout.mua_view_guild_hall_head, this, true)
        bindViews()
        bindClickListener()
    }

    private fun bindClickListener() {
        // The handler reads the fields when the tap happens, so it always follows the latest
        // updateData call rather than the state at construction.
        this.setDebouncedClickListener {
            LogUtil.logInfo(tag, "click mGuildInfo = $mGuildInfo, isEmptyGuild: $mIsEmptyGuild")
            if (mIsEmptyGuild) {
                ARouter.getInstance().build("/guild/MuaAnchorSignActivity").navigation()
            } else {
                // role 3 opens the guild page
                if (mGuildInfo?.useRoleVo?.role == 3) {
                    // Ids of zero or below open nothing. For example, an id of -1 passes the empty
                    // check because it is not 0, but this filter drops it.
                    mGuildId.takeIf { it > 0 }?.let {
                        ARouter.getInstance().build("/guild/MuaGuildActivity")
                            .withLong("key_Id", it).navigation()
                    }
                } else {
                    // other roles open the room info page
                    mGuildInfo?.useRoleVo?.roomId?.takeIf { it > 0 }?.let {
                        ARouter.getInstance().build("/guild/MuaGuildRoomInfoActivity")
                            .withLong("roomId", it)
                            .withLong("key_Id", mGuildId)
                            .navigation()
                    }
                }
            }
        }
    }

    private fun bindViews() {
        avatarView = findViewById(R.id.iv_guild_avatar)
        emptyIconView = findViewById(R.id.iv_guild_empty_icon)
        holderView = findViewById(R.id.v_guild_empty_line)
        nameView = findViewById(R.id.tv_guild_name)
        descView = findViewById(R.id.tv_guild_sub_desc)
    }

    fun updateData(info: MuaGuildInfoEntity) {
        mGuildInfo = info
        LogUtil.logInfo(tag, "updateData entity = $info")
        // A missing guildInfoVo falls back to 0, and 0 marks the guild as empty. For example, id
        // 42 sets mIsEmptyGuild to false and takes the filled branch.
        mGuildId = info.guildInfoVo?.id ?: 0
        mIsEmptyGuild = mGuildId == 0L
        if (mIsEmptyGuild) {
            avatarView.visibility = View.GONE
            holderView.visibility = View.GONE
            emptyIconView.visibility = View.VISIBLE
            nameView.text = StringUtils.getStringRes(com.garvolio.resource.R.string.guild_hall_empty_head_title)
            descView.text = StringUtils.getStringRes(com.garvolio.resource.R.string.guild_hall_empty_head_content)
        } else {
            avatarView.visibility = View.VISIBLE
            holderView.visibility = View.VISIBLE
            emptyIconView.visibility = View.GONE
            GlideImageLoader.displayUrlWithOptions(
                context,
                info.guildInfoVo?.iconUrl,
                avatarView,
                com.garvolio.framework.R.mipmap.ic_launcher
            )
            nameView.text = info.guildInfoVo?.name

            val descContent = StringUtils.getStringRes(com.garvolio.resource.R.string.guild_room_belong_title)
            // The string resource is a format pattern filled with roomName. A missing roomName
            // becomes an empty string, so the literal text null is never formatted in.
            val formatDesc = String.format(descContent, info.guildInfoVo?.roomName ?: "")
            descView.text = formatDesc
            // The description text is always written but is shown only for role 3. Otherwise it is
            // set to GONE, so it takes no space in the layout.
            if (info.useRoleVo?.role == 3) {
                descView.makeVisible()
            } else {
                descView.setGone()
            }
        }
    }
}
