package event

/**
 * Posted when an account ban has been carried out; success is then true.
 */
class BanResultEvent {
    @JvmField
    var success: Boolean = false
}
