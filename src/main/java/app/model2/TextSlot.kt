package app.model2

/**
 * Posted with the server's message when an account may no longer be used (code 7001, or the
 * onUserBan command's ban text); the main screen and the login page show the text.
 */
class TextSlot {
    @JvmField
    var text: String? = null
}
