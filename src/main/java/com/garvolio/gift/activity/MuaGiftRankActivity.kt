/*
 * Sets up the rank page from mua_activity_gift_rank and, once created, empties both rank views.
 */
package com.garvolio.gift.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.gift.R
import com.garvolio.gift.view.MuaGiftMyRankView
import com.garvolio.gift.view.MuaGiftRankListView

/**
 * 礼物墙-排行榜页面：自己的排名与榜单列表（GiftRouter.openGiftRank 打开）。
 */
@Route(path = "/MuaGift/GiftRankActivity")
class MuaGiftRankActivity : MuaBasisActivity() {

    /**
     * Looked up lazily on first use, in onCreate after super.onCreate returns; if the id is not
     * found the view is null and its clear is skipped.
     */
    private val myRankView: MuaGiftMyRankView? by lazy { findViewById(R.id.mgmrv_my_rank) }

    private val rankListView: MuaGiftRankListView? by lazy { findViewById(R.id.mgrlv_rank_list) }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_gift_rank
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myRankView?.clearData()
        rankListView?.clearList()
    }
}
