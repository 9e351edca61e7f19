/*
 * Shows a user-level badge and a wealth badge, each loaded from an image URL. The layout is
 * inflated in init, and the two ImageViews are found lazily on first use. setLevels sets each
 * badge's visibility and image on its own.
 */
package com.garvolio.roomcommon.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.roomcommon.R

class MuaUserWealthGradeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read on each setLevels call as the first GlideImageLoader argument, so set it beforehand.
     */
    var glideWith:Any? = null

    /**
     * Lazy so the lookup runs only after init has inflated the layout holding this id.
     */
    private val mUserLevelImageView:ImageView by lazy {
        findViewById<ImageView>(R.id.iv_user_level)
    }
    private val mWealthLevelImageView:ImageView by lazy {
        findViewById<ImageView>(R.id.iv_wealth_level)
    }

    init {
        inflate(context, R.layout.mua_view_user_wealth_labels,this)
    }


    /**
     * Each badge is handled separately: a null or empty URL hides it, and any other URL shows it
     * and loads the image.
     */
    fun setLevels(userLevelImage:String?, wealthLevelImage:String?) {
        if (userLevelImage.isNullOrEmpty()) {
            mUserLevelImageView.isVisible = false
        } else {
            mUserLevelImageView.isVisible = true
            GlideImageLoader.displayUrlWithFlag(glideWith,userLevelImage,mUserLevelImageView)
        }
        if (wealthLevelImage.isNullOrEmpty()) {
            mWealthLevelImageView.isVisible = false
        } else {
            mWealthLevelImageView.isVisible = true
            GlideImageLoader.displayUrlWithFlag(glideWith,wealthLevelImage,mWealthLevelImageView)
        }
    }
}
