package event

/**
 * Posted with the coins the user set for the next radio headline.
 */
class HeadLineCoinEvent(@JvmField val coin: Long)
