/*
 * Drives a recharge screen that lists recharge levels from the rules endpoint, shows the user's
 * coin count and can show a banner carousel. initData registers with EventBus and then builds the
 * views, and building the views starts the rules load and the banner load on lifecycleScope. The
 * coin count is written both by the rules response and by the balance fetch, so whichever finishes
 * last stays on screen. Tapping a level marks it selected and opens a charge dialog for it.
 * Recharge events, and a resume after banners have been shown, fetch the balance again.
 */
package com.garvolio.muareven.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.advert.AdvertManager
import com.garvolio.advert.entity.MuaBannerAdvertEntity
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.muareven.adapter.RechargeLevelAdapter
import com.garvolio.muareven.dialog.MuaChargeDialog
import com.garvolio.muareven.recharge.GooglePayBuilder
import com.garvolio.muareven.recharge.MuaRchargeBean
import com.garvolio.muareven.recharge.MuaRuleEntity
import com.garvolio.muareven.viewmodel.MuaRechargeViewModel
import com.garvolio.provider.router.H5Router
import com.garvolio.recharge.R
import com.garvolio.recharge.databinding.MuaActivityRechargeBinding
import com.garvolio.sharestate.activity.ActivityShareState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.balance.BalanceApi
import event.BalanceRefreshEvent
import events.RechargeEvent
import callback.OnItemClickListener
import com.bigkoo.convenientbanner.holder.Holder

/**
 * 充值页面
 */
@Route(path = "/MuaReven/MuaRechargeActivity")
class MuaRechargeActivity : MuaBasisMVVMActivity<MuaActivityRechargeBinding, MuaRechargeViewModel>() {

    /**
     * Created in initViews. The rules callback and the item click reach it only through
     * null-checked calls.
     */
    private var adapter: RechargeLevelAdapter? = null

    /**
     * Set when a non-empty banner list is shown. The next onResume clears it, so each setting
     * triggers the extra refresh once.
     */
    private var needRefresh = false

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_recharge
    }

    override fun initData() {
        // Registration must come before any RechargeEvent is posted, or onRechargeEvent never
        // fires. onDestroy undoes it.
        EventBus.getDefault().register(this)
        setTitleText(getString(com.garvolio.resource.R.string.to_charge))
        loadRechargeLevels()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. The event's contents are ignored, and only the balance is
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeEvent(event: RechargeEvent?) {
        refreshBalance()
    }

    override fun onResume() {
        super.onResume()
        // Runs only after loadBanners has set the flag. Clearing the flag at the end stops later
        // resumes from repeating the balance refresh, the share-state registration and the
        // BalanceRefreshEvent post.
        if(needRefresh){
            refreshBalance()
            ActivityShareState.register()
            EventBus.getDefault().post(BalanceRefreshEvent())
            needRefresh = false
        }
    }

    private fun loadRechargeLevels() {
        lifecycleScope.launch {
            GooglePayBuilder(this@MuaRechargeActivity, "", "").disconnect()
        }
    }

    private fun initViews() {
        adapter = RechargeLevelAdapter(mContext)
        binding.rvRechargeLevel.apply {
            setLayoutManager(LinearLayoutManager2(mContext, LinearLayoutManager.VERTICAL, false))
            addItemDecoration(RecyclerDivider(mContext, RecyclerView.HORIZONTAL, 0f, 8f))
            isNestedScrollingEnabled = false
            isFocusable = false
            setAdapter(this@MuaRechargeActivity.adapter)
        }
        binding.tvRechargeRecord.setDebouncedClickListener{
            // 跳转到h5
            H5Router.INSTANCE.openH5(this@MuaRechargeActivity, "${MuaHttpClient.getInstance().baseUrl}/h5-page/#/rechargeList")
        }
        // Started here, not in initData, so the adapter already exists when the rules response
        // arrives.
        loadRechargeRules()
        loadBanners()
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaRchargeBean> {
            override fun onItemClick(position: Int, item: MuaRchargeBean) {
                // The selection is updated before the dialog opens. The tapped item reaches
                // MuaChargeDialog as a Parcelable under the key rechargeBean.
                adapter?.setSelectedPosition(position)

                val dialog = MuaChargeDialog()
                dialog.arguments = Bundle().apply {
                    putParcelable("rechargeBean", item)
                }
                dialog.show(supportFragmentManager, "MuaChargeDialog")
            }

        })

    }

    private fun refreshBalance() {
        BalanceApi.fetchUserBalance { status, msg, vo ->
            if (status == 1 && vo != null) {
                binding.tvCoinNum.text = vo.coin.toString()
            }
        }
    }

    private fun loadRechargeRules() {
        lifecycleScope.launch {
            val url = "${"/api/rechargeRules/rulesList"}"
            buildGetRequest<MuaRuleEntity>(url)
                .suspendRequest(MuaRuleEntity::class.java)
                .collect(object : FlowCollector<MuaRuleEntity> {
                    override suspend fun emit(value: MuaRuleEntity) {
                        handleRules(value)
                    }

                    // Each emitted entity overwrites the coin count. A null rule list keeps
                    // whatever data the adapter already holds.
                    private fun handleRules(ruleEntity: MuaRuleEntity) {
                        binding.tvCoinNum.text = ruleEntity.userCoin.toString()
                        val rechargeRulesVOList = ruleEntity.rechargeRulesVOList
                        if (rechargeRulesVOList != null) {
                            adapter?.setData(rechargeRulesVOList)
                        }
                    }
                })
        }
    }

    private fun loadBanners() {
        lifecycleScope.launch {
            AdvertManager.getSlideshowList(this, 37,0){
                code, msg, obj ->
                if(code == 1){
                    // The card is revealed only for a success code with at least one banner. In
                    // every other case it keeps its layout visibility and needRefresh stays false.
                    if(obj != null && obj.isNotEmpty()){
                        binding.cardRecharge.visibility = View.VISIBLE
                        needRefresh = true
                        // The click handler indexes into the same list that was passed to
                        // setPages, so each position maps to its own banner's url.
                        binding.bannerRecharge.setPages({ BannerHolder() }, obj).setOnItemClickListener {
                            position ->
                            H5Router.INSTANCE.openH5WithFlags(this@MuaRechargeActivity, obj[position].url, 1073741824)
                        }
                        // A single page is shown without turning. With two or more pages, the
                        // carousel rotates every 3000 ms.
                        if(obj.size>1){
                            binding.bannerRecharge.startTurning(3000L)
                        }
                    }
                }
            }
        }
    }

    inner class BannerHolder : Holder<MuaBannerAdvertEntity> {
        /**
         * Filled in createView and read in UpdateUI, so each holder's view must be created before
         * that holder is updated.
         */
        private var ivBanner: ImageView? = null

        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.mua_item_banner, null)
            ivBanner = view.findViewById(R.id.iv_banner)
            return view
        }

        override fun UpdateUI(context: Context, position: Int, data: MuaBannerAdvertEntity) {
            val thumb = data.thumb
            // A thumb that already contains a query string is loaded as it is. Any other thumb
            // gets the 600 thumbnail suffix appended; for example, a.jpg becomes a.jpg followed by
            // that suffix.
            if (thumb != null && thumb.contains("?")) {
                GlideImageLoader.displayUrlPlain(null, data.thumb, ivBanner)
            } else {
                GlideImageLoader.displayUrlPlain(null, data.thumb + GlideImageLoader.getThumbnailSuffix600(), ivBanner)
            }
        }
    }



}
