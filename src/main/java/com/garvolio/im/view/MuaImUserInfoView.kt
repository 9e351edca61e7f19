/*
 * Inflates the user info layout into this view and sets a debounced click listener on the
 * to-user-info text. Child views are looked up lazily, so they resolve only after the inflate in
 * init.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R

class MuaImUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val tag = "MuaImUserInfoView"

    /**
     * These lookups succeed only after the layout is attached in init. Before that they would find
     * nothing.
     */
    private val mRootView by lazy { findViewById<ConstraintLayout>(R.id.cl_root_userinfo) }
    private val mUserNameTv by lazy { findViewById<TextView>(R.id.tv_userinfo_name) }
    private val mToUserInfoTv by lazy { findViewById<TextView>(R.id.tv_to_userinfo) }
    private val mOnlineStatusTv by lazy { findViewById<TextView>(R.id.tv_user_online_status) }
    private val mDynamicLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_user_dynamic) }

    init {
        // Passing true for attachToRoot adds the inflated layout as a child of this view, so
        // findViewById on this view can reach its ids.
        LayoutInflater.from(context).inflate(R.layout.mua_view_im_userinfo, this, true)
        initClickListeners(context)
    }

    private fun initClickListeners(context: Context) {

        mToUserInfoTv?.setDebouncedClickListener {

        }

    }

    fun reset() {
    }

}
