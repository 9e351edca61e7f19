/*
 * Horizontal row, built from an inflated layout, that shows an optional icon and an optional label
 * on a rounded, colored background. The constructor only copies the XML attributes into fields.
 * The child views and background are filled in once inflation from XML finishes.
 */
package com.garvolio.views.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.views.R
import com.garvolio.views.utils.ShapeUtils

/**
 * 登录方式item
 */
class MuaLoginMethodItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rootView: View

    /**
     * These fields are declared before init, so their defaults are set first and the attribute
     * values read in init then replace them.
     */
    private var methodIcon: Drawable? = null
    private var methodText = ""
    private var bgColor = -1
    private var textColor = -1
    private var cornerRadius = 0f

    fun getMRootView() = rootView

    init {
        rootView = LayoutInflater.from(context).inflate(
            R.layout.mua_login_method_item_layout,
            this,
            true
        )
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        attrs.let {
            val array:TypedArray = context.obtainStyledAttributes(it,R.styleable.MuaLoginMethodItem)
            methodIcon = array.getDrawable(R.styleable.MuaLoginMethodItem_method_icon)
            methodText = array.getString(R.styleable.MuaLoginMethodItem_method_text) ?: ""
            bgColor = array.getColor(R.styleable.MuaLoginMethodItem_bg_color,   -1)
            textColor = array.getColor(R.styleable.MuaLoginMethodItem_text_color,   -1)
            // The corner radius is read as a plain float and falls back to 18 dp converted to
            // pixels.
            cornerRadius = array.getFloat(R.styleable.MuaLoginMethodItem_corner, ScreenUtils.dpToPx(18).toFloat() )
            // Recycling hands the TypedArray back for reuse, so it must not be read after this.
            array.recycle()
        }

    }

    private fun updateViews() {
        setBackground(ShapeUtils.createDrawable(cornerRadius, bgColor))


        val iconView = rootView.findViewById<ImageView>(R.id.login_method_icon)
        val contentView = rootView.findViewById<TextView>(R.id.login_method_content)
        // A missing icon or an empty label hides its view with GONE, so the row collapses around
        // whatever is present; the text color is applied only when a label is shown.
        if (methodIcon == null ){
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            iconView.setImageDrawable(methodIcon)
        }
        if (TextUtils.isEmpty(methodText)){
            contentView.visibility = View.GONE
        } else {
            contentView.visibility = View.VISIBLE
            contentView.text = methodText
            contentView.setTextColor(textColor)
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The views are filled here rather than in init, after the view has been inflated from
        // XML.
        updateViews()
    }
}
