/*
 * Builds each room gift message row. A row has a styled sentence naming the sender, the recipient,
 * the gift and the count, with the gift icon drawn inline once it loads, and a nested list of box
 * gifts below it. Binding runs in two passes: setContentText first renders the sentence without an
 * icon, then the Glide target calls it again with the loaded bitmap, which adds one more text
 * segment covered by a DrawableSpan. Each bind gives the nested RecyclerView a new GiftBoxAdapter
 * filled from the message's boxGiftInfoList. A tap on a row's root view reaches onClick, which
 * passes that row's message on to itemClickListener.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.bumptech.glide.request.transition.Transition
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideDownloadTarget
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.FontSpanProvider
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.modeldo.MuaApisimpleBoxGiftInfo
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.roomcommon.R
import app.span2.DrawableSpan

class GiftFlowAdapter(context: Context) :
    MuaBaseAdapter<MuaRoomMsg>(context), View.OnClickListener {
    /**
     * Used as the Glide request owner when gift icons load, and handed to nested GiftBoxAdapters
     * as their host.
     */
    var fragment: Fragment? = null

    override fun onClick(v: View?) {
        // The position is read back from the tapped view. If the lookup gives no item, or
        // itemClickListener is null, the tap does nothing.
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
        if (item != null) {
            val listener: OnItemClickListener<MuaRoomMsg>? = itemClickListener
            listener?.onItemClick(position, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against parent so the row layout gets its layout params from the list.
        val itemView = inflate2(itemLayout, parent)
        return GiftFlowViewHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val holder = holder as GiftFlowViewHolder

        holder.bindPosition(position, item, this)
    }

    class GiftFlowViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaRoomMsg, MuaBaseAdapter<MuaRoomMsg>>(itemView) {
        private val tag: String = "GiftFlowVh"

        private val rootView = findRootView(itemView)
        private val contentView = findContentView(itemView)
        private val recyclerView = findBoxRecycler(itemView)

        init {
            // The adapter arrives here as listener, so taps on the root view go to the adapter's
            // onClick.
            setClickListener(listener, rootView)
        }

        override fun bindPosition(
            position: Int,
            item: MuaRoomMsg?,
            adapter: MuaBaseAdapter<MuaRoomMsg>
        ) {
            super.bindPosition(position, item, adapter)
            val boxGifts = item?.boxGiftInfoList
            val noBoxGifts = boxGifts == null || boxGifts.isEmpty()
            if (item != null && item.hideMsgTypeGift) {
                item.type
            }
            // The text is cleared before the null check, so a recycled row bound to a null item
            // shows no text from its earlier message.
            contentView?.setText("")
            if (item == null) {
                return
            }
            AppLogger.logInfo(tag, "item.giftIcon: " + item.giftIcon)
            // This is the first pass, with no bitmap. If recyclerView is missing, the context is
            // null and setContentText returns, so the row keeps the empty text set above.
            setContentText(recyclerView?.getContext(), contentView, null, item)
            var fragment: Fragment? = null
            // Both adapter types that reuse this holder can supply a fragment. Any other adapter
            // loads the icon with a null fragment.
            if (adapter is GiftFlowAdapter) {
                fragment = adapter.fragment
            } else if (adapter is MuaPublicScreenAdapter) {
                fragment = adapter.fragment
            }
            // The target carries contentView and the current item, and its callbacks receive that
            // item. The redraw therefore uses the message this bind was for.
            GlideImageLoader.loadIntoTargetWithTag(fragment, item.giftIcon, contentView, item, object : GlideDownloadTarget<TextView, MuaRoomMsg>(contentView, item) {
                override fun onFailed(textView: TextView?, item: MuaRoomMsg, errorDrawable: Drawable?) {
                    AppLogger.logInfo(this@GiftFlowViewHolder.tag, "onLoadFailed-giftIcon=" + item.giftIcon)
                }

                override fun onBitmapReady(
                    textView: TextView?,
                    item: MuaRoomMsg,
                    giftIcon: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // This is the second pass: the same sentence is rebuilt with the bitmap, which
                    // adds the icon segment.
                    setContentText(textView?.getContext(), textView, giftIcon, item)
                }
            })

            if (recyclerView != null) {
                recyclerView.setVisibility(if (noBoxGifts) View.GONE else View.VISIBLE)
                // A new vertical LinearLayoutManager is installed on every bind, before the
                // adapter is set below.
                recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false))
            }
            if (recyclerView != null) {
                var giftBoxAdapter: GiftBoxAdapter? = null
                val context: Context? = recyclerView.getContext()
                if (context != null) {
                    giftBoxAdapter = GiftBoxAdapter(context)
                    // When item.type equals 30, the nested rows hide their value, prefix and coin
                    // views.
                    giftBoxAdapter.hideActions = item.type == 30
                    // A null box list becomes an empty list, so the nested adapter always gets
                    // data. The list is hidden anyway by the visibility check above.
                    val boxGiftInfoList: ArrayList<MuaApisimpleBoxGiftInfo> = item.boxGiftInfoList ?: ArrayList()
                    giftBoxAdapter.setData(boxGiftInfoList)
                    // Only a GiftFlowAdapter passes its fragment as host. Under any other adapter
                    // the nested image loads get a null host.
                    val host: Any? = if (adapter is GiftFlowAdapter) adapter.fragment else null
                    giftBoxAdapter.host = host
                }
                // When the context is null, giftBoxAdapter stays null, so this clears the nested
                // list's adapter.
                recyclerView.setAdapter(giftBoxAdapter)
            }
        }

        private fun setContentText(
            context: Context?,
            content: TextView?,
            bitmap: Bitmap?,
            item: MuaRoomMsg
        ) {
            // With no context the method returns without touching the text.
            if (context == null) {
                return
            }
            var noBoxGifts = false
            val boxGifts = item.boxGiftInfoList
            if (boxGifts == null || boxGifts.isEmpty()) {
                noBoxGifts = true
            }
            // This segment exists only when a bitmap is given. It is the text that the
            // DrawableSpan below covers with the icon, so in the first pass it is empty and no
            // image span is added.
            val toIcon: String = if (bitmap == null) "" else StringUtils.getStringRes(com.garvolio.resource.R.string.gift)
            val sendUser: String = item.userName.toString()
            val send: String = " " + StringUtils.getStringRes(com.garvolio.resource.R.string.send_to)
            val sendTo: String = " " + item.anchorName + " "
            val giftName: String = " " + item.giftName + " "
            val giftNumber: String = " X" + item.giftNumber
            // The comma segment is added only when there are box gifts listed below the sentence.
            val comma: String = if (noBoxGifts) "" else " \uff0c"
            // For example, userName "Ann", anchorName "Bo", giftName "Rose", giftNumber 3, no box
            // gifts and no bitmap give "Ann" + " " + the send_to string + " Bo " + " Rose " + "
            // X3".
            val giftText = "$sendUser$send$sendTo$giftName$toIcon$giftNumber$comma"

            val sendUserColor: Int = ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_100white)
            val giftNameColor: Int = ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_100white)
            val giftNumberColor: Int = ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_FFCE1F)
            val commaColor: Int = ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_100white)

            // The segments are laid out back to back, so each end is the previous end plus that
            // segment's length. For example, a userName of "Ann" gives userEnd 3, and a send
            // segment of 6 characters gives sendEnd 9. Reordering giftText requires reordering
            // these offsets.
            val userStart: Int = 0
            val userEnd: Int = userStart + sendUser.length
            val sendEnd: Int = userEnd + send.length
            val toEnd: Int = sendEnd + sendTo.length
            val giftNameEnd: Int = toEnd + giftName.length
            val toIconEnd: Int = giftNameEnd + toIcon.length
            val giftNumberEnd: Int = toIconEnd + giftNumber.length
            val commaEnd: Int = giftNumberEnd + comma.length

            // Every span below uses the offsets computed above. A span whose start equals its end
            // covers nothing.
            val spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder(giftText)
            spannableStringBuilder.setSpan(ForegroundColorSpan(sendUserColor), userEnd, sendEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(ForegroundColorSpan(giftNameColor), toEnd, giftNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bitmap != null) {
                val height: Int = ScreenUtils.dpToPx(18)
                val width: Float = bitmap.getHeight().toFloat() / bitmap.getWidth() * height
                val giftIcon2DrawableOrBitmap: Drawable = BitmapDrawable(bitmap)
                giftIcon2DrawableOrBitmap.setBounds(0, 0, height, width.toInt())
                // The image replaces the toIcon text, so the span runs from giftNameEnd to
                // toIconEnd and covers exactly that segment.
                spannableStringBuilder.setSpan(DrawableSpan(giftIcon2DrawableOrBitmap), giftNameEnd, toIconEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The " X" count segment gets three spans over the same range: a color, a 13sp
            // absolute size, and bold on API 28 and above.
            spannableStringBuilder.setSpan(ForegroundColorSpan(giftNumberColor), toIconEnd, giftNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(ScreenUtils.spToPx(13f)), toIconEnd, giftNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The bold span is skipped below Android P, so on older devices the count is not
            // styled bold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                spannableStringBuilder.setSpan(FontSpanProvider.createBoldFontSpan(context), toIconEnd, giftNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // This range is empty when there are no box gifts, so the span is set only when the
            // comma segment exists.
            if (!noBoxGifts) {
                spannableStringBuilder.setSpan(ForegroundColorSpan(commaColor), giftNumberEnd, commaEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            content?.setText(spannableStringBuilder)
        }

        companion object {
            private fun findRootView(view: View): View? {
                return view.findViewById(R.id.ll_root)
            }

            private fun findContentView(view: View): TextView? {
                return view.findViewById(R.id.tv_gift_content)
            }

            private fun findBoxRecycler(view: View): RecyclerView? {
                return view.findViewById(R.id.rv_gift_box)
            }
        }
    }

    companion object {
        /**
         * The row layout that onCreateViewHolder inflates for every message.
         */
        val itemLayout: Int = R.layout.mua_item_gift_flow
            get() = field
    }
}
