/*
 * Shows pages of personality labels: each row holds one tab-type entity, whose tab list is drawn
 * by a labels view next to a placeholder view. The adapter's click listener is captured when a
 * holder is created, while its edit flag is read again on every bind. Label clicks from the inner
 * view are forwarded with that labels view attached, so the receiver can act on it; long clicks do
 * nothing. The placeholder shows its empty state only when the tab list is present but empty.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.muacommon.model.MuaTabTypeEntity
import com.garvolio.userinfo.R
import com.garvolio.userinfo.view.MuaUserPersonalityLabelsView
import com.garvolio.views.view.MuaHolderView

/**
 * PersonalityLabelPageAdapter 【个性化标签适配器】
 *
 */
class PersonalityLabelPageAdapter(context: Context) :
    MuaBaseAdapter<MuaTabTypeEntity>(context) {

    private val logTag = "MuaPersonalityLabelPageAdapter"

    var context: Context

    /**
     * Copied into the labels view on each bind, so a change reaches only rows bound afterwards;
     * visible rows must be rebound to pick it up.
     */
    var isEditState: Boolean = false

    /**
     * Passed into each holder at creation, so it must be set before the RecyclerView creates
     * holders; replacing it later does not reach existing holders.
     */
    var listener: OnLabelClickListener? = null

    init {
        this.context = context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PersonalityLabelViewHolder(
            inflate2(R.layout.mua_item_personality_label_page, parent),
            listener
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder2<MuaTabTypeEntity, PersonalityLabelPageAdapter>).bindPosition(
            position, getItem(position), this
        )
    }

    class PersonalityLabelViewHolder(
        itemView: View,
        listener: OnLabelClickListener?
    ) : BaseViewHolder2<MuaTabTypeEntity, PersonalityLabelPageAdapter>(
        itemView
    ) {

        private val labelsLazy by lazy { findLabelsView(itemView) }

        private val holderLazy by lazy { findHolderView(itemView) }

        private fun getLabelsView() = labelsLazy

        private fun getHolderView() = holderLazy

        /**
         * Wired once per holder: a label click is forwarded with its position and tab entity, plus
         * this row's labels view.
         */
        init {
            getLabelsView()?.listener = object :
                MuaUserPersonalityLabelsView.OnLabelClickListener {
                override fun onLabelClick(position: Int, entity: MuaTabEntity?) {
                    listener?.onLabelClick(position, entity, getLabelsView())
                }

                override fun onLabelLongClick(position: Int, entity: MuaTabEntity?) {

                }

            }
        }

        override fun bindPosition(
            position: Int,
            entity: MuaTabTypeEntity?,
            adapter: PersonalityLabelPageAdapter
        ) {
            super.bindPosition(position, entity, adapter)
            getLabelsView()?.isEditState = adapter.isEditState
            // toMutableList gives the labels view its own list, separate from the entity's; the
            // result is null when the entity or its tabInfoList is null.
            getLabelsView()?.labelList = entity?.tabInfoList?.toMutableList()
            getLabelsView()?.refreshAdapter()
            // Example: an empty tabInfoList shows the empty state, a non-empty one hides the
            // holder, and a null list (no entity or no tabs) also hides it.
            getLabelsView()?.labelList?.let {
                if (it.isEmpty()) {
                    getHolderView()?.showEmpty()
                } else {
                    getHolderView()?.hide()
                }
            } ?: run {
                getHolderView()?.hide()
            }
        }

        companion object {

            private fun findLabelsView(itemView: View): MuaUserPersonalityLabelsView? {
                return itemView.findViewById(R.id.mupltv_personality_labels)
            }

            private fun findHolderView(itemView: View): MuaHolderView? {
                return itemView.findViewById(R.id.mhv_holder)
            }
        }
    }

    /**
     * Receives the clicked label's position, its tab entity and the labels view of the row it came
     * from.
     */
    interface OnLabelClickListener {

        fun onLabelClick(
            position: Int,
            entity: MuaTabEntity?,
            labelsView: MuaUserPersonalityLabelsView?
        )
    }
}
