/*
 * Lists system notices through data binding: a tap opens an item, and a long press offers
 * mark-read or delete. onBindViewHolder attaches both listeners with the item and position
 * captured at bind time. Taps clear noReadNumber locally. The menu callbacks run after
 * MsgOperaHelper replies, and they either clear the count or remove the entry. Both then refresh
 * the affected row, or the whole list when the captured position or notice is no longer in data.
 */
package com.garvolio.notices.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.msgcontrol.model.MuaSystemNoticeEntity
import com.garvolio.notices.databinding.MuaItemSystemNotifyTypeBinding
import com.garvolio.resource.R
import com.garvolio.useropera.MsgOperaHelper

class SystemNoticeAdapter(context: Context?) : MuaBaseAdapter<MuaSystemNoticeEntity>(context) {
    var listener: NoticeActionListener? = null
    private val tag = "MuaNotifyListAdapter"

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemSystemNotifyTypeBinding>(
            LayoutInflater.from(parent.context),
            com.garvolio.notices.R.layout.mua_item_system_notify_type,
            parent,
            false
        )
        return SystemNoticeViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as SystemNoticeViewHolder
        // Runs pending binding expressions now instead of on the next frame.
        viewHolder.binding.executePendingBindings()
        val item = getItem(position)
        LogUtil.logInfo(tag, "item?.logo=${item?.logo}")
        // The lambda keeps this bind's position and item. If data has shrunk past that position,
        // the whole list is redrawn instead. Nothing happens while itemClickListener is null.
        holder.itemView.setDebouncedClickListener {
            if (itemClickListener != null) {
                if (data.size > position) {
                    itemClickListener?.onItemClick(position, item)
                    // Clearing the count on the held item and rebinding its row hides the unread
                    // icon.
                    item?.noReadNumber = 0
                    notifyItemChanged(position)
                } else {
                    notifyDataSetChanged()
                }
            }
        }
        // Returning true consumes the long press.
        holder.itemView.setOnLongClickListener { view ->
            showActionMenu(view, item?.noticeId ?: -1L, position)
            true
        }
        viewHolder.binding.tvHeadTitle.text = item?.title
        viewHolder.binding.tvMsgDetail.text = item?.firstMsg
        viewHolder.binding.tvReceiveTime.text = item?.addtime ?: ""
        // A null item maps to -1, so the unread icon shows only for a positive count.
        viewHolder.binding.ivUnRead.visibility = if ((item?.noReadNumber ?: -1) > 0) View.VISIBLE else View.GONE
    }



    @SuppressLint("ResourceType")
    private fun showActionMenu(view: View, noticeId: Long, position: Int) {
        // Dims the pressed row while the menu is open. The first callback passed to showColorItems
        // sets alpha back to 1.
        view.alpha = 0.5f
        val items = arrayOf<Int?>(com.garvolio.resource.R.string.msg_readed, com.garvolio.resource.R.string.long_press_delete)
        ArrayDialogUtils.showColorItems(context, items, {
            view.alpha = 1f
        }, object : ArrayDialogUtils.ItemSelectListener {
            override fun onItemSelected(item: String?, resId: Int) {
                // Choices are matched by string resource id, not by the displayed text.
                if (resId == com.garvolio.resource.R.string.msg_readed) {
                    // After reporting onRead, the callback clears the count of whatever entry now
                    // sits at the captured position. If that position is gone, it refreshes
                    // everything.
                    MsgOperaHelper.setMsgRead(context, noticeId, 3) { code, message, response ->
                        listener?.onRead()

                        if (data.size > position) {
                            val entity = getItem(position)
                            entity?.noReadNumber = 0
                            notifyItemChanged(position)
                        } else {
                            notifyDataChanged()
                        }
                    }
                } else if (resId == com.garvolio.resource.R.string.long_press_delete) {
                    MsgOperaHelper.deleteNotice(-1L, noticeId) { code, message, response ->
                        listener?.onDelete()

                        // The entry is found by noticeId rather than the captured position, so the
                        // right row is removed even if the list changed after the long press. With
                        // no match, the whole list is refreshed.
                        val index = data.indexOfFirst { it?.noticeId == noticeId }
                        if (index >= 0) {
                            data.removeAt(index)
                            notifyItemRemoved(index)
                        } else {
                            notifyDataChanged()
                        }
                    }
                }
            }
        })
    }

    inner class SystemNoticeViewHolder(
        var binding: MuaItemSystemNotifyTypeBinding
    ) : RecyclerView.ViewHolder(binding.root)

    interface NoticeActionListener {
        fun onDelete()
        fun onRead()
    }
}
