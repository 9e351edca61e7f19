/*
 * Lets the user pick a region from the second-level list of the country whose id arrives in a
 * router extra, then saves it to their profile. onCreate builds the views and adapter, attaches
 * listeners, then loads the list. The holder view shows loading, error or empty states and hides
 * once data is shown. A tap stores the chosen region and refreshes every entry's checked flag. The
 * finish button sends the region's code, and a successful save posts CountryRegionChangeEvent and
 * closes the screen.
 */
package com.garvolio.entance.activity

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entance.R
import com.garvolio.entance.adapter.RegionAdapter
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.useropera.UserOperaApi
import com.garvolio.useropera.model.MuaCountryCityRegionEntity
import com.garvolio.useropera.model.MuaRegionEntity
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.views.view.MuaHolderView
import app.model2.CountryRegionChangeEvent
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmField

@Route(path = "/MuaLogin/CityRegionActivity")
class MuaCityRegionActivity : MuaBasisActivity() {

    var selectedRegion: MuaRegionEntity? = null
    private var adapter: RegionAdapter? = null
    private var countryCityRegion: MuaCountryCityRegionEntity? = null
    private var TAG = "MuaCityRegionActivity"
    /**
     * Bound by the router to the key_country_region_id extra. Only null skips loading, so the
     * default -1 is still sent as the country id.
     */
    @Autowired(name = "key_country_region_id")
    @JvmField
    var countryRegionId: Long? = -1L

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_city_region
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initWidget must run before initListener because it creates the adapter. With a null
        // adapter, the region click listener would silently not attach.
        initWidget()
        initListener()
        initData()
    }

    private val titleView by lazy { findViewById<TextView>(com.garvolio.basis.R.id.titleView) }

    private val otherView by lazy { findViewById<TextView>(com.garvolio.basis.R.id.tvOther) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_city_region) }

    private val holderView by lazy { findViewById<MuaHolderView>(R.id.mhv_holder) }


    private fun initListener() {
        otherView?.let { view ->
            ViewUtils.setDebouncedClickListener(view) {
                submitRegion()
            }
        }

        adapter?.setClickListener(object : RegionAdapter.OnRegionClickListener {
            override fun onRegionClick(index: Int, region: MuaRegionEntity) {
                selectedRegion = region
                updateCheckedState()
            }
        })
    }

    private var loadingDialog: Dialog? = null


    private fun initWidget() {
        titleView?.text = getString(com.garvolio.resource.R.string.country_region_title)

        otherView?.apply {
            text = getString(com.garvolio.resource.R.string.finish)
            textSize = 15f
            setTypeface(null, Typeface.BOLD)
            visibility = View.VISIBLE
            setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.colorPrimary))
        }

        adapter = RegionAdapter(this)

        recyclerView?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            adapter = this@MuaCityRegionActivity.adapter
        }
    }


    private fun initData() {
        loadRegions()
    }

    private fun loadRegions() {
        if (countryRegionId == null) return
        holderView?.showLoading()
        UserOperaApi.getCountryList(this, countryRegionId) { code, msg, data -> onRegionsLoaded(this, code, msg, data) }
    }

    /**
     * Marks only the entry whose id matches the selected region, then refreshes the list so a
     * single region appears checked.
     */
    private fun updateCheckedState() {
        countryCityRegion?.secondList?.forEach { region ->
            region.isChecked = region.id == selectedRegion?.id
        }
        adapter?.notifyDataChanged()
    }


    private fun submitRegion() {
        selectedRegion ?: run {
            ToastUtils.showResId(com.garvolio.resource.R.string.location_un_checked_tip)
            return
        }
        // The server receives the region's code, not its id, as a string.
        val cityId = selectedRegion!!.code.toString()
        // The loading dialog is created once and reused across submissions. onSubmitResult
        // dismisses it whatever the result.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(this)
        }
        loadingDialog?.show()

        /**
         * 提交省选择回调
         */
        UserCenterApi.updateUserCountry(this, cityId) { code, msg, data -> onSubmitResult(this, code, msg, data) }
    }
    companion object {
        private fun onRegionsLoaded(activity: MuaCityRegionActivity,resultCode: Int, msg: String?, data: MuaCountryCityRegionEntity?) {
            // A failed code or null data hides the list and shows the error state, passing false
            // only when the code is -99. A successful but empty secondList shows the empty state
            // instead.
            if (resultCode != 1 || data == null) {
                activity.recyclerView?.visibility = View.GONE
                activity.holderView?.showNetworkError(resultCode != -99)
                return
            }
            activity.countryCityRegion = data
            if (data.secondList.isNullOrEmpty()) {
                activity.recyclerView?.visibility = View.GONE
                activity.holderView?.showEmpty()
                return
            }

            activity.recyclerView?.visibility = View.VISIBLE
            // Checked flags are set on the new list before the adapter receives it, so a region
            // picked earlier stays marked after a reload.
            activity.updateCheckedState()
            activity.adapter?.setData(data.secondList)
            activity.holderView?.hide()
        }

        private fun onSubmitResult(activity: MuaCityRegionActivity, resultCode: Int, msg: String?, data: MuaHttpNone?) {
            activity.loadingDialog?.dismiss()
            // On success, subscribers are notified through EventBus and the screen closes. On
            // failure the screen stays open and shows the server message as a toast, so the user
            // can submit again.
            if (resultCode == 1) {
                EventBus.getDefault().post(CountryRegionChangeEvent())
                activity.finish()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

}
