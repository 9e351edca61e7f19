package playstate

/**
 * Where the room background's EVA animation stands: NOT_READY until a play was asked for, then
 * what its listener last reported.
 */
enum class EvaPlayState {
    NOT_READY,
    COMPLETED,
    FAILED,
    DESTROYED
}
