/*
 * Shows information for one guild room, using the room id and guild id taken from the launching
 * intent. initListener registers the info observer, sets up the admin and member child views,
 * hides the stream view, and then requests the room info. Each non-null info emission refreshes
 * the header, stream, admin and member views. It also derives the viewer's role and uses it to
 * show the stream view only for roles 2 and 3.
 */
package com.garvolio.guild.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.guild.R
import com.garvolio.guild.viewmodel.MuaGuildRoomInfoViewModel
import com.garvolio.guild.views.MuaGuildRoomHeadView
import com.garvolio.guild.views.MuaGuildStreamView
import com.garvolio.guild.views.MuaRoomAdminsView
import com.garvolio.guild.views.MuaRoomMemberView

@Route(path = "/guild/MuaGuildRoomInfoActivity")
class MuaGuildRoomInfoActivity : MuaBasisActivity() {
    private val tag: String = "MuaGuildRoomInfoActivity"
    private lateinit var roomHeadView: MuaGuildRoomHeadView
    private lateinit var roomStreamView: MuaGuildStreamView
    private lateinit var roomAdminsView: MuaRoomAdminsView
    private lateinit var roomMemberView: MuaRoomMemberView
    private lateinit var viewModel: MuaGuildRoomInfoViewModel
    private lateinit var rightIcon: ImageView

    @JvmField
    @Autowired(name = "key_Id")
    var guildId: Long = 0

    @JvmField
    @Autowired(name = "roomId")
    var roomId: Long = 0

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.mua_activity_guild_room_info
    }

    override fun onCreate(paramBundle: Bundle?) {
        super.onCreate(paramBundle)
        initViews()
        initListener()
    }

    /**
     * Binds the view model and child views. It must run before initListener, which uses these
     * lateinit fields.
     */
    private fun initViews() {
        setTitleText(getString(com.garvolio.resource.R.string.guild_room_info_title))
        viewModel = ViewModelProvider(this).get(MuaGuildRoomInfoViewModel::class.java)
        rightIcon = findViewById(com.garvolio.basis.R.id.ivRight)

        roomHeadView = findViewById(R.id.guild_head_view)
        roomStreamView = findViewById(R.id.guild_stream_view)
        roomAdminsView = findViewById(R.id.guild_member_view)
        roomMemberView = findViewById(R.id.guild_room_view)
    }

    private fun initListener() {
        AppLogger.logInfo(tag, "initListener: mGuildId = $guildId mRoomId = $roomId")
        viewModel.info.observe(this, Observer {
            AppLogger.logInfo(tag, "initListener: mGuildId:${guildId}, mRoomId:${roomId} ,roomInfo = ${it}")
            if(it != null) {
                roomHeadView.updateData(it)
                val roomMaxNum = it.allRoomsTotalNum
                // The guild id falls back to 0 when useRoleVo or its guildId is null. The room id
                // passed on is the intent's room id, not one from the info.
                roomStreamView.updateData(roomMaxNum, it.useRoleVo?.guildId?:0L, roomId)
                roomAdminsView.setAdmins(it.roomManagerVos)
                roomMemberView.setMemberNum(it.memberTotalNum)
                // role 2 only counts for the admin of this very room
                var roleType = 0
                // Trace with intent guildId 5 and roomId 9: a role-2 user of guild 5 in room 9
                // gives 2 and is shown. The same user in room 8 gives 0 and is hidden. A role of 3
                // gives 3 and is shown. A guildId of 6, or a null useRoleVo, leaves 0.
                if(it.useRoleVo?.guildId == guildId) {
                    if(it.useRoleVo?.role == 2) {
                        if(it.useRoleVo?.roomId == roomId) {
                            roleType = 2
                        }
                    }else {
                        // Roles other than 2 are copied as they are, and a null role counts as 0.
                        roleType = it.useRoleVo?.role?:0
                    }
                }
                updateStreamVisibility(roleType)
            }
        })
        roomAdminsView.setFromType(MuaRoomAdminsView.FromType.FROM_ROOM)
        // Keeps the stream view hidden until an info emission decides its visibility.
        updateStreamVisibility(0)
        roomMemberView.setRoomId(roomId)
        // Requested after the observer is registered, so the result reaches the handler above.
        viewModel.loadInfo(roomId)
    }

    private fun updateStreamVisibility(role: Int) {
        // Only roles 2 and 3 show the stream view. Every other value sets it to GONE, so it takes
        // no layout space.
        if(role == 2 || role == 3) {
            roomStreamView.visibility = View.VISIBLE
        }else {
            roomStreamView.visibility = View.GONE
        }

    }
}
