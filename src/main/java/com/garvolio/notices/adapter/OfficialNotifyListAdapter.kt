/*
 * Shows official messages as rows with an optional image, a relative time, a title and body text,
 * plus a link section that appears only when the message has a URL. Holders send taps on the
 * content area and the link section to the adapter's onClick, which finds the row's message and
 * passes it to OfficialItemClickListener. Each bind sets visibility and the title margin
 * explicitly, so a recycled row keeps no layout from its previous message.
 */
package com.garvolio.notices.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.DateUtil2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.notices.R
import com.garvolio.sharestate.im.entity.MuaImOfficialMsg

class OfficialNotifyListAdapter(context: Context?) : MuaBaseAdapter<MuaImOfficialMsg>(context), View.OnClickListener {
    private val TAG1 = "MuaOfficialNotifyListAdapter"
    /**
     * This is passed as the first argument of each image load and stays null unless a caller sets
     * it.
     */
    var extra: Any? = null
    var listener: OfficialItemClickListener? = null


    interface OfficialItemClickListener {
        fun onItemClick(position: Int, msg: MuaImOfficialMsg)
    }

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        // Taps whose position has no message end here, so the listener only ever receives a
        // non-null message.
        val msg = getItem(position) ?: return
        listener?.onItemClick(position, msg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OfficialNotifyViewHolder(inflate2(R.layout.mua_item_official_notify, parent), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val viewHolder = holder as OfficialNotifyViewHolder
        viewHolder.bindPosition(position, item, this)
    }

    inner class OfficialNotifyViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaImOfficialMsg, OfficialNotifyListAdapter>(itemView) {
        private val contentRootView by lazy { itemView.findViewById<View>(R.id.ll_content_root) }
        private val timeView by lazy { itemView.findViewById<TextView>(R.id.tv_time) }
        private val imageView by lazy { itemView.findViewById<ImageView>(R.id.riv_image) }
        private val titleView by lazy { itemView.findViewById<TextView>(R.id.tv_title) }
        private val contentView by lazy { itemView.findViewById<TextView>(R.id.tv_content) }
        private val dividerView by lazy { itemView.findViewById<View>(R.id.v_horizontal_line) }
        private val descRoot by lazy { itemView.findViewById<LinearLayout>(R.id.ll_desc_root) }

        init {
            // The content area and the link section share one listener, so both report the same
            // row click.
            setClickListener(listener, contentRootView, descRoot)
        }

        override fun bindPosition(position: Int, msg: MuaImOfficialMsg?, adapter: OfficialNotifyListAdapter) {
            super.bindPosition(position, msg, adapter)
            // TextUtils.isEmpty treats null as empty, so a null or empty imageUri or url sets the
            // matching flag to false.
            val hasPortrait = !TextUtils.isEmpty(msg?.imageUri)
            val hasUrl = !TextUtils.isEmpty(msg?.url)
            if (hasPortrait) {
                GlideImageLoader.displayUrlWithOptions(adapter.extra, msg?.imageUri, imageView)
            }
            // Visibility is set on every bind, even when no image is loaded, because a recycled
            // view may still be showing an earlier row's image.
            imageView?.visibility = if (hasPortrait) View.VISIBLE else View.GONE
            timeView?.let { view ->
                val context = adapter.context
                // The message time goes through DateUtil's calendar, and the resulting
                // milliseconds feed formatTimeAgo with the adapter's context.
                val time = DateUtil(msg?.time).calendar.timeInMillis
                val timeStr = DateUtil2.formatTimeAgo(context, time)
                view.text = timeStr
            }
            // The title's top margin follows below: sw_8dp when an image sits above it, sw_13dp
            // when the image is hidden.
            titleView?.text = msg?.title ?: ""
            (titleView?.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin = if (hasPortrait) {
                ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_8dp)
            } else {
                ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_13dp)
            }
            contentView?.text = msg?.content ?: ""
            // The divider and link section show or hide together, both driven by whether the
            // message has a URL.
            dividerView?.visibility = if (hasUrl) View.VISIBLE else View.GONE
            descRoot?.visibility = if (hasUrl) View.VISIBLE else View.GONE
        }
    }
}
