/*
 * Lists a user's gift records; each row shows the sender or receiver, the gift icon, name, count,
 * coin value and time, plus a nested list of box gifts drawn by BoxGiftListRecordAdapter. The
 * adapter's tabType decides the row layout: when it equals GiftDirection.GIVEN.text, rows show the
 * receiver, and otherwise they show the sender with an avatar. Each holder registers the adapter
 * as click listener on its root view, and onClick resolves the row from the clicked view and
 * forwards it to clickListener. On every bind, the adapter's tag goes both to displayUrl and to
 * the holder's nested adapter.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.displayUrl
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.config.GiftDirection
import com.garvolio.usercenter.model.MuaGiftRecordEntity
import com.garvolio.userinfo.R

/*
 * <<< 礼物显示 data
 *
 * */
class GiftRecordAdapter(context: Context) : MuaBaseAdapter<MuaGiftRecordEntity?>(context), View.OnClickListener {

    private val logTag = "MuaUserGiftRecordAdapter"

    /**
     * Receives only clicks on cl_gift_root whose row item is not null; while it is null, clicks
     * are ignored.
     */
    var clickListener: GiftRecordClickListener? = null
    /**
     * Compared against GiftDirection.GIVEN.text on every bind, and any other value, including
     * null, gets the sender layout. Rows that are already bound keep their layout until they are
     * bound again.
     */
    var tabType: String? = null
    var mContext = context
    var tag: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return GiftRecordViewHolder(inflate2(R.layout.mua_item_user_gift_record, parent),
            this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GiftRecordViewHolder).bindPosition(position, getItem(position), this)
    }

    /**
     * Resolves the row through BaseViewHolder2.getPosition on the clicked view; a null item, or
     * any view id other than cl_gift_root, does nothing.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val entity = getItem(position)
        if (entity != null) {
            when (v?.id) {
                R.id.cl_gift_root -> clickListener?.onGiftRootClick(position, entity)
                else                 -> {
                }
            }
        }
    }

    class GiftRecordViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaGiftRecordEntity?, GiftRecordAdapter>(itemView) {

        private val rootView by lazy { findRootView(itemView) }
        private val avatarView by lazy { findAvatarView(itemView) }
        private val userNameView by lazy { findUserNameView(itemView) }
        private val receiverNameView by lazy { findReceiverNameView(itemView) }
        private val sendToView by lazy { findSendToView(itemView) }

        private val giftIconView by lazy { findGiftIconView(itemView) }
        private val giftNameView by lazy { findGiftNameView(itemView) }
        private val giftCountView by lazy { findGiftCountView(itemView) }
        private val giftTimeView by lazy { findGiftTimeView(itemView) }
        private val giftCoinView by lazy { findGiftCoinView(itemView) }
        private val boxGiftListView by lazy { findBoxGiftListView(itemView) }

        /**
         * Each holder owns its own nested adapter. It stays null when the layout has no
         * rv_box_gift_list, and box gift binding is then skipped.
         */
        private var boxGiftAdapter: BoxGiftListRecordAdapter? = null


        init {
            // Reading rootView here forces its lazy lookup during construction, so the click
            // listener is attached before the first bind.
            setClickListener(listener, rootView)
            boxGiftAdapter = boxGiftListView?.context?.let { BoxGiftListRecordAdapter(it) }
            boxGiftListView?.apply {
                // The nested list is set up once per holder, so a rebind only replaces its data
                // and never stacks decorations.
                itemAnimator = null
                layoutManager = LinearLayoutManager2(context)
                addItemDecoration(FloatSpacingItemDecoration(0f, 3F, 0f, 0F))
                adapter = boxGiftAdapter
            }
        }

        private fun findGiftNameView(view: View?): TextView?{
            return view?.findViewById(R.id.tv_gift_name)
        }
        private fun findGiftCountView(view: View?): TextView?{
            return view?.findViewById(R.id.tv_gift_count)
        }

        private fun findBoxGiftListView(view: View?): RecyclerView? {
            return view?.findViewById(R.id.rv_box_gift_list)
        }

        private fun findRootView(view: View?): View? {
            return view?.findViewById<View>(R.id.cl_gift_root)
        }

        private fun findUserNameView(view: View?): TextView? {
            return view?.findViewById<TextView>(R.id.tv_user_name)
        }

        private fun findReceiverNameView(view: View?): TextView? {
            return view?.findViewById<TextView>(R.id.tv_receiver_name)
        }

        private fun findSendToView(view: View?): TextView? {
            return view?.findViewById<TextView>(R.id.tv_send_to)
        }

        private fun findGiftIconView(view: View?): ImageView? {
            return view?.findViewById<ImageView>(R.id.iv_gift_icon)
        }

        private fun findGiftTimeView(view: View?): TextView? {
            return view?.findViewById<TextView>(R.id.tv_gift_time)
        }

        private fun findGiftCoinView(view: View?): TextView? {
            return view?.findViewById<TextView>(R.id.tv_gift_coin)
        }

        private fun findAvatarView(view: View?): ImageView? {
            return view?.findViewById<ImageView>(R.id.iv_user_avatar)
        }

        override fun bindPosition(position: Int, data: MuaGiftRecordEntity?, adapter: GiftRecordAdapter) {
            super.bindPosition(position, data, adapter)
            val tabType = adapter.tabType
            // With tabType equal to GIVEN.text, the avatar and sender name are hidden and the
            // receiver name and send-to label are shown; any other tab shows the reverse.
            val isGiven = tabType == GiftDirection.GIVEN.text
            // A null or non-positive giftCoin hides the coin text, so giftCoin 0 hides it and
            // giftCoin 120 shows "120".
            val isEmptyGift = (data?.giftCoin ?: 0L) <= 0L
            val boxGiftList = data?.apiSimpleBoxGiftInfos

            displayUrl(adapter.tag, data?.fromAvatar, avatarView)
            avatarView?.visibility = if (isGiven) View.GONE else View.VISIBLE

            userNameView?.text = data?.fromName
            userNameView?.visibility = if (isGiven) View.GONE else View.VISIBLE
            receiverNameView?.text = data?.toName
            receiverNameView?.visibility = if (isGiven) View.VISIBLE else View.GONE
            sendToView?.visibility = if (isGiven) View.VISIBLE else View.GONE

            displayUrl(adapter.tag, data?.giftImg, giftIconView)
            giftNameView?.text = data?.giftName
            giftCountView?.text = "*" + data?.giftNum
            giftCoinView?.text = "" + data?.giftCoin
            giftCoinView?.visibility = if (isEmptyGift) View.GONE else View.VISIBLE
            giftTimeView?.text = data?.createTime

            // The nested list is hidden when there is no item or its box gift list is null or
            // empty. Visibility is set in both branches because holders are reused.
            if (data == null || boxGiftList.isNullOrEmpty()) {
                boxGiftListView?.visibility = View.GONE
            } else {
                boxGiftListView?.visibility = View.VISIBLE
            }

            // The left margin follows the same isGiven split as the avatar, using sw_32dp when
            // given and sw_48dp otherwise. It is skipped when the list view or its layout params
            // are null.
            val boxLayoutParams = boxGiftListView?.layoutParams as ViewGroup.MarginLayoutParams?
            if (boxLayoutParams != null) {
                boxLayoutParams.leftMargin = if (isGiven) {
                    ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_32dp)
                } else {
                    ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_48dp)
                }
            }

            // The tag is copied before setData so that nested rows bound from the new data load
            // their icons with the same tag as this row.
            boxGiftAdapter?.tag = adapter.tag
            boxGiftAdapter?.setData(data?.apiSimpleBoxGiftInfos)
        }

    }

    /*
     * <<< 监听点击
     *
     * */
    interface GiftRecordClickListener {
        /**
         * Called from onClick with the position and the non-null item of the row whose
         * cl_gift_root was clicked.
         */
        fun onGiftRootClick(position: Int, entity: MuaGiftRecordEntity)
    }
}
