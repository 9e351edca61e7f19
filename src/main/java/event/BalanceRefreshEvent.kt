package event

/**
 * Posted when the recharge screen has reloaded the coin balance, so other screens can reload theirs.
 */
class BalanceRefreshEvent
