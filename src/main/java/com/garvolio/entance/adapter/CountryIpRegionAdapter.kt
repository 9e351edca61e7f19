/*
 * Binds region rows that each show a name, an "in use" label, a check mark and an arrow, and
 * forwards taps on a row to an OnCountryIpClickListener. The adapter creates one
 * CountryIpViewHolder per row and passes itself to that holder as the click listener, so taps on
 * the row root come back to the adapter's onClick. onClick looks the item up again from the
 * position BaseViewHolder2 reports for the tapped view, and calls the listener only once it has
 * that item. The listener sits in one nullable field that may be set or cleared at any time; with
 * none set, taps are ignored.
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

class CountryIpRegionAdapter(context: Context?) : MuaBaseAdapter<MuaRegionEntity>(context), View.OnClickListener {
    private var clickListener: OnCountryIpClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryIpViewHolder(inflate2(R.layout.mua_item_country_ip_region, parent), this)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CountryIpViewHolder
        viewHolder.bindPosition(position, getItem(position), this)
    }
    /**
     * Taps on any view other than the ll_root row are dropped, and so is a tap whose position no
     * longer maps to an item.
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

    fun setClickListener(clickListener: OnCountryIpClickListener?) {
        this.clickListener = clickListener
    }

    fun getClickListener(): OnCountryIpClickListener? {
        return clickListener
    }
    interface OnCountryIpClickListener {
        fun onRegionClick(position: Int, category: MuaRegionEntity)
    }
    /**
     * Each view is found by id once, on first access, and cached by its lazy delegate. If an id is
     * missing, that view stays null and the bind step skips it through safe calls.
     */
    class CountryIpViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaRegionEntity, CountryIpRegionAdapter>(itemView) {
        private val rootLayout by lazy {
            findRootView()
        }
        private val tvCountryName by lazy {
            findCountryNameView()
        }
        private val tvCheckState by lazy {
            findCheckStateView()
        }
        private val ivChecked by lazy {
            findCheckedView()
        }
        private val ivRightArrow by lazy {
            findRightArrowView()
        }
        private fun getRootView(): View? {
            return rootLayout
        }

        private fun getCheckedView(): ImageView? {
            return ivChecked
        }
        private fun getCountryNameView(): TextView? {
            return tvCountryName
        }
        private fun getRightArrowView(): ImageView? {
            return ivRightArrow
        }
        private fun getCheckStateView(): TextView? {
            return tvCheckState
        }

        private fun findRootView(): View? {
            return findViewById(R.id.ll_root)
        }

        private fun findCountryNameView(): TextView? {
            return findViewById(R.id.tv_country_name)
        }

        private fun findCheckStateView(): TextView? {
            return findViewById(R.id.tv_check_state)
        }

        private fun findCheckedView(): ImageView? {
            return findViewById(R.id.iv_checked)
        }

        private fun findRightArrowView(): ImageView? {
            return findViewById(R.id.iv_right_arrow)
        }

        /**
         * Reading the root here runs its lazy lookup during construction, so the click handler is
         * registered before the first bind.
         */
        init {
            setClickListener(listener, getRootView())
        }
        /**
         * Example: use=false, isChecked=true and hasChildren=false show the check mark and hide
         * both the label and the arrow. use=true shows the label and hides the check mark whatever
         * isChecked says. A null item clears the name and hides all three markers.
         */
        override fun bindPosition(position: Int, item: MuaRegionEntity?, adapter: CountryIpRegionAdapter) {
            super.bindPosition(position, item, adapter)
            val isUse = item?.use ?: false
            val isChecked = item?.isChecked ?: false
            val isHasChildren = item?.hasChildren ?: false
            val countryNameView = getCountryNameView()
            countryNameView?.text = item?.name ?: ""
            val checkStateView = getCheckStateView()
            checkStateView?.visibility = if (isUse) View.VISIBLE else View.GONE
            val rightArrowView = getRightArrowView()
            rightArrowView?.visibility = if (isHasChildren) View.VISIBLE else View.GONE
            // regions with children show an arrow instead of the check mark
            val ivChecked = getCheckedView()
            ivChecked?.visibility = if (isUse || !isChecked ||isHasChildren)  View.GONE else View.VISIBLE
        }


    }
}
