/*
 * Shows a user's honor section as two four-column grids, one for gifts and one for medals, each
 * with a "more" link and an empty-state label. initData creates the adapters and grids before
 * wiring the links. updateGiftView and updateMedalView therefore only pass data once initData has
 * run, because until then the adapter is null and the list is dropped. Both update methods set
 * link, label and grid visibility from the list size alone, compared with the page-size fields.
 */
package com.garvolio.userinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.medal.entify.MuaMedalWallItemEntity
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.provider.router.UserRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.GiftWallAdapter2
import com.garvolio.userinfo.adapter.MedalWallAdapter2
import com.garvolio.userinfo.databinding.MuaFragmentHonorBinding
import com.garvolio.userinfo.viewmodel.MuaBasicInfoViewModel

/**
 * 功能：荣誉页（礼物墙、勋章）
 */
@Deprecated("已廢棄")
class MuaHonorFragment() :
    MuaBaseMVVMFragment<MuaFragmentHonorBinding, MuaBasicInfoViewModel>() {

    private var mMedalAdapter: MedalWallAdapter2? = null
    private var mGiftAdapter: GiftWallAdapter2? = null

    private var pageNo = 1
    private var giftPageSize = 9
    private var medalPageSize = 5

    /**
     * Stays 0 when the no-argument constructor is used, which is also the one Android calls when
     * it recreates the fragment; the links then open with id 0.
     */
    private var mUserId: Long = 0
    
    // 在构造函数中初始化mUserId
    constructor(userId: Long) : this() {
        mUserId = userId
        AppLogger.logInfo("MuaHonorFragment", "mUserId=$mUserId")
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.mua_fragment_honor
    }

    override fun initData() {
        initWidget()
        initListener()
    }

    fun initListener() {
        binding?.tvGiftMore?.let {
            it.setDebouncedClickListener {
                UserRouter.INSTANCE.openGiftWallLegacy(requireActivity(), mUserId)
            }
        }

        binding?.tvMedalMore?.let {
            it.setDebouncedClickListener {
                UserRouter.INSTANCE.openMedal(requireActivity(), mUserId)
            }
        }
    }


    fun initWidget() {
        mGiftAdapter = GiftWallAdapter2(context)
        mMedalAdapter = MedalWallAdapter2(context)


        // Horizontal gap per side is the screen width minus 312dp, split into three gaps and then
        // halved. For example, a 1080px screen at density 3 gives (1080 - 936) / 3 / 2 = 24px.
        val space = (ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(312)) / 3 / 2f
        val spaceV = ScreenUtils.dpToPx(7).toFloat()

        // 礼物
        binding?.rvGift?.let {
            it.layoutManager = GridLayoutManager(it.context, 4)
            it.addItemDecoration(RecyclerDivider(it.context, RecyclerView.HORIZONTAL, space, spaceV))
            it.adapter = mGiftAdapter
        }
        // 勋章
        binding?.rvMedal?.let {
            it.layoutManager = GridLayoutManager(it.context, 4)
            it.addItemDecoration(RecyclerDivider(it.context, RecyclerView.HORIZONTAL, space, spaceV))
            it.adapter = mMedalAdapter
        }
        // Bottom padding is 0 when mUserId equals MuaHttpClient.getUid(), and 100dp for any other
        // user.
        binding.clRoot.setPadding(
            0,
            0,
            0,
            if (mUserId == MuaHttpClient.getUid()) 0 else ScreenUtils.dpToPx(100)
        )
    }


    /**
     * 更新礼物墙
     */
    fun updateGiftView(list: List<MuaGiftWallEntity>?) {
        val isEmpty = list.isNullOrEmpty()
        // The "more" link appears once the list reaches giftPageSize, so 9 or more items. A null
        // list counts as size 0 and also makes isEmpty true.
        val isMore = ((list?.size ?: 0) >= giftPageSize)
        binding?.tvGiftMore?.visibility = if (isMore) View.VISIBLE else View.GONE
        binding?.tvGiftEmpt?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding?.rvGift?.visibility = if (isEmpty) View.GONE else View.VISIBLE

        mGiftAdapter?.let {
            // With the link shown, only the first giftPageSize - 1 items are kept, so a list of 12
            // shows 8. Shorter lists go in whole, and null becomes an empty list.
            it.setData(if (isMore) list?.subList(0, giftPageSize - 1) ?: ArrayList() else list ?: ArrayList())
        }
        mGiftAdapter?.notifyDataChanged()
    }

    /**
     * 更新勋章
     */
    fun updateMedalView(list: List<MuaMedalWallItemEntity>?) {
        val isEmpty = list.isNullOrEmpty()
        // Same rule with medalPageSize: 5 or more medals show the link, and only the first 4 reach
        // the adapter.
        val isMore = ((list?.size ?: 0) >= medalPageSize)
        binding?.tvMedalMore?.visibility = if (isMore) View.VISIBLE else View.GONE
        binding?.tvMedalEmpt?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding?.rvMedal?.visibility = if (isEmpty) View.GONE else View.VISIBLE

        mMedalAdapter?.let {
            it.setData(if (isMore) list?.subList(0, medalPageSize - 1) ?: ArrayList() else list ?: ArrayList())
        }
        mMedalAdapter?.notifyDataSetChanged()
    }

}
