package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setClickListener
import com.garvolio.room.databinding.MuaItemCrossLinkedRoomBinding
import com.garvolio.views.R

class CrossLinkedRoomAdapter(context: Context?) : MuaBaseAdapter<MuaCrossMic>(context) {

    private val logTag = "MuaCrossLinkedRoomAdapter"
    private var listener: CrossLinkedRoomListener? = null

    interface CrossLinkedRoomListener {
        fun onItemClick(pos: Int, crossMic: MuaCrossMic)
        fun onCancelInvite(pos: Int, crossMic: MuaCrossMic)
        fun onCancelApply(pos: Int, crossMic: MuaCrossMic)
    }

    fun setOnCrossLinkingRoomClickListener(listener: CrossLinkedRoomListener) {
        this.listener = listener
    }

    private val emptyViewType = 0
    private val itemViewType = 1
    /**
     * Guards the changes to data made by the methods below. The setData, update and remove paths
     * also catch and log any Throwable instead of throwing.
     */
    private val lock = Any()
    private var crossRoomOpenState = 0

    /**
     * With an empty list, the single placeholder row from getItemCount gets the empty type.
     * Otherwise every row is a normal item.
     */
    override fun getItemViewType(position: Int): Int {
        if (data.isEmpty()) {
            return emptyViewType
        }
        return itemViewType
    }

    override fun setData(list: MutableList<MuaCrossMic>?) {
        try {
            synchronized(lock) {
                super.setData(list)
                AppLogger.logDebug(logTag, "setList: $list")
            }
        } catch (e: Throwable) {
            AppLogger.logErrorTagged(logTag, "Error setList cross mic list: ${e.message}")
        }
    }

    /**
     * Updates the status of a data entity in the list by its recordId.
     * If the entity is not found, logs an error message.
     *
     * @param id The record id of the data entity to update.
     * @param status The new status to set for the data entity.
     */
    fun updateDataStatus(id: Long, status: Int) {
        try {
            synchronized(lock) {
                // Matches on id, not on the roomId/uid pair used by addOrUpdateData. Only the
                // first match is changed.
                val index = data.indexOfFirst { it.id == id }
                if (index != -1) {
                    val entity = data[index]
                    // The entity is changed in place, so only this row needs a rebind. An unknown
                    // id changes nothing and is only logged.
                    entity.status = status
                    notifyItemChanged(index)
                    AppLogger.logDebug(logTag, "updateDataStatus: Updated item at index $index with new status $status")
                } else {
                    AppLogger.logErrorTagged(logTag, "updateDataStatus: Item with recordId $id not found in list")
                }
            }
        } catch (e: Throwable) {
            AppLogger.logErrorTagged(logTag, "Error updating data status in cross mic list: ${e.message}")
        }
    }

    /**
     * Removes a data entity from the list by its recordId.
     * If the entity is not found, logs an error message.
     *
     * @param recordId The record id of the data entity to remove.
     */
    fun removeDataById(recordId: Long) {
        try {
            synchronized(lock) {
                // indexOfFirst removes only the first match. Any later entries with the same id
                // stay in the list.
                val index = data.indexOfFirst { it.id == recordId }
                if (index != -1) {
                    data.removeAt(index)
                    if (data.isEmpty()) notifyItemChanged(index) else notifyItemRemoved(index)
                    AppLogger.logDebug(logTag, "removeData: Removed item at index $index with recordId $recordId")
                } else {
                    AppLogger.logErrorTagged(logTag, "removeData: Item with recordId $recordId not found in list")
                }
            }
        } catch (e: Throwable) {
            AppLogger.logErrorTagged(logTag, "Error removing data from cross mic list: ${e.message}")
        }
    }

    /**
     * Removes a data entity from the list.
     * If the entity is not found, logs an error message.
     *
     * @param bean The data entity to remove.
     */
    fun removeData(bean: MuaCrossMic) {
        try {
            synchronized(lock) {
                // indexOf compares with equals, so which entry matches depends on MuaCrossMic's
                // equals.
                val index = data.indexOf(bean)
                if (index != -1) {
                    data.removeAt(index)
                    if (data.isEmpty()) notifyItemChanged(index) else notifyItemRemoved(index)
                    AppLogger.logDebug(logTag, "removeData: Removed item at index $index")
                } else {
                    AppLogger.logErrorTagged(logTag, "removeData: Item not found in list")
                }
            }
        } catch (e: Throwable) {
            AppLogger.logErrorTagged(logTag, "Error removing data from cross mic list: ${e.message}")
        }
    }

