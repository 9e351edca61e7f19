package app.model2

/**
 * Posted when a topic has been loaded: its id, name, views (level) and whether the user follows it
 * (goldCoin).
 */
class ItemDetails {
    @JvmField
    var id: Long? = null

    @JvmField
    var name: String? = null

    @JvmField
    var level: Long? = null

    @JvmField
    var goldCoin: Boolean? = null
}
