package config

/**
 * What IMUtil falls back to when no RongCloud app key or area is stored. The real keys are the vendor's and are not
 * in the tree: these are placeholders. The area is the data centre of the "_sg" preferences, Singapore (2).
 */
object RongDefaults {
    private const val PLACEHOLDER_APP_KEY = "rong-app-key-placeholder"

    fun appKey(isRelease: Boolean): String = PLACEHOLDER_APP_KEY

    fun areaCode(isRelease: Boolean): String = "2"
}
