/*
 * Shows a medal count and a horizontal strip of at most three medals, and opens the medal page for
 * userId when the view or any medal is clicked. Callers set userId, medalWall and glideWith, then
 * call updateMedalView to push them into the views and the adapter.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.provider.router.UserRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.MedalWallAdapter

class MauUserAchievementsMedalView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val medalCountTV: TextView? by lazy { findMedalCountView() }
    private val medalRV: RecyclerView? by lazy { findMedalRecyclerView() }

    private var medalAdapter: MedalWallAdapter? = null

    var userId: Long = -1L
    var medalWall: List<MuaMedalWallItemEntity>? = null
    var glideWith: Any? = null

    init {
        inflate(context, R.layout.mua_view_user_achievements_medal, this)
        // initRecyclerView must run before setupListeners: the adapter it creates is the one that
        // receives the click listener, and a null adapter would skip that silently.
        initRecyclerView()
        setupListeners()
    }

    private fun findMedalCountView(): TextView? =
        findViewById<TextView>(R.id.tv_medal_count)

    private fun findMedalRecyclerView(): RecyclerView? =
        findViewById<RecyclerView>(R.id.rv_medal)


    private fun initRecyclerView() {
        medalAdapter = MedalWallAdapter(context)

        medalRV?.apply {
            // 不使用条目动画
            itemAnimator = null

            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                IntSpacingItemDecoration(
                    0,
                    com.garvolio.framework.R.dimen.sw_2dp,
                )
            )
            adapter = medalAdapter
        }
    }


    private fun setupListeners() {
        this.setDebouncedClickListener {
            openAchievements()
        }
        medalAdapter?.listener = object : MedalWallAdapter.OnMedalClickListener {
            override fun onItemClick(position: Int, entity: MuaMedalWallItemEntity?) {
                openAchievements()
            }
        }
    }


    private fun openAchievements() {
        // -1 is the unset value, so clicks that come before userId is assigned do nothing.
        if (userId == -1L) return
        UserRouter.INSTANCE.openMedal(context, userId)
    }

    fun updateMedalView() {
        this.visibility = View.VISIBLE

        val total = medalWall?.size ?: 0
        // The count shows the full total while the strip gets at most three: 5 medals show "5" and
        // the first 3, and a null list shows "0" and passes null to setData.
        val showCount = minOf(total, 3)

        medalCountTV?.text = total.toString()

        // The stored glideWith is handed to the adapter as its tag on every update.
        medalAdapter?.tag = glideWith
        medalAdapter?.setData(medalWall?.subList(0, showCount))
    }
}
