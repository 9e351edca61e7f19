package events

/**
 * Posted when a relation has been renamed.
 */
class RelationRenameEvent {
    @JvmField
    var relationId: Long = 0

    @JvmField
    var name: String? = null
}
