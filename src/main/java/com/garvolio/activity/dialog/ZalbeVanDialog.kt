/*
 * Shows a full-screen dialog fragment with a first-top-up offer. onActivityCreated runs initData,
 * initWidget and initListener in that order. initData reads the entity from the "activityInfo"
 * argument. initWidget shows its saveCoin and gives the entity and this fragment, as the
 * image-load owner, to the rewards view before asking it to rebuild its list. initListener wires
 * the root, top-up and close clicks, and each view is looked up lazily under the root view.
 */
package com.garvolio.activity.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.activity.R
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.activity.view.ZalbeVanRewardsView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.utils.setClickListener
import com.garvolio.provider.router.RechargeRouter
import ui.DataInitializer

class ZalbeVanDialog : MuaBaseDialogFragment(), DataInitializer {

    private var activityEntity: MuaActivityEntity? = null

    private fun onRootClicked(v: View) {
        // Clicks on the root are consumed without any action
    }

    private fun onGoTopUpClicked(v: TextView) {
        // Opens the recharge screen from the host activity; this handler does not dismiss the
        // dialog itself.
        RechargeRouter.INSTANCE.navigateToRecharge(requireActivity())
    }

    /**
     * Resolved once on first access and cached, so the first access must come after the root view
     * from getLayoutId exists.
     */
    private val rootLayout: View? by lazy { findRootView() }

    private fun findRootView(): View? {
        return requireRootView().findViewById(R.id.rl_rool)
    }

    private val goTopUpView: TextView? by lazy { findGoTopUpView() }

    private fun findGoTopUpView(): TextView? {
        return requireRootView().findViewById(R.id.tv_go_top_up)
    }

    private val closeView: ImageView? by lazy { findCloseView() }

    private fun findCloseView(): ImageView? {
        return requireRootView().findViewById(R.id.iv_close)
    }

    private fun onCloseClicked(v: ImageView) {
        dismiss2()
    }

    private val coinText: TextView? by lazy { findCoinText() }

    private fun findCoinText(): TextView? {
        return requireRootView().findViewById(R.id.tv_provinciate_coin)
    }

    private val rewardsView: ZalbeVanRewardsView? by lazy { findRewardsView() }

    private fun findRewardsView(): ZalbeVanRewardsView? {
        return requireRootView().findViewById(R.id.mfturv_rewards)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_first_top_up
    }

    override fun initData() {
        // Stays null when there are no arguments or no entry under the key; every later read goes
        // through safe calls.
        activityEntity = arguments?.getParcelable("activityInfo")
    }

    override fun initListener() {
        rootLayout?.setClickListener {
            onRootClicked(it)
        }
        goTopUpView?.setClickListener {
            onGoTopUpClicked(it)
        }
        // Only the close button uses the debounced listener variant; the root and top-up views use
        // the plain one.
        closeView?.setDebouncedClickListener {
            onCloseClicked(it)
        }
    }

    override fun initWidget() {
        coinText?.let {
            // Kotlin's nullable toString turns a missing entity or saveCoin into the text "null";
            // a saveCoin of 500 shows "500".
            it.text = activityEntity?.saveCoin.toString()
        }
        // The entity and glideWith are assigned before updateRewardList, so the rebuild sees both
        // values.
        rewardsView?.activityEntity = activityEntity
        rewardsView?.glideWith = this
        rewardsView?.updateRewardList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData must run first because initWidget reads activityEntity; listeners are attached
        // after the widgets are filled.
        initData()
        initWidget()
        initListener()
    }

    /**
     * Stretches the window to match its parent in both directions, centered, and uses the
     * framework's AlphaToAnim window animation.
     */
    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.AlphaToAnim)
            it.attributes = it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }
        }
    }

}
