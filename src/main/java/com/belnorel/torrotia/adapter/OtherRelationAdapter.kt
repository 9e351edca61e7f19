/*
 * Backs a RecyclerView of "other relation" slots in which each entry may or may not have a user
 * attached. An empty slot shows a placeholder image with fixed title and subtitle strings. A
 * filled slot shows the user's avatar and name, plus a three-part description whose middle part,
 * the relation day count, is drawn in a brighter white than the text around it. Rows can be null,
 * so every field read goes through a null check, and clicks report the holder's live position.
 * addItems inserts new entries just before the current last entry rather than appending them.
 */
package com.belnorel.torrotia.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.userrelation.entity.TorroTiaBuildEntity
import com.belnorel.torrotia.R
import com.belnorel.torrotia.databinding.MuaItemOtherRelationBinding

/**
 *  其他关系列表
 * */
class OtherRelationAdapter(
    context: Context?
) : MuaBaseAdapter<TorroTiaBuildEntity>(
    context
) {

    /**
     * Passed to GlideImageLoader as the request owner for both the avatar and placeholder loads.
     */
    var imageRequester: Any? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemOtherRelationBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_other_relation,
            parent, false
        )
        return OtherRelationHolder(
            binding!!
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as OtherRelationHolder
        holder.binding.executePendingBindings()
        val item = getData()[position]
        // Relation names that are null or empty hide the label with GONE, so it takes up no space
        // in the layout.
        if (item?.relationName?.isNotEmpty() == true) {
            holder.binding.tvRelationName.visibility = View.VISIBLE
            holder.binding.tvRelationName.text = item?.relationName
        } else {
            holder.binding.tvRelationName.visibility = View.GONE
        }
        // A null item also lands here, so an empty slot and a missing row look the same.
        if (item?.userInfo == null) {
            // 设置占位图
            GlideImageLoader.displayResourceFull(
                imageRequester,
                R.drawable.mua_bg_other_empt,
                holder.binding.ivAvatar
            )
            holder.binding.tvName.text = context.getString(com.garvolio.resource.R.string.relation_other_empt_title)
            holder.binding.tvRelationDesc.text = context.getString(com.garvolio.resource.R.string.relation_other_empt_sub_title)
        } else {
            // 设置用户头像
            GlideImageLoader.displayUrlWithFade(imageRequester, item.userInfo?.avatar,holder.binding.ivAvatar)

            // 设置用户名
            holder.binding.tvName.text = item.userInfo?.name

            // 设置关系文案
            val desc1 = StringUtils.getStringRes(com.garvolio.resource.R.string.relation_other_build_time)
            // The spaces around the day count keep it apart from the two fixed strings, and its
            // length sets where the span boundaries fall.
            val desc2 = " ${item.relationDays} "
            val desc3 = StringUtils.getStringRes(com.garvolio.resource.R.string.relation_other_build_time2)
            // The span offsets are cumulative. With desc1 of length 5 and desc2 " 12 " of length
            // 4, the first span covers 0 to 5, the second covers 5 to 9, and the third runs from 9
            // to the end.
            holder.binding.tvRelationDesc.text = SpannableStringBuilder()
                .append(desc1)
                .append(desc2)
                .append(desc3)
                .apply {
                    // 第一个字段 白色40%
                    setSpan(
                        ForegroundColorSpan(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_40white)),
                        0,
                        desc1.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // 第二个字段 白色80%
                    setSpan(
                        ForegroundColorSpan(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_80white)),
                        desc1.length,
                        desc1.length + desc2.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // 第三个字段 白色40%
                    setSpan(
                        ForegroundColorSpan(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_40white)),
                        desc1.length + desc2.length,
                        length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }


        }

        // The click passes the holder's current position at click time and its item, which may be null.
        holder.binding.clOtherRoot.setDebouncedClickListener {
            val currentPosition = holder.adapterPosition
            // A holder that has been removed or is not yet laid out reports NO_POSITION, and that
            // click is dropped.
            if (currentPosition == RecyclerView.NO_POSITION) return@setDebouncedClickListener
            itemClickListener?.onItemClick(currentPosition, getData()[currentPosition])
        }
    }

    inner class OtherRelationHolder(val binding: MuaItemOtherRelationBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Null or empty input is ignored. So is any call made while the list is empty, because
     * startIndex would then be -1.
     */
    fun addItems(dataList: List<TorroTiaBuildEntity>?) {
        if (dataList.isNullOrEmpty()) {
            return
        }
        /**
         * Inserting at size - 1 keeps the current last entry at the end. For example, with 3
         * entries the new items go in at index 2 and the old third entry moves to index 2 +
         * dataList.size.
         */
        val startIndex = data.size - 1
        if (startIndex < 0) {
            return
        }
        data.addAll(startIndex, dataList)
        notifyItemRangeInserted(startIndex, dataList.size)
    }
}
