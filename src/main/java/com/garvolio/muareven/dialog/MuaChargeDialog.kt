/*
 * Bottom-anchored dialog that shows the price of one recharge level and starts a purchase for it
 * when the pay button is tapped. The level arrives as a Parcelable under the key "rechargeBean" in
 * the fragment arguments and is read in onActivityCreated before the pay button is wired. Paying
 * first checks Google Pay availability, then asks PayApi to start an order on the activity's
 * lifecycle scope. On status 1 the returned order id and the bean's productId go to
 * GooglePayBuilder. A successful charge posts recharge and balance events over EventBus, registers
 * ActivityShareState, dismisses the dialog and shows a toast; a failure only shows a toast and
 * logs.
 */
package com.garvolio.muareven.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muareven.recharge.MuaRchargeBean
import com.garvolio.recharge.R
import kotlinx.coroutines.launch

class MuaChargeDialog : MuaBaseDialogFragment() {

    /**
     * Null until onActivityCreated runs, or when the arguments hold no such parcel; in that case
     * no amount is shown, and a tap stops after the availability check.
     */
    private var rechargeBean: MuaRchargeBean? = null

    override fun getLayoutId(): Int = R.layout.mua_dialog_recharge

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws if the dialog was shown without arguments.
        rechargeBean = requireArguments().getParcelable<MuaRchargeBean>("rechargeBean")
        rechargeBean?.let { bean ->
            requireRootView().findViewById<TextView>(R.id.tv_amount_tocharge).text =
                bean.money.toString() + "MYR"
        }
        requireRootView().findViewById<TextView>(R.id.tv_to_recharge).setDebouncedClickListener {
            startGooglePay()
        }
    }

    private fun startGooglePay() {
        val ctx = requireContext()
        // When Google Pay is unavailable, the method stops here with a toast, before any PayApi
        // call.
        if (!billing.GooglePayChecker.isGooglePayAvailable(ctx)) {
            com.garvolio.basis.utils.ToastUtils.showResId(com.garvolio.resource.R.string.google_pay_unavailable, requireRootView())
            return
        }

        // The coroutine is tied to the activity's lifecycle, not the dialog's.
        requireActivity().lifecycleScope.launch {
            rechargeBean?.let { bean ->
                com.garvolio.muareven.http.PayApi.startPay(
                    9L,
                    bean.id,
                    1,
                    com.garvolio.basis.http.HttpClient.getUid(),
                ) { status, message, httpEntity ->
                    if (status == 1) {
                        val productId = bean.productId
                        // A missing or empty productId ends the callback silently, with no billing
                        // flow and no toast.
                        if (productId.isNullOrEmpty()) return@startPay
                        // Falls back to an empty string when the response or its orderId is null.
                        val orderId = httpEntity?.orderId.orEmpty()
                        com.garvolio.muareven.recharge.GooglePayBuilder(
                            requireActivity(),
                            productId,
                            orderId
                        )
                            .setListener(object : com.garvolio.muareven.recharge.RechargeCallback {
                                override fun onSuccess() {
                                    // Both events are posted before the dialog is dismissed and
                                    // the success toast is shown.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(events.RechargeEvent())
                                    org.greenrobot.eventbus.EventBus.getDefault().post(event.BalanceRefreshEvent())
                                    com.garvolio.sharestate.activity.ActivityShareState.register()
                                    dismiss2()
                                    ToastUtils.showResId(com.garvolio.resource.R.string.recharge_success_msg)
                                }

                                override fun onFailure() {
                                    ToastUtils.showResId(
                                        com.garvolio.resource.R.string.recharge_fail_msg,
                                        requireRootView()
                                    )
                                    com.garvolio.framework.utils.AppLogger.logInfo("MuaChargeDialog", "google pay fail")
                                }
                            })
                            .disconnect()
                    } else {
                        // Any status other than 1 shows the message passed to the callback as a
                        // toast anchored to the root view.
                        com.garvolio.basis.utils.ToastUtils.showToast(
                            message,
                            requireRootView()
                        )
                    }
                }
            }
        }
    }

    /**
     * Slides in with BottomToTopAnim and sits at the bottom of the screen, full width and as tall
     * as its content.
     */
    override fun setupWindow(window: Window?) {
        window?.let { wnd ->
            wnd.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val attributes = wnd.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            wnd.attributes = attributes
        }
    }
}
