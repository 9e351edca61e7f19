/*
 * Shows a RecyclerView list of room users, where each row displays the user's avatar, and reports
 * taps on a row's root view to an optional listener. The adapter is itself the click listener, and
 * it is handed to each view holder when the holder is created. onClick finds the position through
 * BaseViewHolder2.getPosition and the item through getItem. It forwards only clicks on clRoot.
 * Binding loads the avatar URL with GlideImageLoader, using the adapter's context.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.im.R
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity

class AtUsersSelectResultAdapter(context: Context?)
    : MuaBaseAdapter<MuaRoomUserBaseEntity>(context), View.OnClickListener {

    private val logTag = "MuaAtUsersSelectResultAdapter"

    interface AtUserSelectListener {
        fun onUserSelected(position: Int, entity: MuaRoomUserBaseEntity?)
    }

    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        // If getItem gives null for the position, the method returns early, so the listener never
        // receives a null entity even though its parameter is nullable.
        val item = getItem(position)
        if (item == null) {
            return
        }

        when (view?.id) {
            R.id.clRoot -> {
                listener?.onUserSelected(position, item)
            }
            else -> {}
        }
    }

    private var listener: AtUserSelectListener? = null

    fun setListener(listener: AtUserSelectListener?) {
        this.listener = listener
    }

    fun getListener(): AtUserSelectListener? {
        return listener
    }

    class AtUserViewHolder(itemView: View, listener: View.OnClickListener)
        : BaseViewHolder2<MuaRoomUserBaseEntity, AtUsersSelectResultAdapter>(itemView) {

        /**
         * This view is resolved lazily on first access, and init reads rootView, so clRoot is
         * looked up while the holder is being constructed.
         */
        private val rootView by lazy {
            itemView.findViewById<View>(R.id.clRoot)
        }

        private val avatarView by lazy {
            itemView.findViewById<ImageView>(R.id.ivAvatar)
        }
        /**
         * The adapter's click handler is registered on clRoot once, when the holder is created,
         * not again on every bind.
         */
        init {
            setClickListener(listener, rootView)
        }

        override fun bindPosition(position: Int, entity: MuaRoomUserBaseEntity?, adapter: AtUsersSelectResultAdapter) {
            super.bindPosition(position, entity, adapter)
            // A null entity skips the avatar load, so the recycled ImageView keeps whatever image
            // it showed last.
            if (entity == null) {
                return
            }
            GlideImageLoader.displayUrlWithFlag(adapter.context, entity.avatar, avatarView)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AtUserViewHolder(inflate2(R.layout.mua_item_at_user_select_result, parent), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder, which only ever builds AtUserViewHolder.
        val viewHolder = holder as AtUserViewHolder
        viewHolder.bindPosition(position, getItem(position), this)
    }
    
}
