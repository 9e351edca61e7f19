/*
 * Feeds a RecyclerView with a mixed list of RoomSliderItem rows. getItemViewType turns each item's
 * flags into one of four layouts: a section title, a nested grid of fun-play entries, a
 * recommended room card, or an empty/loading placeholder. Any item that matches none of these gets
 * a blank EmptyViewHolder. onCreateViewHolder inflates the matching holder and hands it this
 * adapter as click listener, and onBindViewHolder forwards position and item to the holder's
 * bindPosition. Taps on a recommended card come back through onClick to listener.onRoomClick, so
 * listener should be assigned before placeholder holders are created, because they capture it at
 * construction.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.basis.base.EmptyViewHolder
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.room.R
import com.garvolio.views.view.MuaHolderView
import slider.RoomSliderItem

class RoomSliderAdapter(context: Context?) : MuaBaseAdapter<RoomSliderItem>(context), OnClickListener {

    // onMoreClick 更多点击
    // onRoomClick 直播间点击
    var listener: RoomSliderListener? = null
    /**
     * Read on every bind of a FunPlayHolder and passed to its nested RoomFunAdapter, so a new
     * value reaches a row only when it is rebound.
     */
    var funPlayItemListener: OnItemClickListener<RoomSliderItem>? = null

    /**
     * The type values are private, and the getters expose them. RecommendRoomHolder passes
     * getTypeRecommend() when it registers its click listener.
     */
    companion object {

        // 标题布局样式
        private val TYPE_TITLE: Int = 1

        // 功能布局样式
        private val TYPE_FUN_PLAY: Int = 2

        // 推荐直播间布局样式
        private val TYPE_RECOMMEND: Int = 3

        // 直播间加载显示布局样式
        private val TYPE_HOLDER: Int = 4

        // 无效样式布局
        private val TYPE_NONE: Int = 0

        fun getTypeFunPlay(): Int {
            return TYPE_FUN_PLAY
        }

        fun getTypeRecommend(): Int {
            return TYPE_RECOMMEND
        }

        fun getTypeTitle(): Int {
            return TYPE_TITLE
        }

        fun getTypeHolder(): Int {
            return TYPE_HOLDER
        }

        fun getTypeNone(): Int {
            return TYPE_NONE
        }
    }

    /**
     * Flags are tested in a fixed order, so an item with several flags set takes the first match.
     * For example, a section header that also has isGroup set renders as TYPE_TITLE. A null item
     * falls through to TYPE_NONE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item?.isSectionHeader == true -> TYPE_TITLE
            item?.isGroup == true -> TYPE_FUN_PLAY
            item?.isRecommendItem == true -> TYPE_RECOMMEND
            item?.isEmptyPlaceholder == true -> TYPE_HOLDER
            else -> TYPE_NONE
        }
    }

    /**
     * The placeholder holder receives the current listener here, so a listener assigned later is
     * not seen by placeholders that already exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE ->
                TitleHolder(inflate2(R.layout.mua_item_room_slider_bottom_title, parent), this)
            TYPE_FUN_PLAY ->
                FunPlayHolder(
                    inflate2(R.layout.mua_item_room_slider_bottom_fun_play_list, parent), this
                )
            TYPE_RECOMMEND ->
                RecommendRoomHolder(
                    inflate2(R.layout.mua_item_room_slider_bottom_room_recommend, parent), this
                )
            TYPE_HOLDER ->
                HolderViewHolder(inflate2(R.layout.mua_item_room_holder, parent), this, listener)
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    /**
     * The type is recomputed from the position, and TYPE_NONE rows are not bound at all. The
     * unchecked cast relies on onCreateViewHolder having built a BaseViewHolder2 subclass for each
     * of the four listed types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_TITLE, TYPE_FUN_PLAY, TYPE_RECOMMEND, TYPE_HOLDER ->
                (holder as BaseViewHolder2<RoomSliderItem, RoomSliderAdapter>)
                    .bindPosition(position, getItem(position), this)
        }
    }

    /**
     * A click is reported only when the row at the view's position is a recommended card and the
     * clicked view is cl_root. Other row types, other view ids and a null item are ignored.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
        if (item != null) {
            when (getItemViewType(position)) {
                TYPE_RECOMMEND -> {
                    when (v?.id) {
                        R.id.cl_root -> {
                            listener?.onRoomClick(position, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Views are looked up lazily. container is resolved at construction because init uses it,
     * while the text and cover views are resolved on first bind.
     */
    class RecommendRoomHolder(itemView: View, listener: OnClickListener) :
        BaseViewHolder2<RoomSliderItem, RoomSliderAdapter>(itemView) {
        private val coverView by lazy {
            findCover(itemView)
        }

        private val container by lazy {
            findContainer(itemView)
        }

        private val labelView: TextView? by lazy {
            findLabel(itemView)
        }

        private val nameView: TextView? by lazy {
            findName(itemView)
        }

        private val anchorNameView: TextView? by lazy {
            findAnchorName(itemView)
        }

        private val peopleNumberView: TextView? by lazy {
            findPeopleNumber(itemView)
        }

        companion object {
            private fun findPeopleNumber(itemView: View): TextView? {
                return itemView.findViewById<TextView>(R.id.tv_people_number)
            }

            private fun findAnchorName(itemView: View): TextView? {
                return itemView.findViewById<TextView>(R.id.tv_anchor_name)
            }

            private fun findName(itemView: View): TextView? {
                return itemView.findViewById<TextView>(R.id.tv_name)
            }

            private fun findLabel(itemView: View): TextView? {
                return itemView.findViewById<TextView>(R.id.tv_label)
            }

            private fun findContainer(itemView: View) = itemView.findViewById<View>(R.id.cl_root)

            private fun findCover(itemView: View) = itemView.findViewById<ImageView>(R.id.riv_cover)
        }

        init {
            // Registers the adapter as click listener on the cl_root container, which is the view
            // id onClick checks for.
            bindClickListener(listener, getTypeRecommend(), container)
        }

        override fun bindPosition(position: Int, item: RoomSliderItem?, adapter: RoomSliderAdapter) {
            super.bindPosition(position, item, adapter)
            labelView?.setText(item?.recommendEntity?.tag)
            // The cover is loaded with the adapter's context, taken from the adapter argument of
            // each bind.
            GlideImageLoader.displayUrlWithFlag(adapter.context, item?.recommendEntity?.icon, coverView)
            nameView?.setText(item?.recommendEntity?.title)
            anchorNameView?.setText(item?.recommendEntity?.userName)
            peopleNumberView?.setText(item?.recommendEntity?.onlineNum.toString())
        }
    }

    /**
     * Shows the item's title in tv_title, which is found through the holder's own findViewById.
     */
    class TitleHolder(itemView: View, listener: OnClickListener) :
        BaseViewHolder2<RoomSliderItem, RoomSliderAdapter>(itemView) {

        private val titleView: TextView? by lazy {
            findTitle(this)
        }

        companion object {
            private fun findTitle(holder: TitleHolder): TextView? {
                return holder.findViewById<View>(R.id.tv_title) as TextView?
            }
        }

        override fun bindPosition(position: Int, item: RoomSliderItem?, adapter: RoomSliderAdapter) {
            super.bindPosition(position, item, adapter)
            titleView?.setText(item?.title)
        }
    }

    /**
     * Each holder owns one RoomFunAdapter, created once and reused across binds. Only its data and
     * click listener change per row.
     */
    class FunPlayHolder(itemView: View, listener: OnClickListener) :
        BaseViewHolder2<RoomSliderItem, RoomSliderAdapter>(itemView) {

        private val recyclerView: RecyclerView? by lazy {
            findRecyclerView(itemView)
        }

        private val funPlayAdapter: RoomFunAdapter? by lazy {
            createFunPlayAdapter(itemView)
        }

        companion object {
            private fun createFunPlayAdapter(itemView: View): RoomFunAdapter? {
                return RoomFunAdapter(itemView.context)
            }

            private fun findRecyclerView(itemView: View): RecyclerView? {
                return itemView.findViewById(R.id.rv_fun_play)
            }
        }

        /**
         * Runs once per holder, so the decoration is added once and does not stack when the holder
         * is recycled. Clearing the item animator means replacing the nested data on rebind is not
         * animated. The grid has 3 columns.
         */
        init {
            recyclerView?.let {
                it.itemAnimator = null
                it.layoutManager = GridLayoutManager2(itemView.context, 3)
                it.adapter = funPlayAdapter
                it.addItemDecoration(
                    IntSpacingItemDecoration(
                        0,
                        com.garvolio.framework.R.dimen.sw_6dp,
                        0,
                        com.garvolio.framework.R.dimen.sw_3dp
                    )
                )
            }
        }

        override fun bindPosition(position: Int, item: RoomSliderItem?, adapter: RoomSliderAdapter) {
            super.bindPosition(position, item, adapter)
            // Tag, data and click listener are reapplied on every bind, so a recycled holder shows
            // the new item's children and uses the adapter's current funPlayItemListener.
            funPlayAdapter?.tag = adapter.context
            funPlayAdapter?.setData(item?.children)
            funPlayAdapter?.setOnItemClickListener(adapter.funPlayItemListener)
        }
    }

    /**
     * The placeholder's retry action calls sliderListener.onMoreClick, using the listener captured
     * when this holder was created.
     */
    class HolderViewHolder(
        itemView: View,
        listener: OnClickListener,
        sliderListener: RoomSliderAdapter.RoomSliderListener?
    ) : BaseViewHolder2<RoomSliderItem, RoomSliderAdapter>(itemView) {

        private val holderView: MuaHolderView? by lazy {
            findHolderView(itemView)
        }

        companion object {
            private fun findHolderView(itemView: View): MuaHolderView? {
                return itemView.findViewById<MuaHolderView>(R.id.mhv_holder)
            }
        }

        init {
            holderView?.let {
                it.setListener(object : MuaHolderView.OnRetryListener {
                    override fun onRetry() {
                        sliderListener?.onMoreClick()
                    }
                })
            }
        }

        /**
         * Any other value, such as type 2, or a null item falls through to showNetworkError(true).
         * Type 0 shows the empty state, and type 1 calls showNetworkError(false).
         */
        override fun bindPosition(position: Int, item: RoomSliderItem?, adapter: RoomSliderAdapter) {
            super.bindPosition(position, item, adapter)
            // 0 为空数据，1 为加载中
            if (item != null && item.type == 0) {
                holderView?.showEmpty()
            } else if (item != null && item.type == 1) {
                holderView?.showNetworkError(false)
            } else {
                holderView?.showNetworkError(true)
            }
        }
    }

    /**
     * onRoomClick comes from onClick for recommended cards, with their position and item.
     * onMoreClick comes from a placeholder's retry.
     */
    interface RoomSliderListener {
        fun onMoreClick()

        fun onRoomClick(position: Int, item: RoomSliderItem)
    }
}
