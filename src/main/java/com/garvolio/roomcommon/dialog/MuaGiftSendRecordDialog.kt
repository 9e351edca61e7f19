/*
 * Shows a list of gift-sending records, newest at the top, in a fixed-size centred window. The
 * records come from the constructor, which defaults to RoomMikeCache.roomMsgs. onActivityCreated
 * wires the close button and sets up a vertical RecyclerView with SendGiftRecordAdapter. When the
 * list is empty it shows a placeholder text instead.
 */
package com.garvolio.roomcommon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.SendGiftRecordAdapter
import com.garvolio.views.utils.RoomMikeCache

/**
 * 送礼记录弹窗
 *
 * A dialog the system makes again (after a rotation) shows the room's cached gift records.
 */
class MuaGiftSendRecordDialog(val recordList: List<MuaRoomMsg> = RoomMikeCache.roomMsgs) : MuaBaseDialogFragment()
{
    override fun getLayoutId(): Int = R.layout.mua_dialog_gift_record_list

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        requireRootView().findViewById<ImageView>(R.id.iv_close_record).setDebouncedClickListener {
            dismiss2()
        }
        val recyclerView = requireRootView().findViewById<RecyclerView>(R.id.rv_gift_record)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // Requires context to be non-null at this point, or the !! throws.
        val adapter = SendGiftRecordAdapter(context!!)
        adapter.setImageHost(this)
        // reversed() returns a new list in the opposite order, so the last cached record shows
        // first; for example, [a, b, c] displays as c, b, a.
        adapter.setData(recordList.reversed())
        recyclerView.adapter = adapter
        // The placeholder appears only when there are no records; the RecyclerView is still set up
        // and simply stays empty.
        requireRootView().findViewById<TextView>(R.id.tv_holder_empty).visibility =
            if (recordList.size > 0) View.GONE else View.VISIBLE
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.DialogBlack
    }
    override fun setupWindow(window: Window?)
    {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = attributes
            val screenWidth = DensityUtil.getScreenWidthPixels()
            // The window is 30dp narrower than the screen, so about 15dp of margin shows on each
            // side once centred; at 3 px per dp on a 1080px screen the width is 990px.
            params.width = screenWidth-DensityUtil.dpToPx(30)
            // Fixed height in dp, whatever the number of records; longer lists scroll inside the
            // RecyclerView.
            params.height = DensityUtil.dpToPx(467)
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }

}
