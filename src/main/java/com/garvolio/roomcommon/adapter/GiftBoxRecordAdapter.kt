/*
 * Lists the gifts that came out of an opened box, one row per MuaApisimpleBoxGiftInfo, with the
 * gift image, a name-and-count line and a coin value. SendGiftRecordAdapter builds one of these
 * for each record that has box gifts. It sets the image host before the data, and every image load
 * here passes that host.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.modeldo.MuaApisimpleBoxGiftInfo
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemGiftBoxRecordBinding

class GiftBoxRecordAdapter(context: Context) : MuaBaseAdapter<MuaApisimpleBoxGiftInfo>(context)  {
    /**
     * Private, reached only through setImageHost and getImageHost.
     */
    private var imageHost: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemGiftBoxRecordBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_gift_box_record, parent, false
        )
        return GiftBoxRecordHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val giftBoxRecordHolder = holder as GiftBoxRecordHolder
        giftBoxRecordHolder.binding.executePendingBindings()
        // This local hides the base class's list, so below it `data` means the single entry for
        // this row.
        val data = data[position]
        GlideImageLoader.displayUrlPlain(
            imageHost, data.boxGiftImg,
            giftBoxRecordHolder.binding.ivGiftOpenIcon
        )
        // Both values go into a format string resource, and a null name becomes an empty string
        // while a null count becomes 0.
        giftBoxRecordHolder.binding.tvGiftOpenName.text =
            String.format(
                StringUtils.getStringRes(com.garvolio.resource.R.string.box_record_giftName),
                data.boxGiftName ?: "",
                data.boxGiftNum ?: 0
            )
        // The coin value is padded with one space on each side, and null shows as " 0 ".
        giftBoxRecordHolder.binding.tvOpenGiftValue.text = " ${data.boxGiftCoin ?: 0} "
    }


    fun setImageHost(imageHost: Any?) {
        this.imageHost = imageHost
    }

    fun getImageHost(): Any? {
        return imageHost
    }

    class GiftBoxRecordHolder(var binding: MuaItemGiftBoxRecordBinding) :
        RecyclerView.ViewHolder(binding.root)

}
