package tracking

import android.content.Context
import userinfo.UserInfoBuilder
import java.util.HashMap

/**
 * The app's event tracking point. The files in com.garvolio.embeddingpoints.util add one extension
 * per event on this object; each builds the event's parameters and calls trackEvent, which hands
 * them to the player, the analytics SDK bridge that MuaApp sets at start. Before a player is set,
 * events go nowhere.
 */
object EmbeddingPageIds {

    private var player: AppPlayerBridge? = null

    /**
     * Returns this object, so MuaApp can chain init.
     */
    fun setPlayer(player: AppPlayerBridge): EmbeddingPageIds {
        this.player = player
        return this
    }

    fun init(context: Context, debug: Boolean) {
        player?.init(context, debug)
    }

    fun trackEvent(eventName: String) {
        player?.sendEvent(eventName)
    }

    /**
     * The player gets a copy of params, so the caller's map is left as it was.
     */
    fun trackEvent(eventName: String, params: Map<String, Any>) {
        player?.sendMapEvent(eventName, HashMap(params))
    }

    fun trackUserInfo(context: Context, profiles: UserInfoBuilder) {
        player?.reportUserProfile(context, profiles)
    }

    /**
     * Null before a player is set.
     */
    fun getAppsFlyerId(context: Context?): String? {
        return player?.getAppsFlyerUid(context)
    }
}
