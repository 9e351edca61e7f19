/*
 * Bottom half-screen dialog listing muted users and letting each one be unmuted. onActivityCreated
 * reads the type, attaches ShutUpAdapter and calls loadGaps, which fetches the list for the
 * current room and stores it in both gapList and the adapter. A delete press maps its position to
 * a userId through gapList, calls cancelShutUp and reloads on success. A failure in either request
 * only shows a toast.
 */
package com.garvolio.roomcommon.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.modelvo.MuaShutUpEntity
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.ShutUpAdapter
import api.OnlineUserRequestApi

/**
 * 禁言管理弹窗
 */
class MuaRoomGapManagerDialog : MuaBaseDialogFragment() {

    private var types: Int = 0
    private var adapter: ShutUpAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_room_gap
    }

    @SuppressLint("WrongConstant")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The arguments must exist; a missing "key_types" reads as 0.
        types = arguments!!.getInt("key_types")

        val recyclerView = requireRootView().findViewById<RecyclerView>(R.id.rv_gap_view)
        adapter = ShutUpAdapter(context!!)

        // Inside apply, adapter means the RecyclerView's property, so it is set from the dialog's
        // field through this@.
        recyclerView.apply {
            val manager = LinearLayoutManager(context)
            manager.setOrientation(LinearLayoutManager.VERTICAL)
            layoutManager = manager
            adapter = this@MuaRoomGapManagerDialog.adapter
        }

        adapter!!.setOnDeleteListener(object : ShutUpAdapter.OnDeleteClickListener {
            override fun onDeleteClick(position: Int) {
                // Both ids are read at click time, not when the dialog opened.
                val anchorId = RoomEventConfig.anchorId
                val types = this@MuaRoomGapManagerDialog.types
                val roomId = RoomEventConfig.currentRoomId
                // The position must index gapList, which holds the same list last given to the
                // adapter.
                val userId = gapList!![position].userId
                OnlineUserRequestApi.cancelShutUp(anchorId, types, roomId, userId) { code, msg, data ->
                    if (code == 1) {
                        loadGaps()
                    } else {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        })
        adapter?.setRequestContext(this)
        loadGaps()
        requireRootView().findViewById<ImageView>(com.garvolio.basis.R.id.ivBack).setDebouncedClickListener { v -> dismiss2() }
    }

    fun loadGaps() {
        // The room id is read from RoomEventConfig on each call, so a reload follows whichever
        // room is current at that moment.
        OnlineUserRequestApi.getShutUpList(types, RoomEventConfig.currentRoomId) { code, msg, data ->
            if (code == 1) {
                gapList = data
                // A code 1 reply with null data throws at data!!, after gapList has already been
                // set to null.
                adapter!!.setData(data!!)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private var gapList: List<MuaShutUpEntity>? = null

    override fun setupWindow(window: Window?) {
        if (window != null) {
            window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val mParams = window.attributes
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // Half the screen height at full width, anchored to the bottom like the manager
            // dialog.
            mParams.height = DensityUtil.getScreenHeightPixels() / 2
            mParams.gravity = Gravity.BOTTOM
            window.attributes = mParams
        }
    }

}
