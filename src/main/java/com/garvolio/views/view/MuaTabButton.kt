/*
 * A tab button laid out vertically and centered, built from styled attributes. The init block
 * reads icon ids, tip text, sizes, colours and the starting checked flag. onFinishInflate then
 * builds an icon ImageView and a tip TextView from those values, each only when its attributes are
 * present. setChecked swaps the icon and the text colour between the selected and unselected sets,
 * and loads the icon from a URL through GlideImageLoader once setIconUrls has stored one.
 */
package com.garvolio.views.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil

class MuaTabButton @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private val context: Context
    private val density: Float
    private var selectedIconId: Int = 0
    private var unselectedIconId: Int = 0
    private var tip: String? = null
    private val iconSize: Int
    private val textSize: Int
    private var selectedTextColor: Int = 0
    private var unselectedTextColor: Int = 0
    private var checked: Boolean = false
    private var iconView: ImageView? = null
    private var tipView: TextView? = null
    private var selectedIconUrl: String? = null
    private var unselectedIconUrl: String? = null

    init {
        this.context = mContext
        val dm = context.resources.displayMetrics
        density = dm.density
        val a = mContext.obtainStyledAttributes(attrs, R.styleable.MuaTabButton)
        selectedIconId = a.getResourceId(R.styleable.MuaTabButton_tbn_selected_icon, 0)
        unselectedIconId = a.getResourceId(R.styleable.MuaTabButton_tbn_unselected_icon, 0)
        tip = a.getString(R.styleable.MuaTabButton_tbn_tip)
        // getDimension returns pixels. The fallback 26f is used as pixels unchanged and then
        // truncated, and the result sets both the width and the height of the icon.
        iconSize = a.getDimension(R.styleable.MuaTabButton_tbn_icon_size, 26f).toInt()
        // The fallback 11f is also pixels; onFinishInflate applies it with COMPLEX_UNIT_PX, so it
        // is not scaled a second time.
        textSize = a.getDimension(R.styleable.MuaTabButton_tbn_text_size, 11f).toInt()
        selectedTextColor =
            a.getColor(R.styleable.MuaTabButton_tbn_text_color_select, Color.BLACK)
        unselectedTextColor =
            a.getColor(R.styleable.MuaTabButton_tbn_text_color_un_select, Color.BLACK)
        checked = a.getBoolean(R.styleable.MuaTabButton_tbn_checked, false)
        // The TypedArray must be recycled after the last read, so every attribute is copied into
        // fields before this call.
        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // Both ids are required. If either is 0, iconView stays null and setChecked skips the
        // icon.
        if (selectedIconId != 0 && unselectedIconId != 0) {
            iconView = ImageView(context)
            iconView!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
            if (checked) {
                iconView!!.setImageResource(selectedIconId)
            } else {
                iconView!!.setImageResource(unselectedIconId)
            }
            addView(
                iconView,
                LinearLayout.LayoutParams(iconSize, iconSize)
            )
        }
        // A null or empty tip leaves tipView null, and setChecked then changes only the icon.
        if (!TextUtils.isEmpty(tip)) {
            tipView = TextView(context)
            if (checked) {
                tipView!!.setTextColor(selectedTextColor)
            } else {
                tipView!!.setTextColor(unselectedTextColor)
            }
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, DensityUtil.dpToPx(1), 0, 0)
            tipView!!.setLayoutParams(params)
            tipView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            tipView!!.text = tip
            addView(tipView)
        }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            iconView?.let {
                // A non-empty URL takes precedence over the resource id, which is still passed
                // along to displayUrlWithOptions. With a null or empty URL, the resource is set
                // directly.
                if (selectedIconUrl != null && selectedIconUrl!!.isNotEmpty()) {
                    GlideImageLoader.displayUrlWithOptions(context, selectedIconUrl!!, it, selectedIconId)
                } else {
                    it.setImageResource(selectedIconId)
                }
            }
            tipView?.setTextColor(selectedTextColor)
        } else {

            iconView?.let {
                if (unselectedIconUrl != null && unselectedIconUrl!!.isNotEmpty()) {
                    GlideImageLoader.displayUrlWithOptions(context, unselectedIconUrl!!, it, unselectedIconId)
                }else{
                    it.setImageResource(unselectedIconId)
                }
            }

            tipView?.setTextColor(unselectedTextColor)
        }
    }

    /**
     * Only replaces tip, which onFinishInflate reads to decide whether to create tipView and what
     * text it shows.
     */
    fun setTextSize(text: String?) {
        tip = text
    }

    fun setIconUrls(selectedIconUrl: String?, unselectedIconUrl: String?) {
        this.selectedIconUrl = selectedIconUrl
        this.unselectedIconUrl = unselectedIconUrl
        GlideImageLoader.preloadUrl(context, selectedIconUrl)
        GlideImageLoader.preloadUrl(context, unselectedIconUrl)
        // Re-applies the current state after both URLs are preloaded, so the matching URL shows at
        // once.
        setChecked(checked)
    }

    /**
     * Stores the values only; the icon and colour shown change on the next setChecked call.
     */
    fun setSelectedStyle(color: Int, iconRes: Int) {
        selectedTextColor = color
        selectedIconId = iconRes
    }

    fun setUnselectedStyle(color: Int, iconRes: Int) {
        unselectedTextColor = color
        unselectedIconId = iconRes
    }
}
