package com.belnorel.torrotia.activity

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import callback.OnItemClickListener
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.framework.utils.asString
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.framework.view.makeVisible
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.userrelation.entity.SelfDefRelationGiftVo
import com.belnorel.torrotia.R
import com.belnorel.torrotia.adapter.RelationTypeAdapter
import com.belnorel.torrotia.fragment.TorroTiaGiftSetFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.model2.ReadMarkers

@Route(path = "/relation/TorroTiaGiftSetActivity")
class TorroTiaGiftSetActivity : MuaBasisActivity() {

    /**
     * Save button, found in the base layout and shown by initViews; it starts disabled and only
     * the event handler below enables it.
     */
    private var saveView: TextView? = null
    private var relationTypeList: RecyclerView? = null
    /**
     * Held as fields so that onRelationsLoaded in the companion can fill the tab list and pager
     * through the activity reference it is given.
     */
    private var typeAdapter: RelationTypeAdapter? = null
    private var pager: ViewPager? = null
    private var pagerAdapter: MuaBaseFragmentAdapter? = null

    private val TAG: String = "TorroTiaGiftSetActivity"
    /**
     * Both IDs start at -1, so a save tap does nothing until an onRelationGiftSelect event has
     * stored positive values.
     */
    private var selectedGiftId = -1L
    private var relationId = -1L

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_mua_relation_gift_set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must run before initListener, because it creates typeAdapter and saveView; if
        // the order were swapped, the ?. calls would skip attaching both listeners without an
        // error.
        initViews()
        initListener()
        initData()
        // Registered after the views exist, so an event handled on the main thread finds saveView
        // already set.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initListener() {
        // A tap on a tab moves the pager; the pager's page listener then writes the selected
        // position back to typeAdapter.
        typeAdapter?.setOnItemClickListener(object : OnItemClickListener<String> {
            override fun onItemClick(position: Int, bean: String) {
                setPagerItem(position)
            }
        })

        saveView?.let {
            ViewUtils.setDebouncedClickListener(it) {
                AppLogger.logInfo(TAG, "mRightSaveTv clickWithTrigger: selectGiftId:$selectedGiftId, relationId:$relationId")
                // Example: if selectedGiftId is 5 and relationId is -1, the tap is only logged and
                // no save request is sent.
                if (selectedGiftId > 0 && relationId > 0){
                    UserRelationApi.saveSelfDefGift(selectedGiftId, relationId) { code, msg, data ->
                        onSaveResult(code, msg, data)
                    }
                }
            }
        }
    }

    private fun setPagerItem(position: Int) {
        pager?.currentItem = position
    }

    private fun initViews() {
        pager = findViewById(R.id.vp_tab_pages)
        typeAdapter = RelationTypeAdapter(this)
        relationTypeList = findViewById(R.id.rv_relation_type_set)

        saveView = findViewById(com.garvolio.basis.R.id.tvBgOther)
        relationTypeList?.apply {
            adapter = typeAdapter
            // Tabs scroll horizontally, with spacing set from dimension resources.
            layoutManager = LinearLayoutManager2(this.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                IntSpacingItemDecoration(
                    com.garvolio.framework.R.dimen.sw_4dp,
                    0,
                    com.garvolio.framework.R.dimen.sw_4dp,
                    com.garvolio.framework.R.dimen.sw_8dp
                )
            )
        }
        saveView?.apply {
            makeVisible()
            text = com.garvolio.resource.R.string.save.asString()
            setTextColor(ContextCompat.getColor(this@TorroTiaGiftSetActivity, R.color.mua_color_gift_set_save))
            // Stays disabled until an event reports a change, as described at
            // onRelationGiftSelect.
            isEnabled = false
        }
        setTitleText(com.garvolio.resource.R.string.relation_gift_set_title.asString())
    }

    private fun initData() {
        lifecycleScope.launch {
            // The callback passes the activity explicitly, because the companion function has no
            // instance of its own.
            UserRelationApi.listSelfDefGifts { code, msg, data ->
                onRelationsLoaded(this@TorroTiaGiftSetActivity, code, msg, data)
            }
        }
    }

    companion object {
        /**
         * Code 1 with a non-empty list builds the tabs and the pages from the same list, so tab i
         * and page i belong to the same relation.
         */
        private fun onRelationsLoaded(activity: TorroTiaGiftSetActivity, code: Int, msg: String?, data: List<SelfDefRelationGiftVo>?) {
            if (code == 1){
                // A null or empty list leaves the tabs and pager unset, with no toast; only code
                // values other than 1 show the message.
                if (!data.isNullOrEmpty()){
                    activity.typeAdapter?.setData(data.map { it.relationName })
                    activity.setupPager(data)
                }
            }else
                ToastUtils.showToast(msg)
        }

        private fun onSaveResult(code: Int, msg: String?, data: String?) {
            if (code == 1){
                ToastUtils.showToast(msg)
            }else
                ToastUtils.showToast(msg)
        }
    }

    private fun setupPager(data: List<SelfDefRelationGiftVo>) {
        // Creates one TorroTiaGiftSetFragment per relation, each given its SelfDefRelationGiftVo
        // under the "common_object" key.
        val pages = data.map { v ->
            TorroTiaGiftSetFragment().apply {
                arguments = Bundle().apply { putParcelable("common_object", v) }
            }
        }
        pagerAdapter = MuaBaseFragmentAdapter(supportFragmentManager, pages.toMutableList())
        pager?.adapter = pagerAdapter
        // Using the list size as the limit keeps every page in memory; with 3 relations the limit
        // is 3, so no page is destroyed when the user switches pages.
        pager?.offscreenPageLimit = data.size
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            // Runs on a swipe and on a tab tap, so the highlighted tab always follows the current
            // page.
            override fun onPageSelected(position: Int) {
                typeAdapter?.selectedPosition = position
                pagerAdapter?.getItem(position)?.let { f ->
                    val fragment = f as TorroTiaGiftSetFragment
                    // Asks the newly shown page to refresh its selection state.
                    fragment.updateSelectData()
                }
            }
            override fun onPageScrollStateChanged(p0: Int) {}
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationGiftSelect(event: ReadMarkers) {
        // Save is enabled only when lastAckTime differs from lastReadTime; for example, 12 and 12
        // disables it. lastAckTime is stored as the gift ID and lastSyncTime as the relation ID.
        saveView?.isEnabled = event.lastAckTime != event.lastReadTime
        selectedGiftId = event.lastAckTime
        relationId = event.lastSyncTime
        AppLogger.logInfo(TAG, "onRelationGiftSelect: selectGiftId:$selectedGiftId, relationId:$relationId")
    }
}
