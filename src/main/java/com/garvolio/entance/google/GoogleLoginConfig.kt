/*
 * Holds the one shared set of Google sign-in identifiers that each GoogleLoginManager reads when
 * it is built, and logs them with a non-empty client secret masked.
 */
package com.garvolio.entance.google

import com.orhanobut.logger.Logger

object GoogleLoginConfig {

    /**
     * The fields are var, so any code holding loginInfo can change the values that managers built
     * later will read.
     */
    data class GoogleLoginInfo(var androidClientId: String,
                               var serverId: String,
                               var clientSecret: String) {
        fun logDetails() {
            // the client secret itself is never written to the log
            Logger.d("androidClientId $androidClientId, serverId $serverId, clientSecret ${if (clientSecret.isEmpty()) "" else "****"}.")
        }
    }

    val loginInfo: GoogleLoginInfo = GoogleLoginInfo(
            androidClientId = "",
            serverId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
            clientSecret = "")
}
