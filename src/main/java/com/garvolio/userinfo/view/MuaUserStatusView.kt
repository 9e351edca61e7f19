/*
 * Shows a user's name and a status label taken from a MuaUserStatusEntity. Callers set userName
 * and statusEntity, then call refreshStatus to write them into the inflated views. The
 * DataInitializer hooks are empty, so nothing updates until refreshStatus runs. resetIconMargin
 * lets callers set the status icon's top margin to zero.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.framework.utils.StringUtils
import com.garvolio.usercenter.model.MuaUserStatusEntity
import com.garvolio.userinfo.R
import ui.DataInitializer

class MuaUserStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DataInitializer {

  private val userNameTV by lazy { findViewById<TextView>(R.id.tv_user_name) }
  private val userStatusTV by lazy { findViewById<TextView>(R.id.tv_user_status_text) }
  private val userStatusIconIV by lazy { findViewById<ImageView>(R.id.iv_user_status_icon) }

  var userName: String? = null
  var statusEntity: MuaUserStatusEntity? = null

  init {
    // The layout must be inflated first, since the lazy view lookups keep their first result.
    inflate(context, R.layout.mua_view_user_status, this)
    initWidget()
    initListener()
  }


  override fun initWidget() {}

  override fun initData() {}

  override fun initListener() {}

  fun refreshStatus() {
    userNameTV?.text = userName
    // Checks run in order, so a cancelled user shows the cancel text even when blocked. Both block
    // directions map to the same string, and a null entity gives an empty label.
    userStatusTV?.text = if (statusEntity?.isUserCancel() == true) {
      StringUtils.getStringRes(com.garvolio.resource.R.string.userinfo_cancel_text)
    } else if (statusEntity?.isUserBlack() == true) {
      StringUtils.getStringRes(com.garvolio.resource.R.string.userinfo_black_list_text)
    } else if (statusEntity?.isToUserBlack() == true) {
      StringUtils.getStringRes(com.garvolio.resource.R.string.userinfo_black_list_text)
    } else {
      ""
    }
  }

  /**
   * The icon's layout params must be MarginLayoutParams or null; null leaves the margin untouched.
   */
  fun resetIconMargin() {
    (userStatusIconIV?.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin = 0
  }

}
