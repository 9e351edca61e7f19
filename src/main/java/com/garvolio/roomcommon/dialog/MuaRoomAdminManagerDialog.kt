/*
 * Bottom half-screen dialog listing the room's managers and letting each one be removed.
 * onActivityCreated reads the user id and type from the arguments, attaches LiveAdminListAdapter
 * to the list and calls loadManagers, which fills both the adapter and managerList from the same
 * response. A delete press looks up the uid in managerList by position, calls cancelAdmin,
 * announces the result on RoomBundle and reloads. The holder view shows the loading, empty or
 * error state and retries through loadManagers.
 */
package com.garvolio.roomcommon.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model3.ManagerOpResult
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.LiveAdminListAdapter
import com.garvolio.useropera.model.MuaRoomManagerEntity
import api.OnlineUserRequestApi

/**
 * 房间管理员管理弹窗
 */
class MuaRoomAdminManagerDialog : MuaBaseDialogFragment() {

    /**
     * Lazy so the view lookup waits for the root view; the first access is in onActivityCreated.
     */
    private val recyclerViewLazy = lazy { requireRootView()?.findViewById<RecyclerView>(R.id.rv_admin_list) }
    private val recyclerView: RecyclerView? by recyclerViewLazy

    private val holderViewLazy = lazy { requireRootView()?.findViewById<com.garvolio.views.view.MuaHolderView>(R.id.mhv_holder) }
    private val holderView: com.garvolio.views.view.MuaHolderView? by holderViewLazy

    private var adapter: LiveAdminListAdapter? = null
    private var userId: Long = 0
    private var types: Int = 0
    private var managerList: List<MuaRoomManagerEntity>? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_room_manager
    }

    @SuppressLint("WrongConstant")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val arg = requireArguments()
        userId = arg.getLong("key_userId")
        types = arg.getInt("key_types")

        adapter = LiveAdminListAdapter(context!!)
        // Inside apply, context and adapter resolve to the RecyclerView's own members, so the
        // dialog's adapter field has to be named through this@.
        recyclerView?.apply {
            val manager = LinearLayoutManager(context)
            manager.setOrientation(LinearLayoutManager.VERTICAL)
            layoutManager = manager
            adapter = this@MuaRoomAdminManagerDialog.adapter
        }
        adapter?.setDeleteListener(object : LiveAdminListAdapter.OnItemDeleteListener {
            override fun onDelete(position: Int) {
                // The position indexes managerList, which matches the adapter because both are set
                // from the same list in loadManagers.
                val mUserId = managerList!![position].uid
                val types = this@MuaRoomAdminManagerDialog.types
                OnlineUserRequestApi.cancelAdmin(types, mUserId) { code, msg, data ->
                    if (code == 1) {
                        val bundle = RoomBundle.getInstance()
                        var setCancelManagerEvent = RoomEventConfig.setCancelManagerResultEvent
                        val bean = ManagerOpResult()
                        bean.uid = mUserId
                        // The removed uid is announced with roomRole 3 before the list is reloaded
                        // from the server.
                        bean.roomRole = 3
                        bundle.sendMessage(setCancelManagerEvent, bean)
                        loadManagers()
                    } else ToastUtils.showToast(msg)
                }
            }

        })
        requireRootView().findViewById<View>(com.garvolio.basis.R.id.ivBack).setDebouncedClickListener { v -> dismiss2() }
        holderView?.listener = object :com.garvolio.views.view.MuaHolderView.OnRetryListener{
            override fun onRetry() {
                loadManagers()
            }
        }
        // The loading state stays until loadManagers replaces it with the list, the empty view or
        // the error view.
        holderView?.showLoading()

        loadManagers()

    }

    fun loadManagers() {
        OnlineUserRequestApi.getManagerList(userId, types) { code, msg, data ->
            if (code == 1) {
                // A null or empty list hides the RecyclerView and shows the empty state instead of
                // an empty list.
                if (data != null && data.isNotEmpty()) {
                    recyclerView?.visibility=View.VISIBLE
                    holderView?.hide()
                    managerList = data
                    adapter?.setData(data)
                } else {
                    recyclerView?.visibility=View.GONE
                    holderView?.showEmpty()
                }
            } else {
                ToastUtils.showToast(msg)
                recyclerView?.visibility=View.GONE
                // Passes false only when code is -99, and true for any other failure code.
                holderView?.showNetworkError(code != -99)
            }
        }
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun setupWindow(window: Window?) {
        if (window != null) {
            window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val mParams = window.attributes
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // Half the screen height, for example 1200 px on a 2400 px screen, at full width and
            // pinned to the bottom.
            mParams.height = DensityUtil.getScreenHeightPixels() / 2
            mParams.gravity = Gravity.BOTTOM
            window.attributes = mParams
        }

    }

}