    /**
     * Adds or updates a data entity in the list.
     * If an entity with the same roomId and uid exists, it updates the entity; otherwise, it adds a new entity.
     *
     * @param crossMic The data entity to add or update.
     */
    fun addOrUpdateData(crossMic: MuaCrossMic?) {
        // Logged before the null check, so null calls also show up in the log. Null is then
        // ignored.
        AppLogger.logInfo(logTag, "addDataEntity: $crossMic")
        if (crossMic == null) {
            return
        }

        synchronized(lock) {
            // An entry is identified by roomId plus uid together. A match replaces the whole
            // object at its index, and anything new is appended at the end.
            val existIndex = data.indexOfFirst { it.roomId == crossMic.roomId && it.uid == crossMic.uid }
            if (existIndex >= 0) {
                AppLogger.logDebug(logTag, "addDataEntity: 更新已有数据")
                data[existIndex] = crossMic
                notifyItemChanged(existIndex)
            } else {
                AppLogger.logDebug(logTag, "addDataEntity: 添加新数据")
                data.add(crossMic)
                if (data.size == 1) notifyItemChanged(0) else notifyItemInserted(data.size-1)
            }
        }
    }

    fun setCrossRoomOpenState(state: Int) {
        AppLogger.logDebug(logTag, "setCurrentCrossRoomOpenState: $state")
        // Nothing is notified here. Rows already bound keep their old cancel label until they are
        // rebound.
        crossRoomOpenState = state
    }

    /**
     * An empty list still reports one row, so the empty placeholder is shown. getItemViewType
     * returns the empty type for it.
     */
    override fun getItemCount(): Int {
        if (data.isEmpty()) {
            return 1
        }
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The placeholder uses the shared empty-text layout. Its holder is anonymous and only has
        // its text filled in onBindViewHolder.
        if (viewType == emptyViewType) {
            val emptyView = LayoutInflater.from(parent.context).inflate(R.layout.mua_recycleview_default_text_empty, parent, false)
            return object : RecyclerView.ViewHolder(emptyView) {}
        }
        val binding = DataBindingUtil.inflate<MuaItemCrossLinkedRoomBinding>(LayoutInflater.from(parent.context),
            com.garvolio.room.R.layout.mua_item_cross_linked_room, parent, false)
        return CrossLinkedRoomViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not an item holder is the empty placeholder created in
        // onCreateViewHolder.
        if (holder !is CrossLinkedRoomViewHolder) {
            val textView = holder.itemView.findViewById<TextView>(R.id.tv_empty_text)
            textView.text = context.getString(com.garvolio.resource.R.string.cross_linking_room_empty1)
            return
        }

        holder.binding.executePendingBindings()
        val entity = data[position] ?: return

        holder.binding.tvName.text = entity.userName
        holder.binding.tvDesc.text = entity.roomTitle
        GlideImageLoader.displayUrlWithFlag(context, entity.roomImg, holder.binding.ivRoomCover)

        // Status 2 and 1 show the cancel button, status 3 shows the cancel-link button
        if (entity.status == 2) {
            holder.binding.tvLinkCancelApply.visibility = View.VISIBLE
            if (crossRoomOpenState == 1) {
                holder.binding.tvLinkCancelApply.text = context.getString(com.garvolio.resource.R.string.cross_link_invite_cancel)
            } else {
                holder.binding.tvLinkCancelApply.text = context.getString(com.garvolio.resource.R.string.cross_link_apply_cancel)
            }
            holder.binding.tvLinkCancelLink.visibility = View.GONE
        } else if (entity.status == 1) {
            holder.binding.tvLinkCancelApply.visibility = View.VISIBLE
            if (crossRoomOpenState == 1) {
                holder.binding.tvLinkCancelApply.text = context.getString(com.garvolio.resource.R.string.cross_link_invite_cancel)
            } else {
                holder.binding.tvLinkCancelApply.text = context.getString(com.garvolio.resource.R.string.cross_link_apply_cancel)
            }
            holder.binding.tvLinkCancelLink.visibility = View.GONE
        } else if (entity.status == 3) {
            holder.binding.tvLinkCancelApply.visibility = View.GONE
            holder.binding.tvLinkCancelLink.visibility = View.VISIBLE
        } else {
            holder.binding.tvLinkCancelApply.visibility = View.GONE
            holder.binding.tvLinkCancelLink.visibility = View.GONE
        }

        // The cancel-link button reports through onItemClick. There is no separate cancel-link
        // callback.
        holder.binding.tvLinkCancelLink.setClickListener {
            // The position is read from the holder when the button is clicked.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setClickListener
            listener?.onItemClick(pos, entity)
        }

        holder.binding.tvLinkCancelApply.setClickListener {
            // The mode is read when the button is clicked, not when the row was bound. The
            // callback follows the current state even if the label shows an older one.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setClickListener
            if (crossRoomOpenState == 1) {
                AppLogger.logDebug(logTag, "onBindViewHolder: 取消邀请连麦")
                listener?.onCancelInvite(pos, entity)
            } else {
                AppLogger.logDebug(logTag, "onBindViewHolder: 取消申请连麦")
                listener?.onCancelApply(pos, entity)
            }
        }

    }

    inner class CrossLinkedRoomViewHolder(var binding: MuaItemCrossLinkedRoomBinding) : RecyclerView.ViewHolder(binding.root)

}
