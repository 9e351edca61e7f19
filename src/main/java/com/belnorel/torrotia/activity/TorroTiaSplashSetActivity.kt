/*
 * Lets the user choose a launch-screen item from the backpack of the user passed in the
 * "key_to_userId" extra, preview it in a scaled ViewPager, and set or cancel it as the dressed
 * one. The backpack query fills the adapter and picks the first selection. Page swipes, the load
 * result and the save result each update selectedVos and then refresh the name texts and the
 * button. Saving sends the selected icon id, or 0 when that item is already dressed. On success
 * the dressed flags are updated locally instead of reloading the backpack.
 */
package com.belnorel.torrotia.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import app.pager.scale.ViewPagerScaleTransformer
import backpack.BackpackApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.backpack.entity.MuaAdornBackpackDto
import com.garvolio.backpack.entity.MuaBackDataVos
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.utils.FileCacheUtil
import com.garvolio.views.view.MuaHolderView
import com.belnorel.torrotia.R
import com.belnorel.torrotia.adapter.SplashPagerAdapter
import ui.DataInitializer
import com.garvolio.basis.R as BasisR
import com.garvolio.framework.R as FR
import com.garvolio.resource.R as ResR
import com.garvolio.views.R as ViewsR

@Route(path = "/relation/TorroTiaSplashSetActivity")
class TorroTiaSplashSetActivity : MuaBasisActivity() ,DataInitializer{

    /** 中间预览页背包数据 */
    private var adapter: SplashPagerAdapter? = null
    /** 被设置的人 */
    private var toUserId: Long = 0L
    /** 当前选中的启动页 */
    private var selectedVos: MuaBackDataVos? = null
    /**
     * Created on the first save and reused for every later save.
     */
    private var loadingDialog: Dialog? = null

