/*
 * Lists muted users with an avatar and a delete button per row. setData replaces the whole list
 * and refreshes. Each row's view model is the entity at its position, and its avatar is loaded
 * through GlideImageLoader with the adapter's request context. A delete tap is reported only as a
 * position to the OnDeleteClickListener, so removing the entry and calling setData again are left
 * to the listener.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.muacommon.modelvo.MuaShutUpEntity
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemLiveGapListBinding

class ShutUpAdapter(private val mContext: Context) :
    RecyclerView.Adapter<ShutUpAdapter.ShutUpViewHolder>() {
    private var data: MutableList<MuaShutUpEntity> = ArrayList()

    /**
     * Stores the given list itself and redraws every row.
     */
    fun setData(data: MutableList<MuaShutUpEntity>) {
        this.data = data
        notifyDataSetChanged()
    }

    private var requestContext: Any? = null

    fun getRequestContext(): Any? {
        return requestContext
    }

    fun setRequestContext(context: Any?) {
        requestContext = context
    }

    private var deleteListener : OnDeleteClickListener? = null

    fun setOnDeleteListener(deleteListener: OnDeleteClickListener?) {
        this.deleteListener = deleteListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShutUpViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemLiveGapListBinding>(
            LayoutInflater.from(mContext), R.layout.mua_item_live_gap_list, parent, false
        )
        return ShutUpViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShutUpViewHolder, position: Int) {
        holder.bind(data[position])
        // The position is captured when the row is bound; a new listener is set on each bind so a
        // recycled button reports its current row.
        holder.binding.btnDelete.setOnClickListener { view -> onDeleteClicked(position, view) }
    }

    private fun onDeleteClicked(position: Int, view: View) {
        // A listener must be registered before any delete button is tapped, as it is dereferenced
        // with !!.
        deleteListener!!.onDeleteClick(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }
    inner class ShutUpViewHolder(var binding: MuaItemLiveGapListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Runs once per holder, before any view model has been set.
            binding.executePendingBindings()
        }

        fun bind(bean: MuaShutUpEntity) {
            binding.viewModel = bean
            GlideImageLoader.displayUrlPlain(
                requestContext,
                bean.avatar,
                binding.avatar
            )
        }
    }

    /**
     * Receives the adapter position of the row whose delete button was tapped.
     */
    interface OnDeleteClickListener {
        fun onDeleteClick(position: Int)
    }
}
