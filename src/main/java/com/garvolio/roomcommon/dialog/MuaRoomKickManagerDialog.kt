/*
 * Shows a bottom sheet that lists the room's kicked users and lets the user remove entries. In
 * onActivityCreated it reads the kick type from the arguments, wires a RecyclerView to a
 * KickManagerAdapter, attaches a delete listener and runs the first loadKickList. kickList keeps
 * the last list returned by getKickList, so a delete callback can turn the tapped position into a
 * userId for removeKickUser. A successful removal reloads the whole list, and any failed call
 * shows the server message as a toast. type must be read before the first load because both
 * requests send it.
 */
package com.garvolio.roomcommon.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.muacommon.modelvo.MuaKickEntity
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.KickManagerAdapter
import api.OnlineUserRequestApi

class MuaRoomKickManagerDialog : MuaBaseDialogFragment() {
    /**
     * Assigned inside the RecyclerView apply block, so it is non-null from then on, which the
     * listener setup and loadKickList both rely on.
     */
    private var adapter: KickManagerAdapter? = null
    private var type: Int = 0
    /**
     * onDelete indexes into this list, so positions resolve correctly only while it matches what
     * the adapter shows.
     */
    private var kickList:List<MuaKickEntity>? = null

    override fun getLayoutId() = R.layout.mua_room_kick_manager

    @SuppressLint("WrongConstant")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 从外部传入的踢人类型
        type = requireArguments().getInt("key_types")
        requireRootView().findViewById<RecyclerView>(R.id.rv_kick_list).apply {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            layoutManager = linearLayoutManager

            // Inside apply, a bare adapter means the RecyclerView's property, so also with a
            // qualified this is what fills the dialog's own field.
            adapter = KickManagerAdapter(context!!).also { this@MuaRoomKickManagerDialog.adapter = it }
        }

        adapter!!.setListener(object : KickManagerAdapter.OnDeleteListener {
            override fun onDelete(position: Int) {
                // 当前踢人类型
                val kickType = type
                // 房间 ID
                val roomId = RoomEventConfig.currentRoomId
                // 要移出的用户 ID
                val userId = kickList!![position].userId

                //调用踢人接口
                OnlineUserRequestApi.removeKickUser(kickType, roomId, userId) { code, message, data ->
                    if (code == 1){
                    //调用列表获取接口重绘列表
                    loadKickList()
                    }else{
                        ToastUtils.showToast(message)
                    }
                }


            }
        })

        requireRootView().findViewById<View>(R.id.iv_close_back).setOnClickListener { view: View? ->
            dismiss()
        }

        // Runs after the listener is attached, so rows are deletable as soon as they appear.
        loadKickList()
    }

    fun loadKickList() {
        //调用方法拉取踢人名单
        OnlineUserRequestApi.getKickList(
            type, RoomEventConfig.currentRoomId
        ) { code, message, data ->
            if (code == 1) {
                // Stored before the adapter update so that later deletes resolve against the same
                // data that is on screen.
                kickList = data
                //更新adapter列表
                adapter!!.setItems(data!!)
            } else {
                ToastUtils.showToast(message)
            }

        }
    }

    // 弹窗窗口样式配置
    override fun setupWindow(window: Window?) {
        // 自定义窗口动画
        window?.run {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)

            // attributes is changed here and then assigned back at the end so the window applies
            // the new values.
            val params = attributes
            // 窗口宽度铺满屏幕
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // 窗口为屏幕高的一半
            params.height = ScreenUtils.getScreenHeightPixels() / 2
            // 窗口显示底部
            params.gravity = Gravity.BOTTOM
            attributes = params
        }
    }
}
