package RelationProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.provider.interfaces.IMuaAdProvider
import com.garvolio.provider.interfaces.IMuaGiftProvider
import com.garvolio.provider.interfaces.IMuaHomeProvider
import com.garvolio.provider.interfaces.IMuaIMProvider
import com.garvolio.provider.interfaces.IMuaMessageProvider
import com.garvolio.provider.interfaces.IMuaMomentsProvider
import com.garvolio.provider.interfaces.IMuaRadioProvider
import com.garvolio.provider.interfaces.IMuaRevenueProvider
import com.garvolio.provider.interfaces.IMuaVoiceLiveProvider
import com.garvolio.provider.interfaces.ITorroTiaProvider
import com.garvolio.provider.interfaces.IZalbeVanProvider

/**
 * Where one module reaches another: each getter asks ARouter for the provider registered under
 * that interface (ARouter makes each provider once and keeps it). A getter answers null when the
 * module that implements the interface is not in the app.
 */
object AdProviderHolder {

    inline fun <reified T> getProvider(): T? =
        ARouter.getInstance().navigation(T::class.java)

    @JvmStatic
    fun getImProvider(): IMuaIMProvider? = getProvider()

    @JvmStatic
    fun getVoiceLiveProvider(): IMuaVoiceLiveProvider? = getProvider()

    @JvmStatic
    fun getAdProvider(): IMuaAdProvider? = getProvider()

    @JvmStatic
    fun getFirstTopUpProvider(): IZalbeVanProvider? = getProvider()

    @JvmStatic
    fun getHomeProvider(): IMuaHomeProvider? = getProvider()

    @JvmStatic
    fun getRadioProvider(): IMuaRadioProvider? = getProvider()

    @JvmStatic
    fun getMomentsProvider(): IMuaMomentsProvider? = getProvider()

    @JvmStatic
    fun getRelationProvider(): ITorroTiaProvider? = getProvider()

    @JvmStatic
    fun getGiftProvider(): IMuaGiftProvider? = getProvider()

    @JvmStatic
    fun getRevenueProvider(): IMuaRevenueProvider? = getProvider()

    @JvmStatic
    fun getMessageProvider(): IMuaMessageProvider? = getProvider()
}
