package events

/**
 * Posted when the server reports a recharge made inside a hot game; game pages refresh their coins.
 */
class LinXianGameChargeEvent
