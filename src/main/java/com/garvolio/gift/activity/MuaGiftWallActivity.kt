/*
 * Shows the gift wall for the user in userId: it hands that id to the nav bar, level info, class
 * tab and top-one views, starts their loads, and lets each view finish the pull-refresh or
 * load-more through its listener callback. A pull-to-refresh sets refreshed and reruns initData;
 * the next tab data update uses that flag to clear and reload the activation list. On the viewer's
 * own wall it starts GiftGradeNoticeAsyncProject and sets a listener on it that decodes the
 * delivered SVGA file and opens MuaGiftLvUpDialog. onDestroy clears that listener and the decoder.
 * initData reads userId, so the injected fields must be set before onCreate runs.
 */
package com.garvolio.gift.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.http.HttpClient
import com.garvolio.embeddingpoints.util.giftWallTopClick
import com.garvolio.embeddingpoints.util.giftWallView
import com.garvolio.embeddingpoints.util.ScanCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.gift.R
import com.garvolio.gift.asyncproject.GiftGradeNoticeAsyncProject
import com.garvolio.gift.asyncproject.MuaGiftGradeNoticeCallback
import com.garvolio.gift.dialog.MuaGiftLvUpDialog
import com.garvolio.gift.view.MuaGiftActivateListView
import com.garvolio.gift.view.MuaGiftActivateTopOneView
import com.garvolio.gift.view.MuaGiftClassTabView
import com.garvolio.gift.view.MuaGiftLvInfoView
import com.garvolio.gift.view.MuaGiftNavBarView
import com.garvolio.giftnobility.entity.MuaGiftGradeNoticeEntity
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.views.svga.SvgaParseCompletion
import com.garvolio.views.utils.FileCacheUtil
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import tracking.EmbeddingPageIds
import ui.DataInitializer
import java.io.File

/**
 * 礼物墙页面。
 *
 * 相关业务功能：
 * 1. 礼物等级提示。
 * 2. 礼物等级切换。
 * 3. 礼物激活榜单。
 */
@Route(path = "/MuaGift/GiftWallActivity")
class MuaGiftWallActivity : MuaBasisActivity(), DataInitializer {

    /**
     * Log tag for the debug and info messages below.
     */
    private val tag: String = "MuaGiftWallActivity"

    /**
     * Each view lookup is lazy, so the first access fixes the value (possibly null) for the
     * activity's lifetime; touching it before the layout is inflated would cache null.
     */
    private val bgImageView: ImageView? by lazy { findViewById(R.id.iv_bg_two) }

    private val navBar: MuaGiftNavBarView? by lazy { findViewById(R.id.mgnbv_nav_bar) }
    private val refreshLayout: SmartRefreshLayout? by lazy {
        findViewById(R.id.srl_refresh)
    }
    private val appBarLayout: AppBarLayout? by lazy { findViewById(R.id.abl_layout) }

    private val lvInfoView: MuaGiftLvInfoView? by lazy { findViewById(R.id.mgliv_lv_info) }

    private val classTabView: MuaGiftClassTabView? by lazy { findViewById(R.id.mgctv_class_tab) }

    private val activateTopOneView: MuaGiftActivateTopOneView? by lazy {
        findViewById(R.id.mgatov_activate_top_one)
    }

    private val activateListView: MuaGiftActivateListView? by lazy {
        findViewById(R.id.mgalv_activate_list)
    }

    /**
     * Set only by pull-to-refresh and consumed once by onDataUpdated, so the tab load from the
     * first initData does not trigger the extra clear-and-reload.
     */
    var refreshed: Boolean = false

    // 用于播放等级升级后的svga动画
    var svgaPlayer: SvgaParseCompletion? = null

    /**
     * Stays -1L unless the intent carries key_userId; compared with HttpClient.getUid() to decide
     * whether this is the viewer's own wall.
     */
    @Autowired(name = "key_userId")
    @JvmField
    var userId: Long = -1L

