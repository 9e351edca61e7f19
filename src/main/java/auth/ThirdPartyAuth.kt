package auth

/**
 * What an outside sign-in provider hands back: the provider name ("google", "facebook"), its
 * token, and the account's display name and avatar url, either of which may be missing.
 */
data class ThirdPartyAuth(
    val provider: String,
    val accessToken: String?,
    val nickName: String?,
    val avatar: String?
)
