/*
 * Every IZalbeVanProvider call is forwarded by Kotlin delegation to firstTopUpProvider, which is a
 * new FirstTopUpProvider unless one is passed in. Because that parameter has a default, the class
 * can also be built with no arguments.
 */
package zalbevan

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.activity.view.MuaBigRBannerView
import com.garvolio.provider.interfaces.IMuaActivityProvider
import com.garvolio.provider.interfaces.IZalbeVanProvider

/**
 * 活动提供者实现：活动入口视图（大R横幅）；首充部分交给首充提供者。
 */
@Route(path = "/ZalbeVan/MuaActivityProvider")
class MuaActivityProvider(
    private val firstTopUpProvider: IZalbeVanProvider = FirstTopUpProvider()
) : IMuaActivityProvider, IZalbeVanProvider by firstTopUpProvider {

    override fun createActivityView(context: Context?, data: MuaActivityEntity?): View? {
        // Without a context, no banner view is built.
        context ?: return null
        val view = MuaBigRBannerView(context)
        view.bigREntity = data
        view.loadBanner()
        return view
    }
}