    /**
     * 埋点需要，查看来源
     */
    @Autowired(name = "key_giftwall_view_source")
    @JvmField
    var viewSource: Int = ScanCodes.ViewSource.defaultViewSource()

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_gift_wall
    }

    /**
     * Listeners are attached before initData starts the loads, so their callbacks are in place to
     * finish the refresh indicator.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    /**
     * Also rerun on every pull-to-refresh, so the ids are set again, all loads restart, and on the
     * viewer's own wall the notice task and page-view event fire again.
     */
    override fun initData() {
        navBar?.setUserId(userId)
        lvInfoView?.userId = userId
        classTabView?.userId = userId

        activateTopOneView?.userId = userId
        // Completion comes back through onChanged and onDataUpdated, set in initListener.
        lvInfoView?.loadGiftWalls()
        classTabView?.loadTabs()

        //自己看自己的礼物墙 异步去获取新等级逻辑在GiftGradeNoticeAsyncProject中实现
        if (userId == HttpClient.getUid()) {
            // Results arrive through GiftGradeNoticeAsyncProject.listener, which initListener sets
            // only under this same own-wall condition.
            GiftGradeNoticeAsyncProject.start(
                this, 20000L
            )
        }

        EmbeddingPageIds.giftWallView(viewSource)
    }

    override fun initWidget() {
        GlideImageLoader.displayResourceFull(
            this@MuaGiftWallActivity,
            R.drawable.mua_bg_gift_wall_page, bgImageView,
        )
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(true)
        lvInfoView?.fragmentManager = supportFragmentManager
    }

    override fun initListener() {
        //开始进行刷新
        refreshLayout?.setOnRefreshListener {
            refreshed = true
            initData()
        }

        // 加载更多
        refreshLayout?.setOnLoadMoreListener {
            // Requests the next page with refresh(false); onListUpdated then ends it through
            // finishLoadMore when lastId is false.
            activateTopOneView?.refresh(false)
        }

        // Passes the raw offset and the summed height of the three header views, counting a
        // missing view as 0; for example, heights 300, 120 and 200 with an offset of -310 pass
        // (-310, 620).
        appBarLayout?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                navBar?.updateBackgroundAlpha(
                    verticalOffset,
                    (lvInfoView?.height ?: 0) + (classTabView?.height ?: 0) + (activateTopOneView?.height
                        ?: 0)
                )
            },
        )

        lvInfoView?.listener = object : MuaGiftLvInfoView.Listener {
            override fun onChanged() {
                refreshLayout?.finishRefresh()
            }
        }

        classTabView?.listener = object : MuaGiftClassTabView.TabListener {
            override fun onDataUpdated() {
                refreshLayout?.finishRefresh()
                // Example: pull-to-refresh sets refreshed to true, the tab reload calls this, the
                // flag resets to false, and the top-one list is cleared and reloaded from the
                // start.
                if (refreshed) {
                    refreshed = false
                    activateTopOneView?.clear()
                    activateTopOneView?.refresh(true)
                }
            }

            // A tab switch stores the tab id (it may be null) and reloads the top-one list from
            // the start.
            override fun onTabSelected(index: Int, tabId: Long?) {
                activateTopOneView?.tabId = tabId
                activateTopOneView?.refresh(true)
            }
        }

        activateTopOneView?.listener = object : MuaGiftActivateTopOneView.Listener {
            override fun onListUpdated(
                lastId: Boolean, gifts: MutableList<MuaGiftWallEntity>?,
            ) {

                activateListView?.updateList(gifts)

                // lastId true ends a pull-refresh and false ends a load-more, so the indicator
                // that started the request is the one that stops.
                if (lastId) {
                    refreshLayout?.finishRefresh()
                } else {
                    refreshLayout?.finishLoadMore()
                }

            }
        }
        if (userId == HttpClient.getUid()) {
            // The listener is held on GiftGradeNoticeAsyncProject, not on this activity, so
            // onDestroy must set it back to null.
            GiftGradeNoticeAsyncProject.listener =
                object : MuaGiftGradeNoticeCallback {
                    override fun onNoticeLoaded(
                        noticeEntity: MuaGiftGradeNoticeEntity,
                        svgaFile: File,
                        bitmap: Bitmap?,
                    ) {
                        // 展示svga和背景图
                        AppLogger.logDebug(tag, "onGiftGradeImageResFinish")
                        playLevelUpSvga(noticeEntity, svgaFile, bitmap)
                    }
                }
        }
    }

    private fun playLevelUpSvga(
        noticeEntity: MuaGiftGradeNoticeEntity,
        svgaFile: File,
        bitmap: Bitmap?,
    ) {
        AppLogger.logDebug(tag, "downLoadLvUpSVGA")
        // Skips when the activity is closing, when the entity is already marked as played, or when
        // the downloaded file is missing.
        if (isFinishing || noticeEntity.hadPlay) return
        if (!svgaFile.exists()) return
        svgaPlayer =
            SvgaParseCompletion(object : SvgaParseCompletion.SvgaLoadListener {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Decoding can finish after the activity has begun closing, so this is checked
                    // again before using supportFragmentManager.
                    if (isFinishing) return

                    AppLogger.logDebug(tag, "onComplete")
                    val fragment = MuaGiftLvUpDialog().apply {
                        this.svgaVideo = videoItem
                        this.bitmap = bitmap
                    }

                    // The entity travels as a Parcelable argument, while the decoded video and the
                    // bitmap are set directly as properties on the dialog.
                    val bundle = Bundle().apply {
                        this.putParcelable("giftUpGradeNoticeEntity", noticeEntity)
                    }
                    fragment.arguments = bundle
                    fragment.show(supportFragmentManager, "MuaGiftLvUpDialog")

                    EmbeddingPageIds.giftWallTopClick()
                }

                override fun onError() {}
            })
        // The name derived from svgaUrl is the parser's cache key, and the trailing true makes the
        // parser close the file stream after decoding.
        val svgaFileName: String = FileCacheUtil.toFileName(noticeEntity.svgaUrl)
        SVGAParser(
            ApplicationUtil.getInstance()
        ).decodeFromInputStream(
            svgaFile.inputStream(),
            svgaFileName, svgaPlayer, true
        )
    }

    override fun onDestroy() {
        AppLogger.logInfo(tag, "onDestroy")
        // Drops the listener so the async task no longer reaches this activity.
        GiftGradeNoticeAsyncProject.listener = null
        this.svgaPlayer?.let {
            it.run()
        }
        this.svgaPlayer = null
        super.onDestroy()
    }

}
