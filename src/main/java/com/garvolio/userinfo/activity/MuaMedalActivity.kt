/*
 * Shows one user's medal wall as a four-column grid with pull-down refresh. userId comes from the
 * key_userId route extra. onCreate sets up the grid, the spacing and the refresh header, then
 * loads once, and each pull loads again. Each load fetches the user's profile, passes its
 * medalWall list to the adapter, and ends the refresh indicator whatever the response.
 */
package com.garvolio.userinfo.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.MedalWallAdapter2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlin.jvm.JvmField
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

@Route(path = "/MuaHome/MedalActivity")
class MuaMedalActivity : MuaBasisActivity() {

    /**
     * Stays 0 when the route carries no key_userId, and that 0 goes to the profile request as is.
     */
    @JvmField
    @Autowired(name = "key_userId")
    var userId:Long = 0

    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: MedalWallAdapter2?= null

    private var page = 1
    private var pageSize = 20
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_medal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadData(page)
    }

    private fun initView() {
        setTitleText(getString(com.garvolio.resource.R.string.medal_wall_title))

        // The grid uses the rv_gift view id from this screen's own layout.
        val dataList = findViewById<RecyclerView>(R.id.rv_gift)
        dataList.layoutManager = GridLayoutManager(this ,4)
        adapter = MedalWallAdapter2(this)
        dataList.adapter = adapter

        val screenWidth = ScreenUtils.getScreenWidthPixels()
        val contentWidth = ScreenUtils.dpToPx(312)
        // Integer division comes first: a 1080px screen minus 312dp at 3x density (936px) gives
        // 144 / 3 = 48, then / 2f gives 24px.
        val divideHorizontalSpace = (screenWidth - contentWidth) / 3 / 2f
        val verticalSpace = ScreenUtils.dpToPx(7).toFloat()
        val divider = RecyclerDivider(this, 0,
            divideHorizontalSpace, verticalSpace)
        dataList.addItemDecoration(divider)

        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout?.setOnRefreshListener {
            page = 1
            loadData(page)
        }
        // Load-more is turned off, leaving pull-down refresh as the only gesture.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setRefreshHeader(ClassicsHeader(this)
            .setSpinnerStyle(SpinnerStyle.Translate)
            .setPrimaryColorId(com.garvolio.framework.R.color.transparent)
            .setAccentColorId(android.R.color.white))
    }

    /**
     * page is not part of the request. With the default loadMore true, a non-empty medalWall goes
     * to setData. A null or empty list keeps the current medals on screen, and a failing code or
     * null data shows msg as a toast.
     */
    private fun loadData(page: Int , loadMore: Boolean = true) {
        UserCenterApi.getUserInfoDao(userId) {
                code, msg, data ->
            if (code == 1 && data != null) {
                if (!data.medalWall.isNullOrEmpty()) {
                    if (loadMore) {
                        adapter!!.setData(data.medalWall)
                    }

                }
            } else {
                ToastUtils.showToast(msg)
            }
            // Reached on every response, so the indicator started by a pull is always closed.
            when (loadMore) {
                true -> { refreshLayout?.finishRefresh() }
                false -> { refreshLayout?.finishLoadMore() }
            }
        }
    }
}