    private val titleView: TextView? by lazy { findViewById(BasisR.id.titleView) }
    private val scrollRoot: View? by lazy { findViewById(R.id.nsv_splash_root) }
    private val holderView: MuaHolderView? by lazy { findViewById(R.id.mhv_holder) }
    private val pager: ViewPager? by lazy { findViewById(R.id.vp_splash_pages) }
    private val cpNamesView: TextView? by lazy { findViewById(R.id.tv_splash_cp_names) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_splash_name) }
    private val nextView: TextView? by lazy { findViewById(R.id.tv_next) }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_relation_splash_set
    }

    /**
     * Widgets come first so the adapter exists before listeners use it and before the load fills
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    override fun initWidget() {
        titleView?.text = getString(ResR.string.chat_set_splash_set)
        adapter = SplashPagerAdapter(this).apply {
            imageRequester = this@TorroTiaSplashSetActivity
        }
        adapter?.viewPager = pager
        pager?.adapter = adapter
        pager?.pageMargin = ScreenUtils.getDimenPixelSize(FR.dimen.sw_21dp)
        pager?.setPageTransformer(false, ViewPagerScaleTransformer())
        holderView?.showLoading()
    }

    override fun initListener() {
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The position indexes the filtered list that the load handed to the adapter.
                selectedVos = adapter?.backDataList?.get(position)
                refreshNameViews()
                refreshButtonState()
            }
        })
        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadBackpack()
            }
        })
        nextView?.setDebouncedClickListener {
            saveDress()
        }
    }

    override fun initData() {
        toUserId = intent.getLongExtra("key_to_userId", 0)
        loadBackpack()
    }

    /** 查询可用的启动页背包数据 */
    private fun loadBackpack() {
        // Success needs status 1 and a non-null backpack. Any other result shows the message and
        // the network-error holder, whose flag is false only when the status is -99.
        BackpackApi.queryBackpack(BackpackApi.queryType,toUserId){status, msg, backPack ->
            when (status == 1 && backPack != null) {
                true -> {
                    // Entries whose iconId is 0 or less are dropped, so any id later saved from
                    // this list is positive.
                    val backDataList = backPack?.vos?.filter {
                        it.iconId > 0L
                    }
                    if (backDataList.isNullOrEmpty()) {
                        holderView?.showEmpty()
                        scrollRoot?.isVisible = false
                        nextView?.isVisible = false
                    } else {
                        holderView?.hide()
                        // The preview is kept invisible rather than gone while the pager receives
                        // data, and is shown only after the delayed jump to the selected page.
                        scrollRoot?.visibility = View.INVISIBLE
                        nextView?.isVisible = true
                        // Sets the offscreen limit to the list size, so every page stays attached
                        // at once.
                        pager?.offscreenPageLimit = backDataList.size
                        adapter?.updateBackDataList(backDataList)
                        // Picks the first dressed entry. For flags [false, true, false] the index
                        // is 1. If nothing is dressed and no selection exists yet, index 0 is
                        // used.
                        var selectedIndex = -1
                        for (index in backDataList.indices) {
                            if (backDataList[index].dressFlag) {
                                selectedIndex = index
                                selectedVos = backDataList[index]
                                break
                            }
                        }
                        if(selectedVos==null&&backDataList.size>0){
                            selectedIndex = 0
                            selectedVos = backDataList[0]
                        }
                        if (selectedIndex > -1) {
                            // The 100 ms delay gives the pager time to take the new data before
                            // jumping to the page without animation.
                            pager?.postDelayed({
                                scrollToSelected(selectedIndex)
                            }, 100)
                        }
                        refreshNameViews()
                        refreshButtonState()
                    }
                }
                false -> {
                    ToastUtils.showToast(msg)
                    holderView?.showNetworkError(status != -99)
                }
            }
        }
    }

    /** 滚动到当前启动页并显示预览区域 */
    private fun scrollToSelected(index: Int) {
        pager?.setCurrentItem(index, false)
        scrollRoot?.isVisible = true
    }

    /** 刷新当前启动页的CP名称与名称文本 */
    private fun refreshNameViews() {
        // Only the first text attribute is shown. A null or empty list hides the view but keeps
        // its space.
        val count = selectedVos?.textAttributes?.size ?: 0
        if (count > 0) {
            cpNamesView?.isVisible = true
            cpNamesView?.text = selectedVos?.textAttributes?.get(0)?.text
        } else {
            cpNamesView?.visibility = View.INVISIBLE
        }
        nameView?.text = selectedVos?.iconName
    }

    /** 保存当前启动页 */
    private fun saveDress() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createMessageDialog(this, getString(ResR.string.save_loading))
        }
        loadingDialog?.show()
        // With nothing selected this is 0, which matches no entry in the filtered list.
        val saveId = selectedVos?.iconId ?: 0L
        val dto = MuaAdornBackpackDto().apply {
            // For a selected item with id 42, an undressed item sends [42] to set it. An already
            // dressed item sends [0] to cancel it. In both cases saveId stays 42 so the callback
            // can find that item.
            iconIds= listOf(if (selectedVos?.dressFlag == true) 0L else saveId)
            iconType=BackpackApi.queryType
            toUid = toUserId
        }
        BackpackApi.adornBackpack(dto){ status, msg, backPack ->
            loadingDialog?.dismiss()
            when (status == 1 && backPack != null) {
                true -> {
                    // The item with the saved id has its flag flipped, so setting makes it true
                    // and cancelling makes it false. Every other item is cleared. The adapter page
                    // states are updated to match.
                    adapter?.backDataList?.indices?.forEach {
                        adapter?.backDataList?.get(it)?.let { vos ->
                            if (vos.iconId == saveId) {
                                vos.dressFlag = !vos.dressFlag
                                if (vos.dressFlag) {
                                    selectedVos = vos
                                    // Runs only when the item has just become dressed.
                                    playSvgaSplash()
                                }
                                adapter?.setPageSelected(it, vos.dressFlag)
                            }else{
                                vos.dressFlag=false
                                adapter?.setPageSelected(it, false)
                            }
                        }
                    }
                    refreshButtonState()
                }
                false -> {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    /** 如果当前启动页是动图 则下载缓存 */
    private fun playSvgaSplash() {
        selectedVos?.let {
            if (it.isSvgaSplash()) {
                // The cache key joins the URL with this activity's hash code.
                FileCacheUtil.downloadToCache(it.swfUrl, FileCacheUtil.toFileName(it.swfUrl), "${it.swfUrl}${hashCode()}", null)
            }
        }
    }

    /** 刷新下一步按钮状态与样式 */
    private fun refreshButtonState() {
        // Follows the dressed flag of the current selection. A dressed item shows the cancel text
        // and background, and any other case, including no selection, shows the confirm style.
        val dressed = selectedVos?.dressFlag == true
        nextView?.text = getString(if (dressed) ResR.string.cancel_set else ResR.string.confirm_set)
        nextView?.setBackgroundResource(
            if (dressed) R.drawable.mua_bg_relation_splash_cancel else ViewsR.drawable.mua_bg_botton_green
        )
    }
}
