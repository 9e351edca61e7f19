/*
 * Shows the top-one sender for a gift tab and loads that tab's received gifts page by page,
 * caching them per tab. refresh either replays the cache or calls GradeNoticeApi. Each accepted
 * response updates giftWallTabBossVo, redraws through updateViews and hands the accumulated list
 * to listener. receiveEntities and giftCounts are filled together and emptied together by clear.
 * Set tabId and userId before calling refresh.
 */
package com.garvolio.gift.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.gift.R
import com.garvolio.giftnobility.entity.MuaGiftHasReceiveEntity
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.views.utils.SvgaAttributeBuilder
import com.opensource.svgaplayer.SVGAImageView
import api.GradeNoticeApi
import ui.WidgetInitializer

/**
 * 礼物 自己送礼Top 热度榜
 */
class MuaGiftActivateTopOneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    var tabId: Long? = null
    var userId: Long? = null  //透传
    var listener: Listener? = null
    var giftWallTabBossVo: MuaGiftHasReceiveEntity.TabBossVo? = null  //Top1

    private val rankTextTV: TextView? by lazy { findViewById(R.id.tv_rank_text) }
    private val userNameTV: TextView? by lazy { findViewById(R.id.tv_username) }
    private val sendGiftTotalTV: TextView? by lazy { findViewById(R.id.tv_send_gift_total) }  //热度与图标
    private val sendGiftTotalCoinTV: TextView? by lazy { findViewById(R.id.tv_send_gift_total_coin) }  //送礼热度
    private val topOneSIV: SVGAImageView? by lazy { findViewById(R.id.svgaiv_top_one) }  //svg头像

    //<tabId, 已点亮礼物>
    private val receiveEntities: HashMap<Long, MuaGiftHasReceiveEntity> = HashMap()
    //<tabId, 分页>
    private val giftCounts: HashMap<Long, Int> = HashMap()

    init {
        inflate(context, R.layout.mua_view_gift_activate_top_one, this)
        initWidget()
        initListener()
    }

    /**
     * Drops the cached pages and the top-one record for every tab, so the next refresh of any tab
     * starts again from page 1.
     */
    fun clear() {
        giftWallTabBossVo = null
        giftCounts.clear()
        receiveEntities.clear()
    }

    /**
     * 重设列表
     * isRefresh 是否刷新
     */
    fun refresh(isRefresh: Boolean) {
        // Without a tabId, nothing is loaded or shown.
        val tabId = tabId ?: return

        // A refresh of a tab that is already cached replays the stored list and boss record
        // without a network call.
        if (isRefresh && receiveEntities.containsKey(tabId)) {
            giftWallTabBossVo = receiveEntities[tabId]?.giftWallTabBossVo
            updateViews()

            listener?.onListUpdated(isRefresh, receiveEntities[tabId]?.qryHasReceiveGiftVos)  //列表显示已激活礼物列表
            return
        }

        // The next page is one past the last stored page. A tab first loaded as page 1 requests
        // page 2 on refresh(false), and an uncached tab starts at 1.
        val page: Int = if (giftCounts.containsKey(tabId)) {
            1 + (giftCounts[tabId] ?: 1)
        } else {
            1
        }

        // The lambda keeps the tabId captured at call time, and the response is dropped if
        // this.tabId has changed since, so a late reply cannot overwrite another tab.
        GradeNoticeApi.queryReceiveGifts(context, tabId, userId, page) { code: Int, msg: String?, entity: MuaGiftHasReceiveEntity? ->
            if (tabId == this.tabId) {
                if (code == 1 && entity != null) {
                    giftWallTabBossVo = entity.giftWallTabBossVo
                    updateViews()

                    // The first response for a tab becomes the cache entry, and its list is the
                    // one that later pages append into.
                    if (!receiveEntities.containsKey(tabId)) {
                        receiveEntities[tabId] = entity
                        giftCounts[tabId] = page
                    } else {
                        // Only a non-empty later page advances the stored page. An empty page 2
                        // leaves giftCounts at 1, so the next call asks for page 2 again.
                        if (!isRefresh && !entity.qryHasReceiveGiftVos.isNullOrEmpty() && entity.qryHasReceiveGiftVos != null) {
                            //分页累加
                            receiveEntities[tabId]?.qryHasReceiveGiftVos?.addAll(entity.qryHasReceiveGiftVos!!)

                            //记录第几页
                            giftCounts[tabId] = page
                        }
                    }

                    listener?.onListUpdated(isRefresh, receiveEntities[tabId]?.qryHasReceiveGiftVos)  //列表显示已激活礼物列表
                } else {
                    // A failed code or a null entity hides the whole view, and the listener is not
                    // called.
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Visibility is decided first from whether a top-one record exists, and the child views are
     * then filled from that same record.
     */
    fun updateViews() {
        //无Top1数据时隐藏
        visibility = if (giftWallTabBossVo == null) View.GONE else View.VISIBLE

        rankTextTV?.let {
            // with brings TextViewUtil's setGradientColors into scope. Start and end share x 0, so
            // the gradient runs vertically over the sw_14dp height.
            with(TextViewUtil) {
                it.setGradientColors(
                    colors = arrayOf("#25124E", "#5053FF"),
                    startPoint = PointF(0f, 0f),
                    endPoint = PointF(0f, ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_14dp).toFloat())
                )
            }
            it.visibility = View.VISIBLE
        }
        userNameTV?.let { it.text = giftWallTabBossVo?.username }
        sendGiftTotalTV?.let {
            //有数据显示
            it.visibility = View.VISIBLE
        }
        sendGiftTotalCoinTV?.let { it.text = giftWallTabBossVo?.contributionValue.toString() }
        topOneSIV?.let {
            topOneSIV?.loops = 0
            SVGAUtil.loadUrl(giftWallTabBossVo?.svgaUrl,
                    it,
                    SvgaAttributeBuilder.buildSvgaFromAttributes(null, giftWallTabBossVo?.imageAttributes))
        }
    }

    override fun initWidget() {

    }

    override fun initListener() {

    }

    /**
     * Receives the tab's whole accumulated gift list after each replay or accepted response,
     * together with the refresh flag that was passed in.
     */
    interface Listener {
        fun onListUpdated(isRefresh: Boolean, gifts: MutableList<MuaGiftWallEntity>?)
    }
}
