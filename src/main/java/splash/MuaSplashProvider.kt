package splash

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.provider.interfaces.IMuaSplashProvider

/**
 * The splash module's service, registered under ProviderPaths.splashProviderPath. Its interface adds
 * nothing to the provider and teardown contracts, and it holds no state: there is nothing to set up
 * or release.
 */
@Route(path = "/MuaSplash/MuaSplashProvider")
class MuaSplashProvider : IMuaSplashProvider {
    override fun init(context: Context?) {
    }

    override fun destroy() {
    }
}
