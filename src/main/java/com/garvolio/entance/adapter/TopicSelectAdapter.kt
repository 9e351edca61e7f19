/*
 * Shows selectable topics, each with its label and a checked or unchecked icon, and passes row
 * taps to the itemClickListener inherited from MuaBaseAdapter. Selection is kept not on the items
 * but in a list of topic ids held by the adapter. Each row reads that list when it is bound and
 * picks its icon by whether the item's id is in it. A tap only reports the item, and changing
 * selectedIds is left to the caller.
 */
package com.garvolio.entance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.entance.R
import com.garvolio.framework.utils.LogUtil
import java.util.ArrayList

class TopicSelectAdapter(context: Context?) : MuaBaseAdapter<MuaTopicEntity>(context), View.OnClickListener {
    /**
     * The list is stored by reference, not copied. Changes the caller makes to it show on rows
     * only when those rows are next bound.
     */
    private var selectedIds: ArrayList<Long>? = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.mua_item_topic_select, parent, false)
        return TopicViewHolder(view, this)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TopicViewHolder
        viewHolder.bindPosition(position, getItem(position), this)
    }
    fun setSelectedIds(selectedIds: ArrayList<Long>?) {
        this.selectedIds = selectedIds
    }
    fun getSelectedIds(): ArrayList<Long>? {
        return selectedIds
    }
    /**
     * A tap counts only on the cl_root row, and only while its position still maps to an item.
     */
    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        val item = getItem(position)
        if (item != null) {
            if (view?.id == R.id.cl_root) {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(position, item)
                }
            }
        }
    }
    /**
     * Each view is found by id once, lazily, on first access. The public getters return the cached
     * view, which may be null if the id is absent.
     */
    class TopicViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaTopicEntity, TopicSelectAdapter>(itemView) {
        private val tag = "TopicCheckVH"
        private val clRoot by lazy { findRootView() }
        private val tvTopic by lazy { findTopicView() }
        private val ivCheckState by lazy { findCheckStateView() }
        fun getRootLayout(): ViewGroup? {
            return clRoot
        }
        fun getCheckStateView(): ImageView? {
            return ivCheckState
        }
        fun getTopicView(): TextView? {
            return tvTopic
        }

        private fun findTopicView(): TextView? {
            return findViewById(R.id.tv_topic)
        }

        private fun findCheckStateView(): ImageView? {
            return findViewById(R.id.iv_check_state)
        }

        private fun findRootView(): ViewGroup? {
            return findViewById(R.id.cl_root)
        }

        init {
            setClickListener(listener, getRootLayout())
        }
        override fun bindPosition(position: Int, item: MuaTopicEntity?, adapter: TopicSelectAdapter) {
            super.bindPosition(position, item, adapter)
            LogUtil.logInfo(tag, "item?.labelName=${item?.labelName}")
            val tvTopic = getTopicView()
            tvTopic?.text = item?.labelName
            val ivCheckState = getCheckStateView()
            val selectedIds = adapter.getSelectedIds()
            // Example: with selectedIds [3, 7], item 7 gets the checked icon and item 5 the
            // unchecked one. A null list or a null item id shows the unchecked icon.
            val isUncheck = selectedIds == null || !selectedIds.contains(item?.id)
            val checkImgResId = if (isUncheck) com.garvolio.basis.R.drawable.mua_icon_item_uncheck else com.garvolio.basis.R.drawable.mua_icon_item_checked
            ivCheckState?.setImageResource(checkImgResId)
        }
    }
}
