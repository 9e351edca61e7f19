package events

/**
 * Posted when a recharge has completed; balances reload and the recharge dialog closes.
 */
class RechargeEvent
