package voice

/**
 * The body of the 1001 message the server sends about a voice message it checked: the message's
 * id, result 1 when the record passed, and otherwise the reason in detail.
 */
class VoiceResultContent {
    var messageId: Long = 0L
    var result: Int = 0
    var detail: String? = null
}
