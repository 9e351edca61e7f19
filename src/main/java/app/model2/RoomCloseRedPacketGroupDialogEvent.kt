package app.model2

/**
 * Posted to close the dialog that lists a room's red packets.
 */
class RoomCloseRedPacketGroupDialogEvent
