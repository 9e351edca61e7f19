package event

/**
 * Posted to close the room's online-user dialog.
 */
class CloseRoomOnlineUserDialogEvent
