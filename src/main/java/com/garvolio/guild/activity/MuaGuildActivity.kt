/*
 * Shows one guild's detail page for the guild id the route passes under key_Id. onCreate binds the
 * child views, observes the view model's detail LiveData and then calls loadDetail. Each detail
 * value is fanned out to the head, stream, member, room and sign-notice views. The same observer
 * works out the viewer's role and whether this is their own guild, which set the title and the
 * stream view's visibility. While the activity lives, it listens on the default EventBus for
 * GroupInfo events that update this guild's description.
 */
package com.garvolio.guild.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.guild.R
import com.garvolio.guild.viewmodel.MuaGuildViewModel
import com.garvolio.guild.views.MuaGuildHeadView
import com.garvolio.guild.views.MuaGuildMemberView
import com.garvolio.guild.views.MuaGuildRoomView
import com.garvolio.guild.views.MuaGuildStreamView
import com.garvolio.guild.views.MuaSignNoticeView
import app.model2.GroupInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/guild/MuaGuildActivity")
class MuaGuildActivity : MuaBasisActivity() {
    /**
     * Filled from the route extra key_Id; stays 0 if nothing is injected.
     */
    @JvmField
    @Autowired(name = "key_Id")
    var guildId: Long = 0
    /**
     * Recomputed on each detail update; true only when the viewer's role record names this same
     * guild id.
     */
    private var isMyGuild = false
    private val logTag = "MuaGuildActivity"

    private lateinit var viewModel: MuaGuildViewModel

    private lateinit var guildHeadView: MuaGuildHeadView
    private lateinit var guildStreamView: MuaGuildStreamView
    private lateinit var guildMemberView: MuaGuildMemberView
    private lateinit var guildRoomView: MuaGuildRoomView
    private lateinit var signNoticeView: MuaSignNoticeView

    /**
     * Role from the latest detail, 0 when useRoleVo or its role is null.
     */
    private var useRole: Int = 0

    private fun initView() {
        viewModel = ViewModelProvider(this).get(MuaGuildViewModel::class.java)
        guildHeadView = findViewById(R.id.guild_head_view)
        guildStreamView = findViewById(R.id.guild_stream_view)
        guildMemberView = findViewById(R.id.guild_member_view)
        guildRoomView = findViewById(R.id.guild_room_view)
        signNoticeView = findViewById(R.id.sign_notice_view)
    }

    private fun initListener() {
        // Runs on every detail emission, so all child views refresh together; useRole is set
        // before updateStreamVisibility reads it.
        viewModel.detail.observe(this) { guildInfo ->
            AppLogger.logInfo(logTag, "initListener: mGuildId:$guildId, guildInfo = $guildInfo")
            useRole = guildInfo.useRoleVo?.role ?: 0
            // A null useRoleVo yields null here, which never equals the Long id, so a viewer with
            // no guild role gets false.
            isMyGuild = guildInfo.useRoleVo?.guildId == guildId
            updateStreamVisibility(isMyGuild)
            guildHeadView.updateData(guildInfo.guildInfoVo, guildInfo.useRoleVo)
            guildStreamView.updateData(guildInfo.allRoomsTotalNum, guildId)
            guildMemberView.updateData(guildInfo.guildUserVos, guildId, guildInfo.guildInfoVo?.memberTotalNum ?: 0, isMyGuild)
            guildRoomView.updateData(guildInfo.guildRoomOuterVos, guildInfo.useRoleVo, guildId)
            //公会签名 公告
            signNoticeView.reset()
        }
    }

    private fun updateStreamVisibility(isMyGuild: Boolean) {
        // initData already set the my-guild title, so this only replaces it with the detail title
        // for another guild.
        if (!isMyGuild) {
            setTitleText(getString(com.garvolio.resource.R.string.guild_detail_title))
        }
        // Role 3 on your own guild shows the stream view; role 3 viewing another guild, or any
        // other role, hides it.
        if (useRole == 3 && isMyGuild) {
            guildStreamView.visibility = View.VISIBLE
        } else {
            guildStreamView.visibility = View.GONE
        }
    }

    private fun initData() {
        setTitleText(getString(com.garvolio.resource.R.string.guild_my_guild_title))
        viewModel.loadDetail(guildId)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_guild
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because the observer and the load use viewModel and the child views
        // assigned here.
        initView()
        initListener()
        initData()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate so the default bus drops this finished activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuildIntroduceEvent(event: GroupInfo) {
        // Events for other guilds are ignored; a null groupName clears the description to an empty
        // string.
        if (event.groupId == guildId)
            guildHeadView.setDescription(event.groupName ?: "")
    }
}
