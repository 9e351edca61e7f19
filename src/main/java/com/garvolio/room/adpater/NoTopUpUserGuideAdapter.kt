/*
 * Shows a row of plain strings, each item in a content layout with a single text view. Each holder
 * registers the adapter itself as the click listener on its content layout. The adapter's onClick
 * then gets the position from the clicked view, reads the item and passes both to the
 * OnGuideClickListener. Margins are set on every bind because a holder can move between first,
 * middle and last positions.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.room.R

/**
 * @describe 未充值引导
 */
internal class NoTopUpUserGuideAdapter(context: Context) : MuaBaseAdapter<String>(context), View.OnClickListener {

    /**
     * This context is kept apart from the one given to the base adapter and can be swapped later
     * through setContext.
     */
    private var adapterContext: Context = context
    interface OnGuideClickListener {
        fun onItemClick(position: Int, data: String)
    }

    private var listener: OnGuideClickListener? = null

    internal class GuideViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<String, NoTopUpUserGuideAdapter>(itemView) {

        /**
         * The lookup is lazy but runs while the holder is built, because the init block reads
         * contentLayout.
         */
        private val contentLayout: LinearLayout? by lazy { findContentLayout() }
        private val textView: TextView? by lazy { findTextView() }

        init {
            setClickListener(listener, contentLayout)
        }

        private fun findContentLayout(): LinearLayout? {
            return findViewById<View>(R.id.ll_content) as LinearLayout?
        }
        private fun findTextView(): TextView? {
            return findViewById<View>(R.id.tv_text) as TextView?
        }
        override fun bindPosition(pos: Int, data: String?, adapter: NoTopUpUserGuideAdapter) {
            super.bindPosition(pos, data, adapter)
            // If layoutParams is of another type, the cast throws, and if it is null, no margins
            // change. With three items: position 0 gets start 0 and end 0, position 1 gets start
            // sw_6dp and end 0, and position 2 gets start sw_6dp and end sw_12dp. A single item
            // gets start 0 and end sw_12dp.
            val layoutParam = contentLayout?.layoutParams as ViewGroup.MarginLayoutParams?
            layoutParam?.let {
                if (pos == 0) {
                    it.marginStart = 0
                } else {
                    it.marginStart = com.garvolio.framework.utils.DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_6dp)
                }
                if (pos == adapter.itemCount - 1) {
                    it.marginEnd = com.garvolio.framework.utils.DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_12dp)
                } else {
                    it.marginEnd = 0
                }
            }
            textView?.text = data
        }
    }

    fun setContext(context: Context){
        this.adapterContext = context
    }

    fun getContext(): Context{
        return this.adapterContext
    }
    fun getListener(): OnGuideClickListener? {
        return listener
    }

    fun setListener(listener: OnGuideClickListener?) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // A null item at the resolved position ends the click with no callback.
        val position = BaseViewHolder2.getPosition(v)
        val data = getItem(position)
        if (data == null) return
        // Only clicks from ll_content are forwarded, and any other view id is ignored.
        when (v?.id) {
            R.id.ll_content -> listener?.onItemClick(position, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate2(R.layout.mua_item_no_top_up_user_guide, parent)
        return GuideViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem may return null, and bindPosition takes a String?, so the text view is then
        // given null text.
        val data = getItem(position)
        (holder as GuideViewHolder).bindPosition(position, data, this)
    }

}
