/*
 * Renders gift-send records, each row showing the sender avatar, the sender and receiver names,
 * the gift icon, name and count, and a time. When a record carries box gift entries, the row's
 * nested RecyclerView gets a new GiftBoxRecordAdapter that lists them; otherwise that list is
 * hidden. The imageHost set through setImageHost goes to every image load in the row and is handed
 * on to the nested adapter.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemSendGiftRecordBinding
import java.text.SimpleDateFormat
import java.util.Date

class SendGiftRecordAdapter(context: Context) :
    MuaBaseAdapter<MuaRoomMsg>(context) {
    private var imageHost:Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemSendGiftRecordBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_send_gift_record, parent, false
        )
        return SendGiftRecordHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sendGiftRecordHolder = holder as SendGiftRecordHolder
        sendGiftRecordHolder.binding.executePendingBindings()
        // This local hides the base class's list, so below it `data` is this row's MuaRoomMsg.
        val data = data[position]

        // 加载头像
        GlideImageLoader.displayUrlPlain(imageHost, data.avatar, sendGiftRecordHolder.binding.ivAvatar)

        // 设置发送者和接收者名称
        sendGiftRecordHolder.binding.tvSenderName.text = data.userName
        sendGiftRecordHolder.binding.tvReceiverName.text = data.anchorName

        // 加载礼物图片
        GlideImageLoader.displayUrlPlain(imageHost, data.giftIcon, sendGiftRecordHolder.binding.giftIcon)

        // 设置礼物名称和数量
        sendGiftRecordHolder.binding.tvGiftName.text = data.giftName
        // The count is appended after an asterisk, so a giftNumber of 3 shows as *3.
        sendGiftRecordHolder.binding.tvGiftNum.text = "*" + data.giftNumber

        // 设置礼物时间，处理时间戳转换
        sendGiftRecordHolder.binding.tvGiftTime.text = if (data.receiveTime == 0L) {
            data.receiveTimeStr ?: ""
        } else {
            formatTime(data.receiveTime)
        }

        // 处理盲盒礼盒信息
        val boxGiftInfoList = data.boxGiftInfoList
        // Null and empty lists both fall through to the hidden branch.
        if (boxGiftInfoList != null && boxGiftInfoList.isNotEmpty()) {
            val list = data.boxGiftInfoList
            // The layout manager and adapter are replaced on every bind, so a recycled row never
            // keeps the previous record's box list.
            sendGiftRecordHolder.binding.rvBoxRecord.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val adapter = GiftBoxRecordAdapter(sendGiftRecordHolder.binding.rvBoxRecord.context)
            adapter.setImageHost(imageHost)
            adapter.setData(list)
            sendGiftRecordHolder.binding.rvBoxRecord.adapter = adapter
            // A recycled row already has its spacing decoration, and this check stops a second one
            // from stacking up.
            if (sendGiftRecordHolder.binding.rvBoxRecord.itemDecorationCount == 0) {
                sendGiftRecordHolder.binding.rvBoxRecord.addItemDecoration(
                    FloatSpacingItemDecoration(4f, 0f))
            }
            sendGiftRecordHolder.binding.rvBoxRecord.visibility = View.VISIBLE
        } else {
            // GONE hides any box list left from a previous record in a recycled row.
            sendGiftRecordHolder.binding.rvBoxRecord.visibility = View.GONE
        }
    }

    // 时间戳转换为指定格式的时间字符串
    private fun formatTime(timestamp: Long): String {
        // Negative timestamps give an empty string, and 0 never reaches here because the caller
        // handles it first.
        if (timestamp < 0) return ""
        // A new formatter is made on each call with the default locale and time zone, and the Date
        // reads the value as milliseconds since the epoch.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(Date(timestamp))
    }

    fun getImageHost(): Any? {
        return imageHost
    }

    fun setImageHost(imageHost: Any?) {
        this.imageHost = imageHost
    }

    class SendGiftRecordHolder(var binding: MuaItemSendGiftRecordBinding) :
        RecyclerView.ViewHolder(binding.root)
}
