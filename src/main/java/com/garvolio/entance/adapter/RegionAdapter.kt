/*
 * Binds city region rows with a name, an "in use" label and a check mark, and forwards row taps to
 * an OnRegionClickListener. The adapter passes itself to each RegionViewHolder as the click
 * listener. onClick then re-reads the item from the position BaseViewHolder2 reports for the
 * tapped view before calling the listener. These rows have no arrow, so the check mark depends
 * only on the use and checked flags. With no listener set, taps are ignored.
 */
package com.garvolio.entance.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.entance.R
import com.garvolio.useropera.model.MuaRegionEntity

class RegionAdapter(context: Context?) : MuaBaseAdapter<MuaRegionEntity>(context), View.OnClickListener {
    private var clickListener: OnRegionClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RegionViewHolder(inflate2(R.layout.mua_item_city_region, parent), this)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RegionViewHolder
        viewHolder.bindPosition(position, getItem(position), this)
    }
    /**
     * Only a tap on ll_root whose position still maps to an item reaches the listener. Anything
     * else is dropped silently.
     */
    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        val item = getItem(position)
        if (item != null) {
            if (view?.id == R.id.ll_root) {
                if (clickListener != null) {
                    clickListener!!.onRegionClick(position, item)
                }
            }
        }
    }
    fun setClickListener(clickListener: OnRegionClickListener?) {
        this.clickListener = clickListener
    }
    fun getClickListener(): OnRegionClickListener? {
        return clickListener
    }
    interface OnRegionClickListener {
        fun onRegionClick(position: Int, category: MuaRegionEntity)
    }
    /**
     * Views are looked up by id lazily, once each, and then cached. An id missing from the layout
     * yields null, which the bind step tolerates through safe calls.
     */
    class RegionViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaRegionEntity, RegionAdapter>(itemView) {
        private val rootLayout by lazy {
            findRootView()
        }
        private val tvCityName by lazy {
            findCityNameView()
        }
        private val tvCheckState by lazy {
            findCheckStateView()
        }
        private val ivChecked by lazy {
            findIvChecked()
        }

        private fun getRootView(): View? {
            return rootLayout
        }
        private fun getCityNameView(): TextView? {
            return tvCityName
        }
        private fun getCheckedView(): ImageView? {
            return ivChecked
        }
        private fun getCheckStateView(): TextView? {
            return tvCheckState
        }
        private fun findRootView(): View? {
            return findViewById(R.id.ll_root)
        }

        private fun findCityNameView(): TextView? {
            return findViewById(R.id.tv_city_name)
        }

        private fun findCheckStateView(): TextView? {
            return findViewById(R.id.tv_check_state)
        }

        private fun findIvChecked(): ImageView? {
            return findViewById(R.id.iv_checked)
        }

        /**
         * Accessing the root here runs its lazy lookup at construction, so the adapter receives
         * taps from the first bind on.
         */
        init {
            setClickListener(listener, getRootView())
        }
        /**
         * Example: use=true shows the label and hides the check mark. use=false with
         * isChecked=true shows the check mark, and isChecked=false hides it. A null item sets the
         * name to null and hides both markers.
         */
        override fun bindPosition(position: Int, item: MuaRegionEntity?, adapter: RegionAdapter) {
            super.bindPosition(position, item, adapter)
            val isUse = item?.use ?: false
            val isChecked = item?.isChecked ?: false
            val cityNameView = getCityNameView()
            cityNameView?.text = item?.name
            val checkStateView = getCheckStateView()
            checkStateView?.visibility = if (isUse) View.VISIBLE else View.GONE
            // the check mark is shown only for a checked region that is not the one in use
            val ivChecked = getCheckedView()
            ivChecked?.visibility = if (isUse || !isChecked)  View.GONE else View.VISIBLE
        }
    }
}
