/*
 * Lets the user pick a country or region from the area list returned by
 * MuaMomentsApi.getLabelAndAreaList and hands it back as the "country_region" result extra. The
 * list, adapter and index letters are wired through MuaBaseRegionActivity via createAdapter,
 * setEntities and getLetter2. The holder view shows the loading, empty and error states, and its
 * retry listener reloads the list.
 */
package com.garvolio.entance.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basconfig.entity.MuaCountryRegionEntity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entance.adapter.CountryRegionAdapter
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LocaleIndexUtil
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.views.view.MuaHolderView

/**
 * 国家地区选择
 */
@Route(path = "/MuaLogin/CountryRegionActivity")
class MuaCountryRegionActivity : MuaBaseRegionActivity<MuaCountryRegionEntity, CountryRegionAdapter>() {

    private var tag: String = MuaCountryRegionActivity::class.java.simpleName

    private var locationEntity: MuaCountryRegionEntity? = null

    private var isSelectMode: Boolean=false

    override fun initData() {
        // The incoming selection is only stored in locationEntity; the list load does not depend
        // on it.
        val region = intent.getParcelableExtra<MuaCountryRegionEntity?>("country_region")
        locationEntity = region

        // load country region
        loadCountryRegionData()
    }

    override fun createTitle(): CharSequence? {
        return getString(com.garvolio.resource.R.string.country_region_title)
    }

    /**
     * Back is ignored only while isSelectMode is true, and nothing here sets it to true, so back
     * always reaches the base handler.
     */
    override fun onBack() {
        if (!isSelectMode){
            super.onBack()
        }
    }

    override fun createAdapter(): CountryRegionAdapter {
        return CountryRegionAdapter(this)
    }

    override fun onItemSelected(entity: MuaCountryRegionEntity?) {
        val intent = Intent()
        intent.putExtra("country_region", entity as Parcelable?)
        // 设置返回结果：返回地区对象
        setResult(Activity.RESULT_OK, intent)

        AppLogger.logInfo(tag,"mLocationEntity=${entity?.area}")

        // finish
        finish()
    }

    override fun getLetter2(bean: MuaCountryRegionEntity): String? {
        // The Elvis operator binds tighter than <=, so a null or empty area yields "Z"; otherwise
        // the upper-cased locale index label of the first character is used, and the result is
        // also stored in bean.letter.
        val letter = if ((bean.area?.length)?:0 <=0){
            "Z"
        } else {
            LocaleIndexUtil.getLabelForDefaultLocale(bean.area!!.substring(0,1)).uppercase()
        }

        return letter.also { bean.letter = it }
    }

    override fun initListener() {
        super.initListener()

        getHolderView()?.listener = object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadCountryRegionData()
            }
        }
    }

    private fun loadCountryRegionData() {
        AppLogger.logInfo(tag, "getCountryRegionData")

        getHolderView()?.showLoading()
        MuaMomentsApi.getLabelAndAreaList(
            this,
            callback = { code, errMsg, body ->
                if (code == 1 && null != body && body.areaList != null){
                    if (body.areaList.isNullOrEmpty()) {
                        getHolderView()?.showEmpty()
                    } else {
                        getHolderView()?.hide()

                        setEntities(body.areaList!!)
                    }
                } else {
                    // -99 表示无网络
                    if (code != -99) {
                        ToastUtils.showToast(errMsg)
                    }
                    getHolderView()?.showNetworkError(code != -99)
                }
            }
        )
    }
}
