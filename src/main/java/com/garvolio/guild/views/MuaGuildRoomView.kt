/*
 * A vertical list of a guild's rooms under a title that shows how many rooms are listed.
 * updateData stores the guild id, picks an adapter mode from the viewer's role, and passes the
 * mode and rooms to GuildRoomAdapter. The adapter reports two actions back through
 * OnRoomActionListener. Checking a room opens its info page with the stored guildId, and joining
 * opens the sign page with data copied from the room. Pull to refresh and load more are both
 * switched off, so the list changes only through updateData.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.guild.R
import com.garvolio.guild.adapter.GuildRoomAdapter
import com.garvolio.guild.entity.MuaGuildRoleEntity
import com.garvolio.guild.entity.MuaGuildRoomVo
import com.garvolio.guild.entity.MuaGuildSignEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Function: 公会房间View
 */
class MuaGuildRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val logTag= "MuaGuildRoomView"

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_guild_room, this, true)
        initViews(context)
        // setAdapterListeners must follow initViews, which creates the lateinit roomAdapter; the
        // joinState and guildId initializers run after this block.
        setAdapterListeners()
    }
    private var joinState=0
    private lateinit var roomAdapter: GuildRoomAdapter
    private var guildId=0L
    private lateinit var roomListRv: RecyclerView
    private lateinit var titleTv: TextView
    private lateinit var refreshLayout: SmartRefreshLayout

    private fun setAdapterListeners() {
        roomAdapter.setListener(object : GuildRoomAdapter.OnRoomActionListener {
            override fun onRoomCheck(position: Int, bean: MuaGuildRoomVo) {
                AppLogger.logInfo(logTag,"onCheckClick position = $position, bean = $bean")
                // A room with roomId 0 or less only logs the tap.
                if (bean.roomId <= 0) {
                    return
                }
                // The guildId passed here is the view's field from the last updateData, not a
                // value taken from the room bean.
                ARouter.getInstance().build("/guild/MuaGuildRoomInfoActivity")
                    .withLong("roomId", bean.roomId)
                    .withLong("key_Id", guildId)
                    .navigation()
            }

            override fun onRoomJoin(position: Int, bean: MuaGuildRoomVo) {
                AppLogger.logInfo(logTag,"onJoinClick position = $position, bean = $bean")
                ARouter.getInstance().build("/guild/MuaAnchorSignActivity")
                    .withParcelable("key_extra",  MuaGuildSignEntity().apply {
                        roomId = bean.roomId
                        guildId = bean.guildId
                        guildName = bean.guildName
                        title = bean.title
                    })
                    .navigation()
            }
        })
    }

    private fun initViews(context: Context) {
        titleTv = findViewById(R.id.tv_guild_room_title)
        roomListRv = findViewById(R.id.rv_guild_room)
        refreshLayout = findViewById(R.id.srl_guild_room)
        roomAdapter = GuildRoomAdapter(context)
        roomListRv.layoutManager = LinearLayoutManager2(context, LinearLayoutManager.VERTICAL, false)
        roomListRv.itemAnimator=null
        roomListRv.addItemDecoration(RecyclerDivider(context, 0, 0f, 18f))
        roomListRv.adapter = roomAdapter
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        // The title shows 0 rooms until data arrives.
        titleTv.text = String.format(context.getString(com.garvolio.resource.R.string.guild_room_title), 0)
    }

    fun updateData(guildRoomOuterVos:List<MuaGuildRoomVo>?, useRoleVo: MuaGuildRoleEntity?, guildId: Long) {
        AppLogger.logInfo(logTag,"updateData guildRoomOuterVos = $guildRoomOuterVos, useRoleVo = $useRoleVo, guildId = $guildId")
        this.guildId = guildId
        // For a null or empty list the title drops to 0, but the adapter keeps its previous rows
        // and mode, and joinState is not recomputed.
        if (guildRoomOuterVos.isNullOrEmpty()) {
            titleTv.text = String.format(context.getString(com.garvolio.resource.R.string.guild_room_title), 0)
            return
        }
        // Adapter mode from the user's role: 0 for role 0, 3 for role 3 in this guild, otherwise 1
        joinState = if (useRoleVo != null && useRoleVo.role == 0) {
            0
        } else {
            // Role 0 is checked before the guild match. For role 3 with useRoleVo.guildId 7 while
            // showing guild 8, the ids differ and the mode is 1; a null useRoleVo also gives 1.
            if (useRoleVo != null && useRoleVo.guildId == guildId) {
                if (useRoleVo.role == 3) {
                    3
                } else {
                    1
                }
            } else {
                1
            }
        }
        // The mode is set before the data, so the adapter already holds it when the new list
        // arrives.
        roomAdapter.setMode(joinState)
        roomAdapter.setData( guildRoomOuterVos)
        // The count is the size of the list received, so 4 rooms puts 4 in the title.
        titleTv.text = String.format(context.getString(com.garvolio.resource.R.string.guild_room_title), guildRoomOuterVos.size)
    }
}
