/*
 * Feeds a list of prizes into a RecyclerView that has two row layouts. getItemViewType picks a row
 * type from each prize's isLoginThreeDay flag, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then passes the position, the prize and the adapter itself to the
 * holder's bindPosition. Holders read glideWith and logTag from the adapter while binding, so
 * glideWith should be set before rows are bound.
 */
package com.garvolio.activity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.activity.R
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger

class FirstTopUpRewardAdapter(context: Context) : MuaBaseAdapter<MuaActivityEntity.Prize>(context), View.OnClickListener {

    private val logTag = "ZalbeVanRewardAdapter"

    var appContext = context
    /**
     * Passed to GlideImageLoader as the load owner for every icon; it stays null until someone
     * assigns it.
     */
    var glideWith: Any? = null

    override fun onClick(v: View?) {
        // The clicked item is looked up, but no action follows
        val position = BaseViewHolder2.getPosition(v)
        val item: MuaActivityEntity.Prize? = getItem(position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType; any other value, including TYPE_NORMAL, falls
        // through to the standard reward layout.
        if (viewType == TYPE_LOGIN_THREE_DAY) {
            return LoginThreeDayViewHolder(inflate2(R.layout.mua_item_first_top_up_login_three_day_rewards, parent), this)
        }
        return RewardViewHolder(inflate2(R.layout.mua_item_first_top_up_rewards, parent), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder2<MuaActivityEntity.Prize, FirstTopUpRewardAdapter>).bindPosition(position, getItem(position), this)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item counts as normal: a prize with isLoginThreeDay = true gives 1, while any
        // other prize or a null item gives 0.
        if (item?.isLoginThreeDay == true) {
            return TYPE_LOGIN_THREE_DAY
        } else {
            return TYPE_NORMAL
        }
    }

    open class RewardViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaActivityEntity.Prize, FirstTopUpRewardAdapter>(itemView) {

        /**
         * Looked up on first access and cached for the holder's lifetime; it is null if the
         * inflated layout has no iv_icon.
         */
        protected val iconView: ImageView? by lazy { findIconView(itemView) }
        private fun findIconView(view: View): ImageView? {
            return view.findViewById(R.id.iv_icon)
        }

        protected val descView: TextView? by lazy { findDescView(itemView) }

        private fun findDescView(view: View): TextView? {
            return view.findViewById(R.id.tv_desc)
        }

        override fun bindPosition(position: Int, item: MuaActivityEntity.Prize?, adapter: FirstTopUpRewardAdapter) {
            super.bindPosition(position, item, adapter)

            AppLogger.logInfo(adapter.logTag, "item?.icon: ${item?.icon}")
            // The URL is passed as is, so a null item hands the loader a null URL.
            GlideImageLoader.displayUrlWithFade(adapter.glideWith, item?.icon, iconView, false)

            // A null item or a null prizeName clears the text, so a recycled row does not keep the
            // previous name.
            descView?.text = item?.prizeName
        }

    }

    /**
     * Reuses the normal binding unchanged and differs only in the layout that onCreateViewHolder
     * inflates for it.
     */
    open class LoginThreeDayViewHolder(itemView: View, listener: View.OnClickListener) : RewardViewHolder(itemView, listener) {

    }

    companion object {
        /**
         * These are the values returned by getItemViewType and checked in onCreateViewHolder.
         */
        const val TYPE_NORMAL = 0
        const val TYPE_LOGIN_THREE_DAY = 1
    }
}
