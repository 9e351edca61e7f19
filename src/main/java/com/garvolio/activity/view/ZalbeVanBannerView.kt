/*
 * A first top-up banner view with two debounced tap targets. Tapping the banner image passes
 * topUpEntity to the first top-up provider from AdProviderHolder. Tapping the second view
 * navigates to recharge. Both handlers read their data at tap time, so topUpEntity can be assigned
 * after construction.
 */
package com.garvolio.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.garvolio.activity.R
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.RechargeRouter
import RelationProviders.AdProviderHolder
import ui.WidgetInitializer

/**
 * 首充banner
 */
class ZalbeVanBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val firstTopUpBannerIV by lazy {
        findViewById<ImageView>(R.id.iv_first_top_up_banner)
    }

    private val firstTopUpV by lazy {
        findViewById<View>(R.id.v_first_top_up)
    }

    //首充数据源
    var topUpEntity: MuaActivityEntity? = null

    private fun onTopUpViewClick(targetView: View) {
        // Unlike the banner tap, this path has no host-type check and navigates with whatever
        // context the view has.
        RechargeRouter.INSTANCE.navigateToRecharge(context)
    }

    private fun onBannerClick(targetView: View) {
        // The banner tap does nothing unless the view's context is a FragmentActivity, which the
        // cast below depends on.
        if (context != null && context !is FragmentActivity) {
            return
        }
        // If no provider is registered, the call below is skipped and the tap has no effect.
        val firstTopUpProvider = AdProviderHolder.getFirstTopUpProvider()
        firstTopUpProvider?.showFirstTopUp(context as FragmentActivity, topUpEntity)
    }

    override fun initListener() {
        firstTopUpBannerIV?.let { it.setDebouncedClickListener(block = ::onBannerClick) }
        firstTopUpV?.let { it.setDebouncedClickListener(block = ::onTopUpViewClick) }
    }

    init {
        // Both lazy view lookups depend on this inflation having run before initListener touches
        // them.
        View.inflate(context, R.layout.mua_view_first_top_up_banner, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {

    }

    fun reset() {
    }

}
