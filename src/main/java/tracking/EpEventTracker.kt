package tracking

/**
 * The tracking point under the name part of its callers use.
 */
typealias EpEventTracker = EmbeddingPageIds
