/*
 * Shows four label-and-count pairs (attention, fans, friend, visitor) for one user and turns taps
 * on them into list navigation through UserRouter. Callers set userInfoEntity and myPage, then
 * call updateCounts to show the view and fill in the counts. Click handlers are bound once in
 * init, but they read the fields when tapped, so later changes to either field still take effect.
 * The first three pairs open the friend list with a type code, and the visitor pair opens the
 * visitor list.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.UserRouter
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.userinfo.R

class MuaUserSocialDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Only openList checks this flag.
   */
  var myPage: Boolean = false
  /**
   * Read at tap time and by updateCounts.
   */
  var userInfoEntity: MuaUserInfoEntity? = null

  private val attentionTitleTV by lazy { findViewById<TextView>(R.id.tv_attention_title) }
  private val attentionCountTV by lazy { findViewById<TextView>(R.id.tv_attention_count) }
  private val fansTitleTV by lazy { findViewById<TextView>(R.id.tv_fans_title) }
  private val fansCountTV by lazy { findViewById<TextView>(R.id.tv_fans_count) }
  private val friendTitleTV by lazy { findViewById<TextView>(R.id.tv_friend_title) }
  private val friendCountTV by lazy { findViewById<TextView>(R.id.tv_friend_count) }
  private val visitorTitleTV by lazy { findViewById<TextView>(R.id.tv_visitor_title) }
  private val visitorCountTV by lazy { findViewById<TextView>(R.id.tv_visitor_count) }

  init {
    // Inflation must come before bindClickListeners, because each lazy view lookup keeps whatever
    // findViewById returned on first access.
    inflate(context, R.layout.mua_view_user_social_data, this)
    initViews()
    bindClickListeners()
  }

  private fun initViews() {
  }

  private fun bindClickListeners() {
    // 关注
    attentionTitleTV?.setDebouncedClickListener { openList(1) }
    // The title and the count share one handler, so tapping either opens the list with type 1.
    attentionCountTV?.setDebouncedClickListener { openList(1) }

    // 粉丝
    fansTitleTV?.setDebouncedClickListener { openList(2) }
    fansCountTV?.setDebouncedClickListener { openList(2) }

    // 好友
    friendTitleTV?.setDebouncedClickListener { openList(3) }
    friendCountTV?.setDebouncedClickListener { openList(3) }

    // 访客
    visitorTitleTV?.setDebouncedClickListener {
      // The visitor list opens only when the shown user's id equals MuaHttpClient.getUid(), whatever
      // myPage says.
      if (!isSelf()) return@setDebouncedClickListener
      // If userInfo is missing, the id passed is null.
      UserRouter.INSTANCE.openVisitorList(context, userInfoEntity?.userInfo?.userId)
    }
    visitorCountTV?.setDebouncedClickListener {
      if (!isSelf()) return@setDebouncedClickListener
      UserRouter.INSTANCE.openVisitorList(context, userInfoEntity?.userInfo?.userId)
    }
  }

  /**
   * 刷新订阅数据
   */
  fun updateCounts() {
    // String templates turn a null entity or a null count into the text "null". For example,
    // calling this before userInfoEntity is set shows "null" in all four counts.
    visibility = VISIBLE
    // 关注
    attentionCountTV?.text = "${userInfoEntity?.attentionNum}"
    // 粉丝
    fansCountTV?.text = "${userInfoEntity?.fansNum}"
    // 好友
    friendCountTV?.text = "${userInfoEntity?.chummyNumber}"
    // 访客
    visitorCountTV?.text = "${userInfoEntity?.visitorNum}"
  }

  /**
   * 判断是否是我自己页面
   *
   */
  fun isMyPage(): Boolean = myPage

  /**
   * Compares with ==, so this is an equals check between the shown user's id and the session uid.
   */
  private fun isSelf(): Boolean =
      userInfoEntity?.userInfo?.userId == MuaHttpClient.getUid()

  /**
   *  打开关注
   *  @param type 1关注 2粉丝 3好友
   */
  private fun openList(type: Int) {
    // Does nothing unless userInfo is present and myPage is true. For example, fans on another
    // user's page (myPage false) is ignored.
    if (userInfoEntity?.userInfo != null && myPage) {
      UserRouter.INSTANCE.openFriendList(context, userInfoEntity?.userInfo?.userId, type, false)
    }
  }
}
