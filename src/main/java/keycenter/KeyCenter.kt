package keycenter

import environment.AppIdDefaults

/**
 * The ZEGO app id that MuaApp hands to ZegoEngineManager.initEngine for the test or the release environment. The real
 * ids are the vendor's and are not in the tree, so this gives the same numeric placeholder as AppIdDefaults.
 */
object KeyCenter {
    fun getAppId(isTestEnv: Boolean): String = AppIdDefaults.getDefaultAppId(isTestEnv)
}
