/*
 * Shows a country list from UserOperaApi.getCountryList and saves the user's pick as their country
 * through UserCenterApi.updateUserCountry. onCreate must run initWidget before initListener,
 * because initWidget creates regionAdapter and initListener attaches the row click listener to it.
 * Tapping a row sets selectedRegion and re-marks isChecked across countryCityRegion.firstList, and
 * a row with children also opens the city screen. The done button saves only a region without
 * children, and either a successful save or any received CountryRegionChangeEvent closes the
 * screen.
 */
package com.garvolio.entance.activity

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model2.CountryRegionChangeEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entance.R
import com.garvolio.entance.adapter.CountryIpRegionAdapter
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.provider.router.LoginRouter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.useropera.UserOperaApi
import com.garvolio.useropera.model.MuaCountryCityRegionEntity
import com.garvolio.useropera.model.MuaRegionEntity
import com.garvolio.views.view.MuaHolderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 国家IP定位界面
 */
@Route(path = "/MuaLogin/CountryIpRegionActivity")
class MuaCountryIpRegionActivity : MuaBasisActivity() {

    private var tag: String = MuaCountryIpRegionActivity::class.java.simpleName

    private val titleView: TextView? by lazy { findViewById(com.garvolio.basis.R.id.titleView) }
    private val tvOther: TextView? by lazy { findViewById(com.garvolio.basis.R.id.tvOther) }
    private val locByIpView: TextView? by lazy { findViewById(R.id.tv_loc_by_ip) }
    private val locByIpCheckedView: ImageView? by lazy { findViewById(R.id.iv_loc_by_ip_checked) }
    private val mRecyclerView: RecyclerView? by lazy { findViewById(R.id.rv_country_region) }
    private var regionAdapter: CountryIpRegionAdapter? = null

    /**
     * Holds the last successful response; it stays null until loading succeeds, so
     * refreshCheckedItems marks nothing before then.
     */
    private var countryCityRegion: MuaCountryCityRegionEntity? = null

    private val holderView: MuaHolderView? by lazy { findViewById(R.id.mhv_holder) }


    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.mua_activity_coutry_ip_region
    }

    private fun initWidget() {
        titleView?.text = getString(com.garvolio.resource.R.string.country_region_title)

        tvOther?.let {
            it.text =getString(com.garvolio.resource.R.string.finish)
            it.textSize = 15f
            it.setTypeface(null,Typeface.BOLD)
            it.visibility=View.VISIBLE
            it.setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.colorPrimary))
        }

        showRegionName()
        initRecycler()
    }

    private fun initListener() {
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tvOther?.let { tv ->
            ViewUtils.setDebouncedClickListener(tv) {
                locateRegion()
            }
        }

        locByIpView?.let { tv ->
            ViewUtils.setDebouncedClickListener(tv){
            }
        }

        regionAdapter?.setClickListener(object : CountryIpRegionAdapter.OnCountryIpClickListener {
            override fun onRegionClick(position: Int, item: MuaRegionEntity) {
                selectedRegion = item
                refreshCheckedItems()

                // hasChildren != false is true for both true and null, so a region with unknown
                // children is treated as having cities and opens the city picker with its id.
                if (item.hasChildren!=false) {
                    selectedRegion?.id?.let {
                        LoginRouter.openCityRegion(this@MuaCountryIpRegionActivity,
                            it.toLong(), -1L)
                    }
                }
            }
        })
    }

    private fun initData() {
        loadRegionData()
    }

    private fun showRegionName(){
        AppLogger.logInfo(tag,"curRegionName=$countryCityRegionName")

        locByIpView?.text = countryCityRegionName
    }

    private fun initRecycler() {
        regionAdapter = CountryIpRegionAdapter(this)
        mRecyclerView?.let {
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = regionAdapter
        }
    }

    /**
     * Marks only entities whose id equals the selected id, e.g. ids 3, 5, 7 with selection 5
     * become false, true, false, then redraws the list.
     */
    private fun refreshCheckedItems() {
        countryCityRegion?.firstList?.forEach { entity ->
            entity.isChecked = entity.id == selectedRegion?.id
        }
        regionAdapter?.notifyDataChanged()
    }

    /**
     * 加载国家列表
     */
    private fun loadRegionData() {
        holderView?.showLoading()
        UserOperaApi.getCountryList(
            this,
            -1L
        ) { code, errMsg, body ->
            if (code == 1 && body != null) {
                countryCityRegion = body
                handleRegionData(body)
            } else {
                mRecyclerView?.visibility = View.GONE
                // -99 表示无网络
                holderView?.showNetworkError(code != -99)
            }
        }
    }

    private fun handleRegionData(entity: MuaCountryCityRegionEntity) {
        val list = entity.firstList
        if (list.isNullOrEmpty()) {
            mRecyclerView?.visibility = View.GONE
            holderView?.showEmpty()
        } else {
            mRecyclerView?.visibility = View.VISIBLE
            regionAdapter?.setData(entity.firstList)
            holderView?.hide()
        }
    }

    /**
     * Runs on the main thread for any posted CountryRegionChangeEvent, including the one
     * locateRegion posts just before finishing itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountryRegionChangeEvent(event: CountryRegionChangeEvent?) {
        finish()
    }

    @JvmField
    @Autowired(name = "key_country_city_region_name")
    var countryCityRegionName: String? = null

    /**
     * 定位
     */
    private fun locateRegion() {
        // Unlike the click handler, a null hasChildren passes this check and allows saving; only a
        // pick with hasChildren true is refused with the tip.
        if (selectedRegion == null || selectedRegion?.hasChildren == true) {
            ToastUtils.showResId(com.garvolio.resource.R.string.location_un_checked_tip)
        } else {
            // A null code becomes the text "null" here and is sent as is.
            val regionCode = selectedRegion?.code.toString()

            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createDialog(this)
            }
            loadingDialog?.show()
            UserCenterApi.updateUserCountry(this@MuaCountryIpRegionActivity, regionCode) { code, errMsg, body ->
                loadingDialog?.dismiss()
                // On failure the dialog is gone and the server message is toasted, leaving the
                // screen open for another try.
                if (code == 1) {
                    EventBus.getDefault().post(CountryRegionChangeEvent())
                    finish()
                } else {
                    ToastUtils.showToast(errMsg)
                }
            }
        }
    }

    var selectedRegion: MuaRegionEntity? = null
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Unregisters as soon as the activity is finishing; onDestroy then sees it is no longer
     * registered and skips the second unregister.
     */
    override fun onStop() {
        super.onStop()
        if (isDestroyed || isFinishing) {
            EventBus.getDefault().unregister(this)
        }
    }
}
