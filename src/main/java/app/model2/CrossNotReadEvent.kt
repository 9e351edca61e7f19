package app.model2

/**
 * Posted with the numbers of unread cross-room applications and invitations.
 */
class CrossNotReadEvent {
    @JvmField
    var applyNotReadNum: Int = 0

    @JvmField
    var inviteNotReadNum: Int = 0
}
