package event

/**
 * Posted to reload the moments of followed users.
 */
class ReloadAttentionMomentsEvent
