/*
 * Shows a rotating banner of lucky-gift records, each page showing a gift's icon, name, coin value
 * and description. Callers set glideWith and giftList, then call startGiftBanner. The first call
 * starts automatic paging, and every call reloads the pages from giftList. GiftItemHolder builds
 * one page view and caches its child views, so UpdateUI can bind a record without searching for
 * them again.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.ConvenientBanner
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.giftnobility.model.MuaBoxRecordConfig
import com.garvolio.views.R

class MuaLuckyGiftWinCoinView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null): FrameLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.mua_view_lucky_gift_win_coin, this)
        initData()
        initListener()
    }

    private val tag = "MuaLuckyGiftWinCoinView"

    /**
     * Declared after init, so this lazy lookup is created only after init has run; init must not
     * touch it.
     */
    private val giftCB by lazy {
        findViewById<ConvenientBanner<MuaBoxRecordConfig>>(R.id.cb_gift)
    }

    var first = true

    var glideWith: Any? = null
    var giftList: List<MuaBoxRecordConfig>? = null

    private fun initData() {
    }

    private fun initListener() {
    }

    fun startGiftBanner() {
        if (first) {
            first = false
            // Turning starts only on the first call, with pages changing every 3000 ms.
            giftCB?.startTurning(3000)
        }
        giftCB?.setPages({ GiftItemHolder() }, giftList)
    }

    inner class GiftItemHolder : Holder<MuaBoxRecordConfig> {

        private var giftIconView: ImageView? = null
        private var giftNameView: TextView? = null
        private var giftCoinView: TextView? = null
        private var winCoinView: TextView? = null

        override fun createView(context: Context): View {
            // Inflated without a parent; the returned view is handed back to the banner.
            val view = LayoutInflater.from(context).inflate(R.layout.mua_item_lucky_gift, null)
            giftIconView = view.findViewById(R.id.iv_gift_icon)
            giftNameView = view.findViewById(R.id.tv_gift_name)
            giftCoinView = view.findViewById(R.id.tv_gift_coin)
            winCoinView =  view.findViewById(R.id.tv_win_coin)
            return view
        }

        override fun UpdateUI(context: Context, position: Int, data: MuaBoxRecordConfig) {
            GlideImageLoader.displayUrlWithFlag(
                    glideWith,
                    data.giftIcon,
                    giftIconView
            )
            giftNameView?.text = data.giftName
            giftCoinView?.text = data.coin.toString()
            winCoinView?.text =data.desc.toString()
        }

    }

}
