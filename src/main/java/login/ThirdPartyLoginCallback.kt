package login

/**
 * Outcome of a sign-in with an outside account (Google, Facebook). onSuccess carries the
 * provider's answer as a ThirdPartyAuth; onCancel and onError carry nothing.
 */
interface ThirdPartyLoginCallback {
    fun onSuccess(authInfo: Any)
    fun onCancel()
    fun onError()
}
