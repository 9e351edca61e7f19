/*
 * Shows a bottom-sheet dialog listing recharge levels with the user's coin balance, and opens a
 * charge dialog for the level the user taps. When the activity is created, the dialog registers on
 * the EventBus and builds its list. It then fetches the rules list from the server and feeds the
 * coin count and the levels into the adapter. Any RechargeEvent on the bus closes the dialog, and
 * the subscription is dropped in onDestroy.
 */
package com.garvolio.muareven.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.balance.BalanceApi
import events.RechargeEvent
import callback.OnItemClickListener
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.http.buildGetRequest
import com.garvolio.basis.http.suspendRequest
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.muareven.adapter.DialogRechargeLevelAdapter
import com.garvolio.muareven.recharge.MuaRchargeBean
import com.garvolio.muareven.recharge.MuaRuleEntity
import com.garvolio.recharge.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值等级弹窗对话框
 */
class MuaRechargeDialog : MuaBaseDialogFragment() {

    /**
     * These lazy lookups run against rootView on first access, so they must not be touched before
     * the layout is inflated.
     */
    private val closeButton: ImageView? by lazy { rootView.findViewById(R.id.iv_close) }
    private val coinText: TextView? by lazy { rootView.findViewById(R.id.tv_my_coin) }
    private val rechargeList: RecyclerView? by lazy { rootView.findViewById(R.id.rv_recharge_level) }

    private var adapter: DialogRechargeLevelAdapter? = null

    override fun getLayoutId(): Int = R.layout.mua_dialog_recharge_level

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registration here is paired with the unregister in onDestroy; without it, the bus would
        // keep a reference to the destroyed dialog.
        EventBus.getDefault().register(this)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, so dismiss2 runs there whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeEvent(event: RechargeEvent?) {
         dismiss2()
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            // The window spans the full width and a fixed 480dp height converted to pixels,
            // anchored at the screen bottom.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = ScreenUtils.dpToPx(480)
                gravity = Gravity.BOTTOM
            }
        }
    }

    private fun setupViews() {
        adapter = DialogRechargeLevelAdapter(context)

        closeButton?.setDebouncedClickListener {
            dismiss2()
        }

        rechargeList?.apply {
            layoutManager = LinearLayoutManager2(context, RecyclerView.VERTICAL, false)
            // Throws if context is null at this point.
            addItemDecoration(RecyclerDivider(context!!, 0, 0f, 8f))
            isNestedScrollingEnabled = false
            isFocusable = false
            // The qualifier is needed because, inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@MuaRechargeDialog.adapter
        }
        loadRechargeRules()
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaRchargeBean> {
            override fun onItemClick(position: Int, bean: MuaRchargeBean) {

                // The tapped bean travels to MuaChargeDialog under the key "rechargeBean". Showing
                // it on childFragmentManager nests it under this dialog's fragment manager.
                val dialog = MuaChargeDialog()
                val bundle = Bundle()
                bundle.putParcelable("rechargeBean", bean)
                dialog.arguments = bundle
                dialog.show(childFragmentManager, "MuaChargeDialog")

            }

        })
    }

    private fun getUserAmount(){
        BalanceApi.fetchUserBalance { statusCode, msg, bean ->
            if (statusCode == 1 && bean != null) {
                val coinAmount = bean.coin
                coinText?.text = "$coinAmount"
            }
        }
    }
    private fun loadRechargeRules() {
        // lifecycleScope cancels the request and collection when this fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            buildGetRequest<MuaRuleEntity>("/api/rechargeRules/rulesList")
                .suspendRequest(MuaRuleEntity::class.java)
                .collect { data ->
                    coinText?.text = data.userCoin.toString()
                    // A null list leaves the adapter's current rows unchanged, while the coin text
                    // is still updated.
                    data.rechargeRulesVOList?.let {
                        adapter?.setData(it)
                    }
                }
        }
    }


}
