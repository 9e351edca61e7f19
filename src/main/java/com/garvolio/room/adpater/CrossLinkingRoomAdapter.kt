/*
 * Shows cross-room mic entries as rows with a user name, a room title, a cover image and an apply
 * or invite button, and shows one placeholder row when the list is empty. Entries arrive in bulk
 * through setData or one at a time through addData, which merges on roomId plus uid, and
 * removeData drops an entry by equality. These list changes and the invite flag change synchronize
 * on one lock object. The button label follows openState, its enabled look follows inviteEnabled,
 * and a tap passes the bound position and item to the registered listener.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.databinding.MuaItemCrossLinkingRoomBinding

class CrossLinkingRoomAdapter(context: Context?) : MuaBaseAdapter<MuaCrossMic?>(context) {
    private var listener: OnCrossLinkingRoomClickListener? = null
    /**
     * A value of 1 makes the button read as invite, and any other value makes it read as apply; it
     * is only read while binding, so a change shows on rows bound after the call.
     */
    private var openState = 0

    interface OnCrossLinkingRoomClickListener {
        fun onCrossLinkingRoomClick(position: Int, roomEntity: MuaCrossMic)
    }
    private val TAG: String = "MuaCrossLinkingRoomAdapter"
    /**
     * View type 0 selects the empty placeholder layout and 1 selects the room row; getItemViewType
     * picks between them.
     */
    private var emptyViewType = 0
    private val itemViewType = 1

    /**
     * Controls both isEnabled and alpha of every row's button.
     */
    private var inviteEnabled = true
    /**
     * Shared by addData, setInviteEnabled, removeData and setData, so a search and an edit of data
     * from these methods cannot interleave.
     */
    private val lock = Any()
    fun setOnCrossLinkingRoomClickListener(
        listener: OnCrossLinkingRoomClickListener?
    ) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == emptyViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.garvolio.views.R.layout.mua_recycleview_default_text_empty, parent, false)
            // The placeholder holder has no binding; onBindViewHolder leaves it alone because it
            // is not a CrossLinkingViewHolder.
            return object : RecyclerView.ViewHolder(view) {}
        }

        return CrossLinkingViewHolder(
            DataBindingUtil.inflate<MuaItemCrossLinkingRoomBinding>(
                LayoutInflater.from(parent.context),
                com.garvolio.room.R.layout.mua_item_cross_linking_room, parent, false
            )!!
        )
    }

    /**
     * Null input is ignored. An entry counts as the same when both roomId and uid match, and only
     * the first match is replaced.
     */
    fun addData(mic: MuaCrossMic?) {
        AppLogger.logInfo(TAG, "addDataEntity: $mic")
        synchronized(lock) {
            if (mic != null) {
                var foundIndex = -1
                for ((i, existingMic) in data.withIndex()) {
                    if (existingMic?.roomId == mic.roomId && existingMic?.uid == mic.uid) {
                        foundIndex = i
                        break
                    }
                }
                if (foundIndex >= 0) {
                    // Found existing data, update it in place.
                    AppLogger.logDebug(TAG, "addDataEntity: 更新已有数据")
                    data[foundIndex] = mic
                    notifyItemChanged(foundIndex)
                } else {
                    AppLogger.logDebug(TAG, "addDataEntity: 添加新数据")
                    data.add(mic)
                    // Going from empty to one entry keeps the item count at 1, because row 0 was
                    // the placeholder, so that row is changed instead of inserted; a second entry
                    // gives size 2 and an insert at index 1.
                    if (data.size == 1) notifyItemChanged(0) else notifyItemInserted(data.size - 1)
                }

            }
        }
    }

    fun setInviteEnabled(enabled: Boolean) {
        synchronized(lock) {
            AppLogger.logDebug(TAG, "setInviteEnabled: $enabled")
            inviteEnabled = enabled
            // Every row rebinds so the new enabled state and alpha reach buttons already on
            // screen.
            notifyDataChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CrossLinkingViewHolder) {
            holder.binding.executePendingBindings()
            val item = data[position]
            if (item != null) {
                holder.binding.tvName.text = item.userName
                holder.binding.tvDesc.text = item.roomTitle

                GlideImageLoader.displayUrlWithFlag(
                    context,
                    item.roomImg,
                    holder.binding.ivRoomCover
                )
                holder.binding.tvApplyLink.text =
                    if (openState == 1) StringUtils.getStringRes(com.garvolio.resource.R.string.cross_linking_room_invite) else StringUtils.getStringRes(
                        com.garvolio.resource.R.string.cross_linking_room_apply
                    )

                holder.binding.tvApplyLink.isEnabled = inviteEnabled
                // The button is dimmed to 0.2 alpha while invites are disabled.
                holder.binding.tvApplyLink.alpha = if (inviteEnabled) 1.0f else 0.2f

                // The lambda captures the position and item as they were at bind time.
                holder.binding.tvApplyLink.setDebouncedClickListener { dispatchApplyClick(this@CrossLinkingRoomAdapter, position, item, it) }

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A non-empty list uses the row type for every position.
        if (data.isEmpty()) return emptyViewType
        return itemViewType
    }

    fun removeData(bean: MuaCrossMic) {
        try {
            synchronized(lock) {
                // Matching here uses MuaCrossMic equality, not the roomId and uid match that
                // addData uses.
                val position = data.indexOf(bean)
                if (position != -1) {
                    data.removeAt(position)
                    // This mirrors addData: removing the last entry leaves the placeholder at row
                    // 0, so the count stays 1 and that row is changed.
                    if (data.isEmpty()) notifyItemChanged(0) else notifyItemRemoved(position)
                    AppLogger.logDebug(TAG, "removeData: Removed item at index $position")
                } else {
                    AppLogger.logErrorTagged(TAG, "removeData: Item not found in list")
                }
            }
        } catch (t: Throwable) {
            // A failure is logged and not rethrown.
            AppLogger.logErrorTagged(TAG, "Error removing data from cross mic list: ${t.message}")
        }
    }

    fun setCurrentCrossRoomOpenState(i: Int) {
        AppLogger.logDebug(TAG, "setCurrentCrossRoomOpenState: $i")
        openState = i
    }

    /**
     * Replaces the whole list under the shared lock; a failure is logged and not rethrown.
     */
    override fun setData(list: MutableList<MuaCrossMic?>?) {
        try {
            synchronized(lock) {
                super.setData(list)
                AppLogger.logDebug(TAG, "setList: $list")
            }
        } catch (t: Throwable) {
            AppLogger.logErrorTagged(TAG, "Error setList cross mic list: ${t.message}")
        }
    }

    inner class CrossLinkingViewHolder(var binding: MuaItemCrossLinkingRoomBinding) :
        RecyclerView.ViewHolder(binding!!.getRoot())

    override fun getItemCount(): Int {
        // An empty list still shows one placeholder row.
        if (data.isEmpty()) {
            return 1
        }
        return data.size
    }

    /**
     * Does nothing when no listener is registered.
     */
    private fun dispatchApplyClick(adapter: CrossLinkingRoomAdapter, position: Int, item: MuaCrossMic, view: TextView) {
        adapter.listener?.onCrossLinkingRoomClick(position, item)
    }
}
