/*
 * Shows a list of plain label strings, one text row per item, using the normal online-user label
 * layout. The adapter passes each position and its string to the holder. The holder writes the
 * string into the row's name view, which it looks up the first time it is needed.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.userinfo.R

/**
 * OnlineUserLabelsAdapter 【在线用户标签适配器】
 *
 */
class OnlineUserLabelsAdapter(context: Context) :
    MuaBaseAdapter<String>(context) {
    private val logTag = "MuaOnlineUserLabelsAdapter"

    /**
     * Holds the same Context passed to the base adapter; it is assigned once in init.
     */
    var context: Context

    init {
        this.context = context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OnlineUserLabelViewHolder(
            inflate2(
                R.layout.mua_item_online_user_label_normal,
                parent
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OnlineUserLabelViewHolder).bindPosition(
            position, getItem(position), this
        )
    }

    open class OnlineUserLabelViewHolder(itemView: View) :
        BaseViewHolder2<String, OnlineUserLabelsAdapter>(
            itemView
        ) {

        /**
         * The lookup of tv_name runs on first access only and is reused on every later bind of
         * this recycled holder; it stays null if the layout has no such view.
         */
        private val labelLazy by lazy { findNameView(itemView) }

        private fun getNameView(): TextView? = labelLazy

        /**
         * The base binding runs before the text is set; a null label leaves the TextView showing
         * empty text.
         */
        override fun bindPosition(position: Int, label: String?, adapter: OnlineUserLabelsAdapter) {
            super.bindPosition(position, label, adapter)
            getNameView()?.text = label
        }

        companion object {

            /**
             * Kept in the companion object so the lookup depends only on the given view and not on
             * holder state.
             */
            private fun findNameView(itemView: View): TextView? {
                return itemView.findViewById<TextView?>(R.id.tv_name)
            }
        }
    }
}
