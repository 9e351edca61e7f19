package app.model2

/**
 * Posted when members have been picked for @: the chat (total) and the picked members (items).
 */
class ItemPage {
    @JvmField
    var total: Long? = null

    @JvmField
    var items: MutableList<*>? = null
}
