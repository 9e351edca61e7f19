/*
 * Lets the user pick a room background from a three-column grid and applies each pick to the room
 * at once. initData sets the title and requests the background list for roomId. On success the
 * list is stored in the view model, and only then is the grid built, because initRecyclerView
 * reads that stored list. Each tap marks the item as selected and sends its id with roomId to
 * updateLiveBackground. The server message is shown whenever the returned code is not 1.
 */
package com.garvolio.room.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.cylara.api.CylaRaApi
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.room.R
import com.garvolio.room.adpater.RoomBgAdapter
import com.garvolio.room.databinding.MuaChoicebgBinding
import com.garvolio.room.viewmodel.MuaUpdateBGViewModel

@Route(path = "/MuaVoiceLive/RoomBGActivity")
class MuaRoomBGActivity :
    MuaBasisMVVMActivity<MuaChoicebgBinding, MuaUpdateBGViewModel>() {
    /**
     * Filled from the "roomId" intent extra by the ARouter injector class, and stays 0 if the
     * extra is absent.
     */
    @JvmField
    @Autowired(name = "roomId")
    var roomId: Long = 0
    private var selectedBgId: Long = 0

    private fun initRecyclerView() {
        val adapter = RoomBgAdapter(mContext)
        binding?.apply {
            rvRoomBg.apply {
                layoutManager = GridLayoutManager(this@MuaRoomBGActivity.mContext, 3)
                this.adapter = adapter
                addItemDecoration(FloatSpacingItemDecoration(8f, 7f))
            }
        }
        adapter.setBgList(viewModel!!.bgListData.get())
        adapter.setOnBgSelectListener(object : RoomBgAdapter.OnBgSelectListener {
            override fun onBgClick(position: Int) {
                adapter.setSelectedPosition(position)
                // The position indexes the same list given to the adapter, so the id belongs to
                // the tapped cell.
                selectedBgId = viewModel!!.bgListData.get()!![position].id
                // Only failures (any code other than 1) are reported. On success the highlighted
                // cell stays as it is.
                CylaRaApi.instance.updateLiveBackground(roomId, selectedBgId) { code, msg, data ->
                    if (code != 1) {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        })

        // 初始化选中位置
        if (!viewModel!!.bgListData.get()!!.isEmpty()) {
            // selectedBgId is still 0 when the grid is first built, so the first entry is selected
            // unless some entry has id 0. For example, ids [5, 0, 9] select index 1.
            var check = 0
            for (i in 0 until viewModel!!.bgListData.get()!!.size) {
                if (viewModel!!.bgListData.get()!![i].id == selectedBgId) {
                    check = i
                    break
                }
            }
            adapter.setSelectedPosition(check)
            selectedBgId = viewModel!!.bgListData.get()!![check].id
        }
    }

    private fun loadBgList() { // 从接口获取实际数据
        CylaRaApi.instance.getVoiceThumbList(0, roomId) { code, msg, list ->
            if (code == 1) {
                // 加载成功后初始化 RecyclerView
                viewModel!!.bgListData.set(list)
                initRecyclerView()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    override fun initData() {
        setTitleText(getString(com.garvolio.resource.R.string.room_bg))
        loadBgList()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_choicebg
    }
}
