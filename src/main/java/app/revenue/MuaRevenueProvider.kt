package app.revenue

import android.content.Context
import androidx.fragment.app.DialogFragment
import model.ParsedUri
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.muareven.dialog.MuaRechargeDialog
import com.garvolio.provider.interfaces.IMuaRevenueProvider
import com.garvolio.provider.router.RechargeRouter

@Route(path = "/MuaRevenue/MuaRevenueProvider")
class MuaRevenueProvider : IMuaRevenueProvider {
    override fun init(context: Context?) = Unit
    /**
     * A new dialog instance is returned on every call.
     */
    override fun getRevenueDialog(): DialogFragment? = MuaRechargeDialog()
    override fun handleUri(context: Context?, url: String, bean: ParsedUri) {
        // Recharge opens only when the link without its query equals this exact string. Any other
        // link does nothing.
        if (bean.baseUrl == "muavoiceapp://Recharge/RechargePage") {
            RechargeRouter.INSTANCE.navigateToRecharge(context)
        }
    }
}
