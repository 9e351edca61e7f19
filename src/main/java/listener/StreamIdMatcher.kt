package listener

/**
 * Decides which room streams ZegoEngineManager plays when they appear: matches gives true for a stream to play now.
 */
abstract class StreamIdMatcher {

    abstract fun matches(playStreamID: String?): Boolean
}
