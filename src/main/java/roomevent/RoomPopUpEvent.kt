package roomevent

/**
 * Posted on EventBus when an onRoomPopUpMsg command for scene 1 arrives.
 */
class RoomPopUpEvent
