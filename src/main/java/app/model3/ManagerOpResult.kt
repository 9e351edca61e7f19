package app.model3

/**
 * The outcome of setting or removing a room admin, sent with setCancelManagerResultEvent: the
 * user and the room role the room should now show for them.
 */
class ManagerOpResult {
    var uid: Long = 0
    var roomRole: Int = 0
}
