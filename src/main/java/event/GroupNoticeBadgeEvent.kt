package event

/**
 * Posted when the server reports news from followed users; the badge shows.
 */
class GroupNoticeBadgeEvent(@JvmField val show: Boolean)
