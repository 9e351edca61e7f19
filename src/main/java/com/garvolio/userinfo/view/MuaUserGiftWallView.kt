/*
 * Shows a user's gift wall summary: assigning userId requests the wall data, and a successful
 * reply is stored and drawn into a medal icon, level texts, a count and a horizontal list of at
 * most three gifts. The lazy view lookups depend on the layout inflated in init. The adapter must
 * exist before its listener is attached, so initRecyclerView runs before initClickListeners.
 * Tapping the whole view or any gift item opens the full gift wall for the current userId.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.embeddingpoints.util.ScanCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.giftnobility.entity.MuaGiftUserGiftWallsEntity
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.provider.router.GiftRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.GiftWallAdapter
import RelationProviders.AdProviderHolder
import api.GradeNoticeApi

class MuaUserGiftWallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val giftMedalIV by lazy { findViewById<ImageView>(R.id.iv_gift_medal) }
    private val giftLVTV by lazy { findViewById<TextView>(R.id.tv_gift_lv) }
    private val giftLVNameTV by lazy { findViewById<TextView>(R.id.tv_gift_lv_name) }
    private val giftCountTV by lazy { findViewById<TextView>(R.id.tv_gift_count) }
    private val giftRV by lazy { findViewById<RecyclerView>(R.id.rv_gift) }

    private var giftWallAdapter: GiftWallAdapter? = null

    /**
     * Setting the user loads their gift wall.
     */
    var userId: Long = -1
        set(value) {
            field = value
            // The request starts inside the setter, so glideWith must be set before userId to be
            // passed to it; every assignment, even of the same id, sends a new request.
            getGiftWalls()
        }
    var viewSource: Int = ScanCodes.Source.getScanSource()
    var giftWallsEntity: MuaGiftUserGiftWallsEntity? = null
    var glideWith: Any? = null

    init {
        inflate(context, R.layout.mua_view_user_gift_wall, this)

        initRecyclerView()
        initClickListeners()
    }

    private fun getGiftWalls() {
        // Only code 1 with a non-null response updates the view; any other reply leaves the
        // previous entity, the texts and the visibility untouched.
        GradeNoticeApi.loadGiftWalls(glideWith, userId) { code, message, response ->
            when (code == 1 && response != null) {
                true -> {
                    giftWallsEntity = response
                    refreshView()
                }
                false -> {
                }
            }
        }
        // This runs right after the request is sent, whatever the request's result turns out to
        // be.
        AdProviderHolder.getGiftProvider()?.startGiftGradeNotice(context, userId)
    }

    private fun initRecyclerView() {
        giftWallAdapter = GiftWallAdapter(context)
        giftRV?.let {
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.addItemDecoration(
                IntSpacingItemDecoration(
                    0,
                    com.garvolio.framework.R.dimen.sw_2dp
                )
            )
            it.adapter = giftWallAdapter
        }
    }

    private fun initClickListeners() {
        // Both click paths return without routing while userId still holds its default of -1.
        this.setDebouncedClickListener {
            if (userId == -1L) {
                return@setDebouncedClickListener
            }
            GiftRouter.INSTANCE.openGiftWall(context, userId, viewSource)
        }

        giftWallAdapter?.listener = object : GiftWallAdapter.OnGiftClickListener {
            override fun onItemClick(pos: Int, entity: MuaGiftWallEntity?) {
                if (userId == -1L) {
                    return
                }
                GiftRouter.INSTANCE.openGiftWall(context, userId, viewSource)
            }
        }
    }

    fun refreshView() {
        // Entries with totalNum 0 or less are dropped before the cut to three, so they never take
        // one of the shown slots.
        val gifts = giftWallsEntity?.qryHasReceiveGiftVos?.filter {
            it.totalNum > 0
        }

        // The label uses lightQuantity, not the list size: with lightQuantity 5 and two gifts left
        // after filtering, the label reads 5, showCount is 3 and subList(0, min(3, 2)) passes both
        // gifts.
        val count = giftWallsEntity?.lightQuantity ?: 0
        // At most three gifts are shown
        val showCount = if (count <= 3) count else 3

        // The view is made visible on every refresh, including when giftWallsEntity is null and
        // the texts fall back to "LV.null" and "0".
        this.visibility = VISIBLE

        GlideImageLoader.displayUrlWithFlag(
            glideWith,
            giftWallsEntity?.giftWallIcon,
            giftMedalIV
        )
        giftLVTV?.text = "LV.${giftWallsEntity?.giftWallLevel}"
        giftLVNameTV?.text = giftWallsEntity?.levelName
        giftCountTV?.text = "$count"

        giftWallAdapter?.let {
            // The adapter gets the same glideWith as its tag before the new list is set.
            it.tag = glideWith
            it.setData(gifts?.let { list -> list.subList(0, minOf(showCount, list.size)) })
        }
    }
}
