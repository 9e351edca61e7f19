/*
 * Shows a user's ID, special number with a remote background, family name and online state in an
 * inflated layout, reading everything from userInfoEntity. Callers assign userInfoEntity (and
 * glideWith for image loading) and then call refresh, which recomputes each row's text and
 * visibility from that entity. Tapping the ID, its copy icon or the special number copies that
 * value to the clipboard and shows a toast only when the copy succeeds. destroy only raises the
 * hadDestroy flag.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.userinfo.R
import ui.Destroyable

class MuaUserBasicInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr), Destroyable {

  private val logTag = "MuaUserBasicInfoView"

  var userInfoEntity: MuaUserInfoEntity? = null
  /**
   * Passed unchanged as the first argument of GlideImageLoader.displayUrlWithFlag when the
   * special-number background loads.
   */
  var glideWith: Any? = null

  //用户id
  private val userIdTV by lazy { findViewById<TextView>(R.id.tv_userinfo_id) }
  //用户id复制
  private val userIdCopyIV by lazy { findViewById<ImageView>(R.id.iv_userinfo_id_copy) }
  //靓号背景
  private val goodNumberBgIV by lazy {findViewById<ImageView>(R.id.iv_good_number_bg)}
  //账号root
  private val goodNumberRootCL by lazy { findViewById<View>(R.id.cl_good_number_root) }
  //账号
  private val goodNumberTV by lazy { findViewById<TextView>(R.id.tv_good_number) }
  //归属家族
  private val belongFamilyTV by lazy { findViewById<TextView>(R.id.tv_belong_family) }
  //在线状态
  private val onlineStateTV by lazy { findViewById<TextView>(R.id.tv_online_state) }

  init {
    // Inflation must come before any lazy view lookup runs, because each lazy caches its first
    // findViewById result.
    inflate(context, R.layout.mua_view_user_basic_info, this)
    initHook()

    // Safe calls mean a view missing from the layout simply gets no listener.
    userIdTV?.setDebouncedClickListener { onUserIdClick(it) }
    userIdCopyIV?.setDebouncedClickListener { onUserIdCopyClick(it) }
    goodNumberTV?.setDebouncedClickListener { onGoodNumberClick(it) }
  }

  private fun initHook() {
  }

  //当前是否已销毁
  var hadDestroy: Boolean = false

  override fun destroy() {
    // Only sets the flag; nothing in this class reads hadDestroy.
    hadDestroy = true
  }

  /**
   * Each update step reads the current userInfoEntity, so a null entity hides the family and state
   * rows and shows the ID row.
   */
  fun refresh() {
    visibility = View.VISIBLE

    updateUserIdText()
    updateGoodNumber()
    updateBelongFamily()
    updateOnlineState()
  }

  //是否有靓号
  private fun shouldShowGoodNumber() : Boolean {
    // Null entity or userInfo yields false, so the ID row shows and the special-number row hides.
    return userInfoEntity?.userInfo?.hasGoodNumber() == true
  }

  //userid复制
  private fun copyUserId() {
    if (userInfoEntity?.userInfo != null) {
      val userId = userInfoEntity?.userInfo?.userId
      val copyOk = StringUtils.copyToClipboard("" + userId)
      if (copyOk) {
        ToastUtils.showResId(com.garvolio.resource.R.string.copy_ok)
      }
    }
  }

  /**
   * 归属家族
   */
  private fun updateBelongFamily() {
    val guildName = userInfoEntity?.guildInfo?.guildName
    // Both null and empty names hide the row instead of formatting a blank name.
    if (!guildName.isNullOrEmpty()) {
      belongFamilyTV?.visibility = View.VISIBLE
      belongFamilyTV?.text = String.format(StringUtils.getStringRes(com.garvolio.resource.R.string.belong_family), guildName)
    } else {
      belongFamilyTV?.visibility = View.GONE
    }
  }

  /**
   * 靓号
   */
  private fun copyGoodNumber() {
    if (userInfoEntity?.userInfo != null) {
      // A null goodnum copies an empty string.
      val goodNumber = userInfoEntity?.userInfo?.goodnum ?: ""
      val copyOk = StringUtils.copyToClipboard(goodNumber)
      if (copyOk) {
        ToastUtils.showResId(com.garvolio.resource.R.string.copy_ok)
      }
    }
  }

  private fun updateGoodNumber() {
    try {
      // The special-number row and the ID row are shown exclusively, driven by the same
      // shouldShowGoodNumber result.
      goodNumberRootCL?.visibility = if (shouldShowGoodNumber()) View.VISIBLE else View.GONE
      goodNumberTV?.text = userInfoEntity?.userInfo?.goodnum.toString()

      val luckyNumBgUrl = userInfoEntity?.userInfo?.luckyNumBgUrl
      // With a null URL the ImageView keeps whatever it displayed before.
      if (luckyNumBgUrl != null) {
        GlideImageLoader.displayUrlWithFlag(glideWith, luckyNumBgUrl, goodNumberBgIV)
      }

      goodNumberTV?.let { with(TextViewUtil) { it.setGradientColors(arrayOf("#FFFFFC", "#DDA5FF")) } }
    } catch (e:Exception) {
      LogUtil.logErrorTagged(logTag, e.message)
    }
  }
  /**
   * id文字
   */
  private fun updateUserIdText() {
    userIdTV?.text = String.format("ID %s", userInfoEntity?.userInfo?.userId)
    // When a special number exists, both the ID text and its copy icon are hidden together.
    userIdTV?.visibility = if (shouldShowGoodNumber()) View.GONE else View.VISIBLE
    userIdCopyIV?.visibility = if (shouldShowGoodNumber()) View.GONE else View.VISIBLE
  }

  /**
   * 在线状态
   */
  private fun updateOnlineState() {
    val guildName = userInfoEntity?.guildInfo?.guildName
    val showStatus = userInfoEntity?.showStatus
    // Mapping: 0 shows offline, 2 or 4 show online, 6 shows broadcasting; any other value,
    // including null, hides the row. For example, showStatus 4 displays the online string.
    if (showStatus == 0) {
      onlineStateTV?.visibility = View.VISIBLE
      onlineStateTV?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.info_state_off_line)
    } else if (showStatus == 2 || showStatus == 4) {
      onlineStateTV?.visibility = View.VISIBLE
      onlineStateTV?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.info_state_online)
    } else if (showStatus == 6) {
      onlineStateTV?.visibility = View.VISIBLE
      onlineStateTV?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.in_the_broadcast)
    } else {
      onlineStateTV?.visibility = View.GONE
    }
    // Left padding is 10dp only when a family name exists, e.g. an empty name gives 0 padding.
    onlineStateTV?.setPadding(if (guildName.isNullOrEmpty()) 0 else DensityUtil.dpToPx(10), 0, 0, 0)
  }

  /**
   * userid点击
   * @param it TextView
   */
  private fun onUserIdClick(it: TextView) {
    // Both ID handlers ignore the clicked view and run the same copy.
    copyUserId()
  }

  /**
   * userid点击
   * @param it ImageView
   */
  private fun onUserIdCopyClick(it: ImageView) {
    copyUserId()
  }

  /**
   * 靓号点击
   * @param it TextView
   */
  private fun onGoodNumberClick(it: TextView) {
    copyGoodNumber()
  }
}
