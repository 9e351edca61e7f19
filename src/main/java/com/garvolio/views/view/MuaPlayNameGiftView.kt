/*
 * Shows a rotating banner of gift entries, each drawn by PlayNameGiftHolder either as a play-name
 * entry or as a gift with its price. Callers set glideWith and giftList, then call startBanner.
 * That call starts auto-turning only the first time and reloads the pages from giftList every
 * time.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.giftnobility.entity.MuaPlayNameGiftEntity
import com.garvolio.views.R
import com.bigkoo.convenientbanner.holder.Holder
import ui.WidgetInitializer

class MuaPlayNameGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), WidgetInitializer {

    private val TAG = "MuaPlayNameGiftView"
    /**
     * Resolved lazily, so the lookup happens after init has inflated the layout that holds
     * cb_gift.
     */
    private val giftBanner by lazy { findViewById<ConvenientBanner<MuaPlayNameGiftEntity>>(R.id.cb_gift) }
    var glideWith: Any? = null
    var giftList: MutableList<MuaPlayNameGiftEntity>? = null
    /**
     * Guards startTurning so that repeated startBanner calls only refresh the pages.
     */
    var isFirst = true

    fun startBanner() {
        if (isFirst) {
            isFirst = false
            // Pages advance every 3000 ms.
            giftBanner?.startTurning(3000)
        }
        // giftList is read at call time, so it must be set before this call; the lambda supplies
        // new holder instances to the banner.
        giftBanner?.setPages({ PlayNameGiftHolder() }, giftList)
    }

    init {
        // Inflates into this FrameLayout itself, which the lazy giftBanner lookup depends on.
        View.inflate(context, R.layout.mua_view_play_name_gift, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
    }

    override fun initListener() {
    }

    /**
     * It is an inner class so it can read glideWith from the enclosing view.
     */
    inner class PlayNameGiftHolder : Holder<MuaPlayNameGiftEntity> {
        private var giftRoot: View? = null
        private var giftIcon: ImageView? = null
        private var giftNameText: TextView? = null
        private var coinText: TextView? = null
        private var playNameRoot: View? = null
        private var playNameIcon: ImageView? = null
        private var playNameText: TextView? = null
        override fun createView(context: Context): View {
            // Inflated with a null parent; the child views are cached in fields for UpdateUI to
            // fill.
            val view: View = LayoutInflater.from(context).inflate(R.layout.mua_item_play_name_gift, null)
            giftRoot = view.findViewById(R.id.llGiftRoot)
            giftIcon = view.findViewById(R.id.iv_gift_icon)
            giftNameText = view.findViewById(R.id.tv_gift_name)
            coinText = view.findViewById(R.id.tv_gift_coin)
            playNameRoot = view.findViewById(R.id.llPlayNameGiftRoot)
            playNameIcon = view.findViewById(R.id.iv_play_name_gift_icon)
            playNameText = view.findViewById(R.id.tv_play_name_gift_name)
            return view

        }

        override fun UpdateUI(context: Context, position: Int, data: MuaPlayNameGiftEntity) {
            // isPlayNameUser picks which of the two sections is made visible and filled.
            if (data.isPlayNameUser()) {
                playNameRoot?.visibility = View.VISIBLE
                GlideImageLoader.displayUrlWithFlag(glideWith, data.playImg, playNameIcon)
                playNameText?.text = data.playName
            } else {
                // Gift entries reuse playImg and playName for the icon and name, and add price as
                // plain text.
                giftRoot?.visibility = View.VISIBLE
                GlideImageLoader.displayUrlWithFlag(glideWith, data.playImg, giftIcon)
                giftNameText?.text = data.playName

                coinText?.text = data.price.toString()
            }
        }
    }
}
