/*
 * Adapter for the quick-operation panel, where each row is a MessageViewState. A row shows the
 * state's extra text and an icon taken from its payload: an Int is loaded as a resource and a
 * String as a URL; any other payload hides the icon. Each holder registers the adapter on its
 * container view. The adapter's onClick passes the clicked state to operationClickListener, but
 * only for rows whose view type equals ITEM_TYPE_DEFAULT.
 */
package com.garvolio.im.adapter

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
import com.garvolio.im.R
import com.garvolio.im.view.MessageViewState

/**
 * @描述 快捷操作面板适配器
 */
class QuickOperationAdapter(context: Context?) : MuaBaseAdapter<MessageViewState>(context), View.OnClickListener  {

    /** 操作项点击回调监听器 */
    var operationClickListener: OnOperationClickListener? = null

    companion object {
        /** item类型：默认消息 */
        const val ITEM_TYPE_DEFAULT = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return QuickOperationViewHolder(
            inflate2(R.layout.mua_item_chat_quick_operation_send_msg, parent),
            this
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItemViewType(position)
        (holder as QuickOperationViewHolder).bindPosition(position, getItem(position), this)
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val bean = getItem(position) ?: return
        // Rows whose view type differs from ITEM_TYPE_DEFAULT are not reported to the listener.
        if (getItemViewType(position) == ITEM_TYPE_DEFAULT) {
            operationClickListener?.onOperationClick(position, bean)
        }
    }

    /** 操作的点击回调 */
    fun interface OnOperationClickListener {
        fun onOperationClick(position: Int, bean: MessageViewState)
    }

    class QuickOperationViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MessageViewState, QuickOperationAdapter>(itemView) {

        /** 根布局 */
        private val containerView: View by lazy { itemView.findViewById<View>(R.id.llPopSendMsg) }

        /** 图标ImageView */
        private val iconView: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.ivPopSendIcon) }

        /** 文本TextView */
        private val textView: TextView? by lazy { itemView.findViewById<TextView>(R.id.tvPopSendMsg) }

        init {
            // The adapter is attached to the container once per holder, and onClick finds the row
            // from the clicked view.
            setClickListener(listener, containerView)
        }

        override fun bindPosition(position: Int, item: MessageViewState?, adapter: QuickOperationAdapter) {
            super.bindPosition(position, item, adapter)
            // A null item or null extra clears the text, so a recycled row does not keep its old
            // label.
            textView?.text = item?.extra
            // 操作图标
            when {
                // payload is read through the nullable item, so after each type check it is cast
                // explicitly before use.
                item?.payload is Int -> {
                    iconView?.visibility = View.VISIBLE
                    GlideImageLoader.displayResource(adapter.context, item.payload as Int, iconView)
                }
                item?.payload is String -> {
                    iconView?.visibility = View.VISIBLE
                    GlideImageLoader.displayUrlWithFade(adapter.context, item.payload as String, iconView)
                }
                else -> {
                    // The icon is hidden explicitly because holders are reused, and a row without
                    // an icon would otherwise keep the previous row's image and visibility.
                    iconView?.visibility = View.GONE
                }
            }
        }
    }
}
