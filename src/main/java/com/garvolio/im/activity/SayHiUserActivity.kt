/*
 * Shows a paged list of users from HomeApi.getRecommendAnchorList, with pull-to-refresh and
 * load-more, and tapping a row opens a chat with that user. initData sets up the back button, the
 * list and its adapter, the refresh header and both refresh listeners, and then makes the first
 * request. All requests go through loadUsers, which shares the pageNum field with the load-more
 * listener. loadUsers moves the field forward before each request and moves it back when the
 * response reports failure. A refresh replaces the adapter contents, while the first load and
 * load-more append to them.
 */
package com.garvolio.im.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import callback.OnItemClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.im.HomeApi
import com.garvolio.im.R
import com.garvolio.im.adapter.SayHiAdapter
import com.garvolio.im.databinding.MuaActivitySayHiUserBinding
import com.garvolio.im.model.MuaUserBrief
import com.garvolio.im.viewmodel.MuaHighGradeUserViewModel
import com.garvolio.provider.router.ImRouter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * @描述 打招呼的人
 */
@Route(path = "/MuaIm/SayHiUserActivity")
class SayHiUserActivity : MuaBasisMVVMActivity<MuaActivitySayHiUserBinding, MuaHighGradeUserViewModel>() {

    /**
     * Next page that load-more will request; loadUsers writes it before the response arrives, so
     * it can be ahead of what the list shows while a request is in flight.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 20

    /**
     * Assigned while the RecyclerView is configured in initData, which comes before the first
     * loadUsers call whose callback uses it.
     */
    private lateinit var mAdapter: SayHiAdapter

    override fun initData() {
        setTitleText(getString(com.garvolio.resource.R.string.say_hi_title))

        // 返回
        findViewById<View>(com.garvolio.basis.R.id.ivBack).setDebouncedClickListener {
            finish()
        }

        // 高等级用户列表
        binding.rvHighGradeUsers.apply {
            layoutManager = LinearLayoutManager(this.context)
            // Adds a 5dp spacing, converted to pixels, on each side of the divider.
            addItemDecoration(RecyclerDivider(this.context, 0, ScreenUtils.dpToPx(5).toFloat(), ScreenUtils.dpToPx(5).toFloat()))
            adapter = SayHiAdapter(this.context).also {
                mAdapter = it
                it.setOnItemClickListener(object : OnItemClickListener<MuaUserBrief> {
                    override fun onItemClick(position: Int, bean: MuaUserBrief) {
                        // Only the tapped item's userId and nickname come from the row; the other
                        // arguments are the same for every row.
                        ImRouter.navigateToChatWithSayHi(this@SayHiUserActivity, bean.userId, bean.nickname, true, 0, true, ResultCodes.Result2.getNavigationCode())
                    }
                })
            }
        }

        // 下拉刷新头部配置
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this).apply {
            setSpinnerStyle(SpinnerStyle.Translate)
            setPrimaryColorId(com.garvolio.framework.R.color.transparent)
            setAccentColorId(android.R.color.white)
        })

        // 触发刷新
        binding.refreshLayout.setOnRefreshListener {
            // The refresh asks for page 1; the field moves on to 2 only through loadUsers.
            loadUsers(1, pageSize, isRefresh = true)
        }

        // 触发加载
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            loadUsers(pageNum, pageSize, isRefresh = false)
        }

        // 首次加载
        loadUsers(pageNum, pageSize, isRefresh = false)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_say_hi_user
    }

    private fun loadUsers(pageNum: Int, pageSize: Int, isRefresh: Boolean) {
        // The field is moved past the requested page, not the parameter. The request still uses the
        // page passed in, e.g. the first load asks for page 1 and leaves the field at 2.
        val previousPageNum = this@SayHiUserActivity.pageNum
        this@SayHiUserActivity.pageNum = pageNum + 1
        // One callback serves both gestures, so it ends the refresh and the load-more animation
        // together, whichever one started the request.
        HomeApi.getRecommendAnchorList(pageNum, pageSize) { code, message, anchors ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()

            // Only code 1 counts as success; a null anchor list on success leaves the adapter
            // unchanged.
            when (code) {
                1 -> {
                    anchors?.let {
                        if (isRefresh) {
                            // Clearing first makes a refresh replace the list with page 1, while
                            // the other calls append their page to what is already shown.
                            mAdapter.clearData()
                        }
                        mAdapter.addData(it)
                    }
                }
                else -> {
                    if (this@SayHiUserActivity.pageNum > 1) {
                        this@SayHiUserActivity.pageNum = previousPageNum
                        ToastUtils.showToast(message)
                    }
                }
            }
        }
    }
}
