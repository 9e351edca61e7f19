/*
 * Shows topic chips, optionally with an add-topic chip at position 0 and a delete button on the
 * other chips. When firstItemShuttle is set, position 0 is inflated from a separate layout. Both
 * layouts share TopicViewHolder, whose bind reads the adapter's flags and padding to decide text,
 * colour, icon, background and delete visibility. Clicks go through the adapter's onClick to the
 * optional TopicListener.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.moments.R

class TopicFlowAdapter(context: Context?) : MuaBaseAdapter<MuaTopicEntity>(context),
    View.OnClickListener {

    private val TAG = "MuaTopicFlowAdapter"

    /**
     * Converted to pixels once per adapter and reused by every holder on each bind.
     */
    val verticalPadding = ScreenUtils.dpToPx(6)
    val horizontalPadding = ScreenUtils.dpToPx(7)


    var listener: TopicListener? = null
    /**
     * Both flags are read at bind time and in getItemViewType, so a change shows only for rows
     * that are bound again.
     */
    var showAddTopic: Boolean = false
    var firstItemShuttle: Boolean = false

    /**
     * The row position comes from the clicked view. The root and topic ids both lead to
     * onItemClick, and the delete id leads to onDeleteClick.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val entity = getItem(position)
        if (entity != null) {
            when (v?.id) {
                R.id.ll_root,
                R.id.tv_topic -> {
                    listener?.onItemClick(position, entity)
                }
                R.id.iv_delete -> {
                    listener?.onDeleteClick(position, entity)
                }
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the layout differs for TYPE_FIRST; the holder class and bind logic stay the same.
        if (viewType == TYPE_FIRST)
            return TopicViewHolder(
                inflate2(
                    R.layout.mua_item_moments_topic_flow_shuttle_first,
                    parent
                ), this
            )
        return TopicViewHolder(
            inflate2(
                R.layout.mua_item_moments_topic_flow,
                parent
            ), this
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as TopicViewHolder).bindPosition(
            position,
            getItem(position),
            this
        )
    }

    // The first item gets its own layout when the list starts with the shuttle item
    override fun getItemViewType(position: Int): Int {
        // The double negation equals firstItemShuttle && position == 0. For example, with
        // firstItemShuttle true, position 0 returns TYPE_FIRST and position 1 falls through to the
        // base type.
        if (!(!firstItemShuttle || position != 0)) return TYPE_FIRST
        return super.getItemViewType(position)
    }

    companion object {
        val TYPE_FIRST = 0x1
    }


    interface TopicListener {
        fun onItemClick(position: Int, entity: MuaTopicEntity)
        fun onDeleteClick(position: Int, entity: MuaTopicEntity)
    }

    open class TopicViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaTopicEntity, TopicFlowAdapter>(itemView) {

        private val TAG = "TopicVH"

        val rootLayout: ViewGroup? by lazy { findViewById(R.id.ll_root) }
        val topicView: TextView? by lazy { findViewById(R.id.tv_topic) }
        val deleteView: ImageView? by lazy { findViewById(R.id.iv_delete) }


        /**
         * The root layout is not registered here; only the topic text and the delete icon forward
         * clicks.
         */
        init {
            setClickListener(
                listener,
                topicView,
                deleteView
            )
        }


        override fun bindPosition(
            position: Int,
            entity: MuaTopicEntity?,
            adapter: TopicFlowAdapter
        ) {
            super.bindPosition(position, entity, adapter)
            // The add chip appears only at position 0, when showAddTopic is on and
            // firstItemShuttle is off. For example, with showAddTopic true and firstItemShuttle
            // false, position 0 is the add chip and position 1 shows a delete icon with 0 right
            // padding. With showAddTopic false, neither appears and both sides get 7dp. Position 0
            // still holds a list item, so its label is replaced but a click still reports that
            // entity.
            val isAdd = adapter.showAddTopic && position == 0 && !adapter.firstItemShuttle
            val showDelete = adapter.showAddTopic && !isAdd
            // Right padding is dropped only when the delete icon follows the text.
            val paddingRight = if (showDelete) 0 else adapter.horizontalPadding
            topicView?.apply {
                // For the add chip, the label is taken from a string resource instead of the
                // entity.
                text = if (isAdd) itemView.context?.getString(com.garvolio.resource.R.string.add_topic2) else entity?.labelName
                setTextColor(
                    ColorResourceHelper.getColor(
                        if (isAdd) com.garvolio.framework.R.color.color_60white else com.garvolio.framework.R.color.color_100white
                    )
                )
                setPadding(
                    adapter.horizontalPadding,
                    adapter.verticalPadding,
                    paddingRight,
                    adapter.verticalPadding
                )
                setCompoundDrawablesWithIntrinsicBounds(
                    if (isAdd) R.drawable.mua_icon_moments_item_topic_add2 else R.drawable.mua_icon_moments_item_topic2,
                    0,
                    0,
                    0
                )
            }
            rootLayout?.apply {
                // The add chip and ordinary topics use different background drawables.
                setBackgroundResource(if (isAdd) R.drawable.mua_bg_moments_edit_item else R.drawable.mua_bg_moments_topic_item2)
            }
            deleteView?.apply {
                // GONE rather than INVISIBLE, so the icon takes no space when hidden.
                setVisibility(if (showDelete) View.VISIBLE else View.GONE)
            }
        }

    }

}
