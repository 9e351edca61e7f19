package environment

/**
 * The ZEGO app id that ZegoEngineManager.initEngine falls back to when it is handed a blank one. The real ids are the
 * vendor's and are not in the tree: this is a placeholder. initEngine parses it with toLong(), so it stays numeric.
 */
object AppIdDefaults {
    private const val PLACEHOLDER_APP_ID = "0"

    fun getDefaultAppId(isTestEnv: Boolean): String = PLACEHOLDER_APP_ID
}
