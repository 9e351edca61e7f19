/*
 * Extends the room list adapter with extra row kinds chosen from flags on each MuaHomeHallEntity:
 * group titles, a "no followed room" placeholder and a request-failed placeholder. Any other row
 * goes to RoomListAdapter's own holders and binding. getItemViewType picks the kind, and
 * onCreateViewHolder and onBindViewHolder both switch on it, so the holder casts match. Taps on a
 * group title's subtitle are reported through onRoomClickListener with the row position and
 * entity.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.room.R
import com.garvolio.views.view.MuaHolderView

/**
 * 首页语音聊天房间列表
 */
class FollowCylaRaListAdapter constructor(context: Context?) : RoomListAdapter(context),
    View.OnClickListener {

    /**
     * Receives subtitle taps on group title rows, with the adapter position and that row's entity.
     */
    interface OnRoomClickListener {
        fun onRoomClick(position: Int, entity: MuaHomeHallEntity)
    }

    companion object {

        /**
         * Every ordinary room row reports 0, so the base class's onCreateViewHolder always gets 0
         * from this subclass.
         */
        const val TYPE_DEFAULT = 0
        const val TYPE_GROUP_TITLE = 1
        const val TAG15 = "MuaFollowCylaRaListAdapter"
        /**
         * 没有关注的房间
         */
        const val TYPE_NO_ANY_ROOM = 2

        /**
         * 网络异常
         */
        const val TYPE_REQUEST_FAILED = 3

    }

    var onRoomClickListener: OnRoomClickListener? = null


    /**
     * Flags are checked in a fixed order (title, no room, failed), so an entity with several flags
     * takes the first match; a null item falls through to TYPE_DEFAULT.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)

        if (data?.isGroupTitle == true) {
            return TYPE_GROUP_TITLE
        }

        if (data?.isNoAnyRoom == true) {
            return TYPE_NO_ANY_ROOM
        }

        if (data?.isRequestFailed == true) {
            return TYPE_REQUEST_FAILED
        }

        return TYPE_DEFAULT
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_GROUP_TITLE -> {
                GroupTitleViewHolder(
                    inflate2(
                        R.layout.mua_item_audio_room_list_group_title,
                        parent
                    ), this
                )
            }

            // Both placeholder kinds share one layout and holder; NoDataViewHolder reads the
            // entity's flags to decide what to show.
            TYPE_NO_ANY_ROOM, TYPE_REQUEST_FAILED -> {
                NoDataViewHolder(
                    inflate2(
                        R.layout.mua_item_audio_room_list_no_data, parent
                    )
                )
            }

            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the item, so each cast matches the holder that
        // onCreateViewHolder built for that type while the data is unchanged.
        when (getItemViewType(position)) {
            TYPE_GROUP_TITLE -> {
                (holder as GroupTitleViewHolder).bindPosition(position, getItem(position), this)
            }

            TYPE_NO_ANY_ROOM, TYPE_REQUEST_FAILED->{
                (holder as NoDataViewHolder).bindPosition(position, getItem(position), this)
            }

            else -> {
                super.onBindViewHolder(holder, position)
            }
        }

    }


    /**
     * The row is found from the clicked view through BaseViewHolder2.getPosition. Only a group
     * title row clicked on tv_sub_title reaches the listener; every other type or id is just
     * logged.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val data = getItem(position)
        data?.let {
            val viewType = getItemViewType(position)
            AppLogger.logDebug(TAG15, "viewType=$viewType")
            when (viewType) {
                TYPE_GROUP_TITLE -> {
                    when (v?.id) {
                        R.id.tv_sub_title -> {
                            AppLogger.logDebug(TAG15, "onClickSubTitle$")
                            onRoomClickListener?.onRoomClick(position, it)
                        }
                    }
                }

                else -> {

                }
            }
        }
    }


    /**
     *  分组标题
     */
    class GroupTitleViewHolder constructor(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaHomeHallEntity, FollowCylaRaListAdapter>(itemView) {

        /**
         * Looked up lazily once per holder; it stays null if the layout has no tv_title.
         */
        private val titleView by lazy { findTitleView(this) }

        private fun findTitleView(holder: GroupTitleViewHolder): TextView? =
            holder.findViewById<View>(R.id.tv_title) as TextView?

        private val subTitleView by lazy { findSubTitleView(this) }

        private fun findSubTitleView(holder: GroupTitleViewHolder): TextView? =
            holder.findViewById<View>(R.id.tv_sub_title) as TextView?

        init {
            // Hands this adapter (as a click listener) to the base class for the tv_sub_title
            // view.
            bindClickListener(listener, R.id.tv_sub_title)
        }

        private fun onSubTitleClick(
            dataEntity: MuaHomeHallEntity?,
            adapter: FollowCylaRaListAdapter,
            position: Int, v: View
        ) {
            dataEntity?.let {
                adapter.onRoomClickListener?.onRoomClick(position, it)
            }
        }

        override fun bindPosition(
            position: Int,
            item: MuaHomeHallEntity?,
            adapter: FollowCylaRaListAdapter
        ) {
            super.bindPosition(position, item, adapter)
            titleView?.text = item?.groupTitle
            subTitleView?.text = item?.groupSubTitle
            // An empty or null subtitle hides the view, so an empty group leaves nothing to tap.
            subTitleView?.visibility =
                if (item?.groupSubTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The lambda captures this bind's item and position; binding a recycled holder again
            // replaces it with a new one.
            subTitleView?.setOnClickListener {
                onSubTitleClick(item, adapter, position, it)
            }
        }
    }

    /**
     *  没有数据
     */
    class NoDataViewHolder constructor(itemView: View) :
        BaseViewHolder2<MuaHomeHallEntity, FollowCylaRaListAdapter>(itemView) {

        private val holderView by lazy { findHolderView(this) }

        private fun findHolderView(holder: NoDataViewHolder): MuaHolderView? =
            holder.findViewById<View>(R.id.mhv_holder) as MuaHolderView?


        override fun bindPosition(
            position: Int,
            item: MuaHomeHallEntity?,
            adapter: FollowCylaRaListAdapter
        ) {
            super.bindPosition(position, item, adapter)
            // Retry is turned off for both placeholder kinds.
            holderView?.canRetry = false
            val responseCode = item?.responseCode
            responseCode.let {
                if (item?.isNoAnyRoom == true) {
                    holderView?.showEmpty()
                    //精选空文案展示
                    if (item.channelId == -5L) {
                        holderView?.emptyTipTV?.text =
                            adapter.context?.getString(com.garvolio.resource.R.string.no_selected_room)
                    } else {
                        holderView?.emptyTipTV?.text =
                            adapter.context?.getString(com.garvolio.resource.R.string.no_follow_room)
                    }
                } else if (item?.isRequestFailed == true) {
                    // The argument is false only when responseCode is exactly -99; any other code,
                    // null included, passes true.
                    holderView?.showNetworkError(responseCode != -99)
                    // In the failure state the extra button is always hidden.
                    holderView?.networkErrorMoreBtn?.visibility = View.GONE
                }
            }
        }

    }

}
