/*
 * Shows a pager of recommended users loaded from the online-user API, with a holder view for the
 * empty and error states. Construction inflates the layout, builds the adapter and then attaches
 * listeners to it. That order matters because initListener sets its listener on the adapter that
 * setupViewPager creates. requestRecommendUsers fills the adapter and switches between the content
 * and the holder, and the holder's retry calls it again.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.pager.scale.ViewPager2ScaleTransformer
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.useronline.OnlineUserApi
import com.garvolio.useronline.entity.MuaUserOnlineGoodDynamicEntity

/**
 * 推荐用户，这个view 绑定了数据源
 */
class MuaRecommendUsersView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ui.WidgetInitializer {

    private val logTag = "MuaRecommendUserView"

    /**
     * Resolved on first access, which comes after the init block's inflate. It is null if the
     * layout lacks the id, so every use goes through a safe call.
     */
    private val holderView: com.garvolio.views.view.MuaHolderView? by lazy {
        findViewById<com.garvolio.views.view.MuaHolderView?>(
            com.garvolio.userinfo.R.id.mhv_holder
        )
    }
    private val titleTV: TextView? by lazy {
        findViewById<TextView?>(com.garvolio.userinfo.R.id.tv_title)
    }
    private val subTitleTV: TextView? by lazy {
        findViewById<TextView?>(com.garvolio.userinfo.R.id.tv_sub_title)
    }

    private val recommendUserVP2: ViewPager2? by lazy {
        findViewById<androidx.viewpager2.widget.ViewPager2?>(com.garvolio.userinfo.R.id.vp2_recommend_users)
    }

    /**
     * Handed to the adapter as its tag on each successful load, so it must be set before
     * requestRecommendUsers for the load to pick it up.
     */
    var glideWith: Any? = null

    private var adapter: com.garvolio.userinfo.adapter.RecommendUserPageAdapter? = null


    init {
        inflate(context, com.garvolio.userinfo.R.layout.mua_view_recommend_user, this)
        initWidget()
        initListener()
    }

    private fun setupViewPager() {
        adapter = com.garvolio.userinfo.adapter.RecommendUserPageAdapter(this.context)
        adapter?.context = context
        // 预加载相邻页
        recommendUserVP2?.offscreenPageLimit = if (DeviceUtil.isHeapLowMemory()) 1 else 2
        recommendUserVP2?.setPageTransformer(ViewPager2ScaleTransformer())
        recommendUserVP2?.adapter = adapter
    }

    private fun setContentVisible(show: Boolean) {
        AppLogger.logInfo(logTag, "show=$show")
        val visible = if (show) View.VISIBLE else View.GONE
        titleTV?.visibility = visible
        subTitleTV?.visibility = visible
        recommendUserVP2?.visibility = visible
    }

    fun requestRecommendUsers() {
        OnlineUserApi.fetchOnlineGoodDynamicUsers(context) { code, message, userList ->
            AppLogger.logInfo(logTag, "code=$code")
            // Only code 1 counts as success; any other code hides the content and shows the
            // network error.
            when (code == 1) {
                true -> {
                    // 根据数据量显隐主内容：仅有数据时显示标题与卡片
                    if (userList.isNullOrEmpty()) {
                        holderView?.showEmpty()
                        setContentVisible(false)
                    } else {
                        holderView?.hide()
                        setContentVisible(true)
                    }
                    // The tag is refreshed on every successful load, including an empty one,
                    // before the new list is handed over.
                    this.adapter?.tag = glideWith
                    this.adapter?.setData(userList)
                }

                false -> {
                    setContentVisible(false)
                    // The flag passed here is false only for code -99 and true for every other
                    // failing code.
                    holderView?.showNetworkError(code != -99)
                }
            }
        }

    }

    private fun removeRecommendUser(
        index: Int, removedEntity: MuaUserOnlineGoodDynamicEntity?
    ) {
        try {
            // A null entity has no uid to match against, so nothing is removed.
            if (null == removedEntity) return
            val userList = adapter?.getData()
            val iterator = userList?.iterator()
            // Counts only the rows that are kept, so it stays equal to the current adapter
            // position. Example: removing A from [A, B, A] removes the first A at 0 and moves past
            // B to 1. The second A is then removed at 1, which is where it sits in the shortened
            // [B, A].
            var position = 0
            while (null != iterator && iterator.hasNext()) {
                val muaUserOnlineGoodDynamicEntity = iterator.next()
                // Removes every entry with a matching uid, each notified at its current position
                // (the bound index goes stale once earlier rows are removed).
                if (muaUserOnlineGoodDynamicEntity.user?.uid == removedEntity.user?.uid) {
                    iterator.remove()
                    adapter?.notifyItemRemoved(position)
                } else {
                    position++
                }
            }
        } catch (e: Exception) {
            // An exception is logged and swallowed, so rows already removed and notified stay
            // removed.
            AppLogger.logErrorTagged(logTag, e.message)
        }
    }


    override fun initWidget() {
        setupViewPager()

    }

    override fun initListener() {
        adapter?.listener = object : com.garvolio.userinfo.view.MuaRecommendUserItemView.OnItemActionListener {
            override fun onFollowChanged(
                position: Int, entity: MuaUserOnlineGoodDynamicEntity?
            ) {
            }

            override fun onNotInterested(
                position: Int, entity: MuaUserOnlineGoodDynamicEntity?
            ) {
                // Matching goes by the entity's user uid, not by the position passed in.
                removeRecommendUser(index = position, removedEntity = entity)
            }
        }

        holderView?.setListener(object : com.garvolio.views.view.MuaHolderView.OnRetryListener {
            override fun onRetry() {
                requestRecommendUsers()
            }
        })
    }
}
