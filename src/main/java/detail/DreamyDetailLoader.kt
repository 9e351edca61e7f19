package detail

import app.response.single.DreamyJourneyResponse
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.RequestFactory
import com.garvolio.basis.http.TimeCallBackConvert
import com.garvolio.basis.http.TimeCallback
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity

/**
 * Loads a room's dreamy journey detail. The callback gets the request's start time with the
 * result, so a caller can drop answers older than one it already applied.
 */
object DreamyDetailLoader {

    fun fetch(
        tag: Any?,
        roomId: Long?,
        callback: TimeCallback<MuaDreamyJourneyEntity?>
    ) {
        val url = "/gateway/gamemulti/spaceship/getSpaceshipInfo"
        HttpClient.getInstance()
            .requestGet(url, RequestFactory.register(tag, url))
            .params("roomId", if (roomId == null) 0L else roomId)
            .execute(
                TimeCallBackConvert(
                    callback,
                    DreamyJourneyResponse::class.java
                )
            )
    }
}
