package example

/**
 * One page of the AI photo example: whether it shows the original photo or the AI result, and
 * the drawable to show.
 */
class ExampleEntity(val status: Status, val imageResId: Int) {

    enum class Status {
        STATUS_ORGION,
        STATUS_AI
    }
}
