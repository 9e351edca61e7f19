/*
 * Shows the about-us list of setting entries fetched from the user center and opens the page of
 * whichever entry is tapped. onCreate sets the title and calls initData, which attaches a linear
 * layout manager before loadData requests the data. The response is filtered, wrapped in a
 * SettingNodeAdapter and set on the recycler. The adapter's callback then builds each entry's page
 * url from its app_url.
 */
package com.garvolio.myset.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ValueConsumer
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.utils.ClickThrottle
import com.garvolio.muacommon.modeldo.MuaSetNodeEntity
import com.garvolio.muacommon.modelvo.MuaKnowUsResp
import com.garvolio.myset.adapter.SettingNodeAdapter
import com.garvolio.provider.router.H5Router
import com.garvolio.usercenter.UserCenterApi

@Route(path = "/MuaMe/KnowUsActivity")
class MuaKnowUsActivity : MuaBasisActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: SettingNodeAdapter? = null

    fun initData() {

        recyclerView = findViewById(com.garvolio.myset.R.id.recyclerView_set)
        val layoutManager = LinearLayoutManager(this)

        recyclerView?.layoutManager = layoutManager
        loadData()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(com.garvolio.resource.R.string.about_us))
        initData()
    }

    override
    fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.myset.R.layout.mua_activity_about_us
    }


    fun loadData() {

        UserCenterApi.getKnowUsInfo { code, msg, mineDataResp ->
            filterSettings(code, msg, mineDataResp)
        }
    }


    private fun filterSettings(code: Int, msg: String?, resp: MuaKnowUsResp?) {
        // A code other than 1, or a null response, stops here, so no adapter is set and the list
        // stays empty.
        if (code != 1 || resp == null) return
        var i = 0

        // The size is read again on each pass because removals shrink the list.
        while (i < (resp.setList?.size ?: 0)) {
            val bean = resp.setList?.get(i)

            // Entries are matched by their displayed name against three localized strings, so the
            // match depends on the current language.
            if (bean?.name == getString(com.garvolio.resource.R.string.modify_pwd)
                || bean?.name == getString(com.garvolio.resource.R.string.set_cache_clear)
                || bean?.name == getString(com.garvolio.resource.R.string.setting_check_update)
            ) {
                (resp.setList as? MutableList<MuaSetNodeEntity>)?.removeAt(i)
                // After a removal, this cancels the following i++, so the entry that shifted into
                // index i is checked next; for example, removing index 2 of a 5-item list leaves i
                // at 2 with size 4.
                i--
            }
            i++
        }

        adapter = SettingNodeAdapter(resp.setList!!)
        recyclerView!!.setAdapter(adapter)
        adapter!!.setCallback(object : ValueConsumer<MuaSetNodeEntity> {
            override fun accept(bean: MuaSetNodeEntity) {
                // A tap that comes too soon after the previous one is ignored.
                if (ClickThrottle.INSTANCE.isDoubleClick()) return
                // uid and token go only to the app's own host; another host's page opens as it is.
                if (AppUrls.isHttpUrl(bean.app_url) && !AppUrls.isAppHost(bean.app_url)) {
                    H5Router.INSTANCE.openH5(this@MuaKnowUsActivity, bean.app_url)
                } else if (!TextUtils.isEmpty(bean.app_url) && bean.app_url?.contains("?") == true) {
                    // The url already has a query, so uid and token are appended with &; for
                    // example, page?a=1 becomes page?a=1&_uid_=…&_token_=….
                    H5Router.INSTANCE.openH5(this@MuaKnowUsActivity, bean.app_url + "&_uid_=" + HttpClient.getUid() + "&_token_=" + HttpClient.getToken())
                } else {
                    // With no ? in the url, a query is started here, and this also covers values
                    // that are not http urls.
                    H5Router.INSTANCE.openH5(this@MuaKnowUsActivity, bean.app_url + "?_uid_=" + HttpClient.getUid() + "&_token_=" + HttpClient.getToken())
                }
            }
        })
    }

}
