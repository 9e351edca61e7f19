/*
 * A horizontal preview strip of guild members with a count title and an arrow that opens the full
 * member list. Callers feed it through updateData, which stores the guild id and member total,
 * refreshes the title and hands the rows to GuildMemberPreviewAdapter. The isMyGuild flag stored
 * there controls both the arrow's visibility and whether tapping a member opens that user's
 * profile. The arrow handler reads guildId and memberNum when tapped, so it uses the values from
 * the latest updateData.
 */
package com.garvolio.guild.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.guild.adapter.GuildMemberPreviewAdapter
import com.garvolio.guild.entity.MuaRoomMemberVo
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import callback.OnItemClickListener

/**
 * Function: 公会成员View
 */
class MuaGuildMemberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    //0公会信息 1房间信息
    enum class MemberSource {
        FROM_GUILD,
        FROM_ROOM
    }
    private val logTag= "MuaGuildMemberView"

    /**
     * Inflation must come before initViews so findViewById finds the children, and initViews
     * before initListeners because the listeners use the lateinit adapter and arrow. The field
     * initializers declared below run after this block, so they reset memberNum, isMyGuild and
     * guildId to their starting values.
     */
    init {
        LayoutInflater.from(context).inflate(com.garvolio.guild.R.layout.mua_view_guild_member, this, true)
        initViews(context)
        initListeners()
    }
    private lateinit var memberCountTv: TextView
    private var memberNum = 0
    private lateinit var memberAdapter: GuildMemberPreviewAdapter
    private var isMyGuild=false
    private lateinit var guildArrowIv: ImageView
    private lateinit var memberListRv: RecyclerView
    private var guildId=0L


    private fun setFromType( isMyGuild: Boolean) {
        this.isMyGuild = isMyGuild
        memberCountTv.text = String.format(context.getString(R.string.guild_member_title), memberNum)
        if (isMyGuild) {
            makeVisible(guildArrowIv)
        } else {
            setGone(guildArrowIv)
        }
    }

    private fun initListeners() {
        guildArrowIv.setDebouncedClickListener {
            // A guildId of 0 or less, which is the default when updateData is called without one,
            // is logged and the tap does nothing.
            if (guildId <= 0) {
                AppLogger.logErrorTagged(logTag,"initListener: mGuildId <= 0")
                return@setDebouncedClickListener
            }
            ARouter.getInstance().build("/guild/MuaGuildMemberActivity").withLong("key_Id", guildId).withInt("key_num", memberNum).navigation()
        }
        memberAdapter.setOnItemClickListener(object : OnItemClickListener<MuaRoomMemberVo> {
            override fun onItemClick(position: Int, bean: MuaRoomMemberVo?) {
                AppLogger.logInfo(logTag,"onItemClick position = $position, bean = $bean, mIsMyGuild: $isMyGuild")
                // Profiles open only for members of the viewer's own guild; on any other guild a
                // tap just logs.
                if (bean == null || bean.userId <= 0 || !isMyGuild) {
                    return
                }
                UserRouter.INSTANCE.openUserInfo(context, bean.userId)
            }
        })
    }

    private fun initViews(context: Context) {
        memberCountTv = findViewById(com.garvolio.guild.R.id.tv_guild_member_title)
        memberListRv = findViewById(com.garvolio.guild.R.id.rv_guild_member)
        memberAdapter = GuildMemberPreviewAdapter(context)
        guildArrowIv = findViewById(com.garvolio.guild.R.id.iv_guild_member_arrow)
        memberListRv.itemAnimator=null
        memberListRv.layoutManager = LinearLayoutManager2(context, LinearLayoutManager.HORIZONTAL, false)
        memberListRv.addItemDecoration(RecyclerDivider(context, LinearLayoutManager.HORIZONTAL,  18f,  0f))
        memberListRv.adapter = memberAdapter
        setFromType( false)
    }

    fun updateData(guildUserVos:List<MuaRoomMemberVo>?, guildId: Long = 0,memberTotalNum: Int, isMyGuild: Boolean=false) {
        AppLogger.logInfo(logTag,"updateData: guildUserVos = $guildUserVos, guildId = $guildId, memberTotalNum = $memberTotalNum, isMyGuild: $isMyGuild")
        this.guildId = guildId
        // The shown count is never below the number of rows passed in. A total of 3 with 5 rows
        // gives 5, a total of 10 with 5 rows gives 10, and a null list counts as 0.
        this.memberNum = Math.max(memberTotalNum, guildUserVos?.size ?: 0)
        memberCountTv.text = String.format(
            context.getString(R.string.guild_member_title),
            memberNum
        )
        // On a null or empty list only the title changes; the arrow, isMyGuild and the adapter's
        // previous rows stay as they were.
        if (guildUserVos.isNullOrEmpty()) {
            return
        }
        setFromType(isMyGuild)
        memberAdapter.setData(guildUserVos)
    }
}
