/*
 * Lists steal-hat duration options, marking the option whose time equals selectedTime with a
 * checked icon and the rest with an unchecked icon. A click on a row's tv_time view goes through
 * the adapter's onClick to OnTimeSelectedListener with the position and item. The adapter never
 * changes selectedTime on a click; the selection moves only through setSelectedTime, and rows show
 * the new mark when they are bound again.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.R
import com.garvolio.roomboard.entity.MuaStealHatRoomStatusVo

class StealHatDurationAdapter(context: Context?) : MuaBaseAdapter<MuaStealHatRoomStatusVo.Time?>(context), OnClickListener {
    private var listener: OnTimeSelectedListener? = null
    /**
     * -1 marks no selection, since bindPosition checks any non-null item's time against it.
     */
    private var selectedTime = -1

    fun setListener(listener: OnTimeSelectedListener?) {
        this.listener = listener
    }

    fun getListener(): OnTimeSelectedListener? {
        return this.listener
    }

    fun setSelectedTime(selectedTime: Int) {
        this.selectedTime = selectedTime
    }

    fun getSelectedTime(): Int {
        return this.selectedTime
    }

    interface OnTimeSelectedListener {
        fun onTimeSelected(position: Int, item: MuaStealHatRoomStatusVo.Time?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DurationViewHolder(
                inflate2(R.layout.mua_item_steal_hat_duration_setting, parent), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DurationViewHolder).bindPosition(position, this.getItem(position), this)
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
        // The id check limits the callback to clicks on the time text, and null items are skipped.
        if (item != null && v?.id == R.id.tv_time) {
            listener?.onTimeSelected(position, item)
        }
    }

    class DurationViewHolder(itemView: View, listener: OnClickListener) :
        BaseViewHolder2<MuaStealHatRoomStatusVo.Time?, StealHatDurationAdapter>(itemView) {
        /**
         * The init block reads this property, so the lookup happens when the holder is built, and
         * the listener goes on the time view.
         */
        private val timeView: TextView? by lazy { findTimeView(itemView) }

        init {
            setClickListener(listener, this.timeView)
        }

        private fun findTimeView(itemView: View): TextView? {
            return itemView.findViewById(R.id.tv_time)
        }

        override fun bindPosition(position: Int, item: MuaStealHatRoomStatusVo.Time?, adapter: StealHatDurationAdapter) {
            super.bindPosition(position, item, adapter)
            timeView?.text = item?.timeText
            // Only the start drawable is set; the zeros leave the top, end and bottom drawables
            // empty.
            timeView?.setCompoundDrawablesWithIntrinsicBounds(
                if (item != null && adapter.getSelectedTime() == item.time) {
                    com.garvolio.basis.R.drawable.mua_icon_item_checked
                } else {
                    com.garvolio.basis.R.drawable.mua_icon_item_uncheck
                },
                0, 0, 0
            )
            val lp = timeView?.layoutParams as ViewGroup.MarginLayoutParams?
            lp?.marginEnd = if (position == adapter.getItemCount() - 1)
                ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_24dp) else 0
        }
    }
}
