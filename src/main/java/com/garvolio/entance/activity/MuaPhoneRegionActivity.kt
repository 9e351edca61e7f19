/*
 * Offers phone regions read from the stored "region_area_list" in SharedPrefsUtil and returns the
 * chosen smsRegionCode as the "phone_region_code" result extra.
 */
package com.garvolio.entance.activity

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basconfig.entity.MuaPhoneRegionEntity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.entance.adapter.PhoneRegionAdapter
import com.garvolio.framework.utils.AppLogger

/**
 * 手机号（手机区域）选择
 *
 */
@Route(path = "/MuaLogin/PhoneRegionActivity")
open class MuaPhoneRegionActivity : MuaBaseRegionActivity<MuaPhoneRegionEntity, PhoneRegionAdapter>() {

    private val tag: String = MuaPhoneRegionActivity::class.java.simpleName

    private var regionCode: String = ""

    override fun initData() {
        regionCode = intent.getStringExtra("phone_region_code") ?: ""

        val list = SharedPrefsUtil.getInstance().getList("region_area_list", MuaPhoneRegionEntity::class.java)
        // A missing or empty stored list sets no entities, and no request is made to fetch one.
        if (!list.isNullOrEmpty()) {
            setEntities(list)
        }
    }

    override fun createTitle(): CharSequence? {
        return getString(com.garvolio.resource.R.string.phone_region_title)
    }

    override fun onItemSelected(entity: MuaPhoneRegionEntity?) {
        // A null entity or code sends back an empty string instead of omitting the extra.
        regionCode = entity?.smsRegionCode?:""

        val intent = Intent()
        intent.putExtra("phone_region_code", regionCode)
        // 设置返回结果：返回区号
        setResult(Activity.RESULT_OK, intent)
        // 关闭页面
        finish()
    }

    override fun createAdapter(): PhoneRegionAdapter {
        return PhoneRegionAdapter(this)
    }

    override fun getLetter2(bean: MuaPhoneRegionEntity): String? {
        var letter: String? = null
        if (bean.smsRegionName!=null){
            // The letter is the character right after the first "(", e.g. for "Ab (Cd)" the "(" is
            // at 3, so substring(4, 5) gives "C"; a null name returns null and leaves bean.letter
            // unchanged.
            val st = bean.smsRegionName!!.indexOf("(")
            bean.smsRegionName?.let {
                letter = it.substring(st + 1, st + 2)
            }

            AppLogger.logInfo(tag, "letter=${letter}")
            bean.letter = letter
        }

        return letter
    }
}
