/*
 * Lists quick-send gift slots in a RecyclerView, where each row's kind comes from its entity.
 * Slots with a positive id are filled gifts, shown for editing or for sending depending on
 * editMode; any other slot offers to add one. The adapter is the click listener every holder
 * registers, and onClick works out the row type again before calling the matching
 * OnQuickSendGiftListener method. All holders share the root click and title from
 * BaseGiftViewHolder.
 */
package com.garvolio.gift.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.gift.R
import com.garvolio.muacommon.entity.MuaGiftEntity

class QuickSendGiftAdapter(context: Context) : MuaBaseAdapter<MuaGiftEntity>(context),
        View.OnClickListener {

    companion object {
        //添加类型 字节礼物 音乐礼物都有
        const val TYPE_ADD = 0

        //编辑类型 字节礼物 音乐礼物都有
        const val TYPE_EDIT = 1

        //赠送类型
        const val TYPE_SEND = 2
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val entity = getItem(position)
        if (entity != null) {
            // The type is read again at click time, so a click follows the current editMode even
            // if the row was bound before it changed.
            when (getItemViewType(position)) {
                TYPE_ADD -> {
                    listener?.onAddClick(position, entity)
                }
                TYPE_EDIT -> {
                    listener?.onEditClick(position, entity)
                }
                else -> {
                    // Send rows register both the root and the send button, but only the button's
                    // id calls onSendClick, so a root tap on a send row does nothing.
                    if (v?.id == R.id.tv_send_gift) {
                        listener?.onSendClick(position, entity)
                    }
                }
            }
        }
    }

    var hostContext: Context = context
    /**
     * Read by getItemViewType. Rows keep their old holder type until the adapter is notified to
     * bind them again.
     */
    var editMode: Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ADD -> {
                AddGiftViewHolder(inflate2(R.layout.mua_item_add_quick_send_gift, parent), this)
            }
            TYPE_EDIT -> {
                EditGiftViewHolder(inflate2(R.layout.mua_item_edit_quick_send_gift, parent), this)
            }
            else -> {
                SendGiftViewHolder(inflate2(R.layout.mua_item_send_quick_send_gift, parent), this)
            }
        }
    }

    /**
     * Every holder created above extends BaseViewHolder2 with these type arguments, which is what
     * this cast relies on.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder2<MuaGiftEntity, QuickSendGiftAdapter>).bindPosition(position, getItem(position), this)
    }

    override fun getItemViewType(i: Int): Int {
        val entity = getItem(i)
        // A null entity or an id of 0 or less is an empty slot. For example, id 0 gives TYPE_ADD,
        // and id 12 gives TYPE_SEND unless editMode is on.
        return if ((entity?.id ?: 0L) > 0L) {
            //判断当前状态 编辑 or 赠送
            if (editMode) {
                TYPE_EDIT
            } else {
                TYPE_SEND
            }
        } else {
            TYPE_ADD
        }
    }

    var listener: OnQuickSendGiftListener? = null

    open class BaseGiftViewHolder(itemView: View, listener: View.OnClickListener) :
            BaseViewHolder2<MuaGiftEntity, QuickSendGiftAdapter>(itemView) {
        /**
         * Declared above the init block because Kotlin runs property initializers and init blocks
         * in order, so this delegate must exist when init reads it.
         */
        private val rootView: View by lazy {
            itemView.findViewById<View>(R.id.cl_root)
        }

        init {
            setClickListener(listener, rootView)
        }

        private val titleView: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_title)
        }

        override fun bindPosition(i: Int, entity: MuaGiftEntity?, adapter: QuickSendGiftAdapter) {
            super.bindPosition(i, entity, adapter)
            // A quickSendType of 2 picks the music_gift title, and any other value, null included,
            // picks talent_gift.
            titleView?.text = StringUtils.getStringRes(if (entity?.quickSendType == 2) com.garvolio.resource.R.string.music_gift else com.garvolio.resource.R.string.talent_gift)
        }
    }

    class SendGiftViewHolder(itemView: View, listener: View.OnClickListener) :
            BaseGiftViewHolder(itemView, listener) {

        private val iconView: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.iv_gift_icon)
        }

        private val sendGiftView: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_send_gift)
        }

        /**
         * Adds the send button as a second click target beside the root registered by the base
         * class.
         */
        init {
            setClickListener(listener, sendGiftView)
        }

        private val coinValueView: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_gift_coin_value)
        }

        override fun bindPosition(i: Int, entity: MuaGiftEntity?, adapter: QuickSendGiftAdapter) {
            super.bindPosition(i, entity, adapter)
            coinValueView?.text = entity?.needcoin?.toInt().toString()
            // extraData is passed to the loader unchanged as its first argument.
            GlideImageLoader.displayUrlWithFlag(adapter.extraData, entity?.gifticon, iconView)
        }
    }

    class EditGiftViewHolder(itemView: View, listener: View.OnClickListener) :
            BaseGiftViewHolder(itemView, listener) {

        private val iconView: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.iv_gift_icon)
        }

        private val coinValueView: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_gift_coin_value)
        }

        override fun bindPosition(i: Int, entity: MuaGiftEntity?, adapter: QuickSendGiftAdapter) {
            super.bindPosition(i, entity, adapter)
            coinValueView?.text = entity?.needcoin?.toInt().toString()
            GlideImageLoader.displayUrlWithFlag(adapter.extraData, entity?.gifticon, iconView)
        }
    }

    class AddGiftViewHolder(itemView: View, listener: View.OnClickListener) :
            BaseGiftViewHolder(itemView, listener) {

        private val subTitleView: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_sub_title)
        }

        override fun bindPosition(i: Int, entity: MuaGiftEntity?, adapter: QuickSendGiftAdapter) {
            super.bindPosition(i, entity, adapter)
            // Same rule as the title: 2 picks ask_ta_to_introduce_self, and anything else picks
            // ask_ta_to_perform_self.
            subTitleView?.text = StringUtils.getStringRes(if (entity?.quickSendType == 2) com.garvolio.resource.R.string.ask_ta_to_introduce_self else com.garvolio.resource.R.string.ask_ta_to_perform_self)
        }
    }

    interface OnQuickSendGiftListener {
        fun onAddClick(position: Int, entity: MuaGiftEntity?)

        fun onEditClick(position: Int, entity: MuaGiftEntity?)

        fun onSendClick(position: Int, entity: MuaGiftEntity?)
    }

    var extraData: Any? = null
}
