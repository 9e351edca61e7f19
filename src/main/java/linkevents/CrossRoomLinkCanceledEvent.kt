package linkevents

/**
 * Posted when a cross-room link has been cancelled, so the list of linked rooms reloads.
 */
class CrossRoomLinkCanceledEvent
