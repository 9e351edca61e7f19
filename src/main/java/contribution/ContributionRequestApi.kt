/*
 * Sends the room id, date type, sort type, current id and kickGuestSortType to the contribution
 * list endpoint. ArrayResponseCallback parses the reply as ContributionListRet and hands its
 * entries to the callback.
 */
package contribution

import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.useropera.model.ContributionListRet
import com.garvolio.useropera.model.MuaContributionEntity

/**
 * The contribution ranking of a room (who sent the room the most). The reply lists the
 * contributors as MuaContributionEntity.
 */
object ContributionRequestApi {

    /**
     * 房间贡献榜
     */
    fun fetchContributions(
        roomId: Long,
        dateType: Int,
        sortType: Int,
        currentId: String?,
        kickGuestSortType: Int,
        callback: ListCallback<MuaContributionEntity>?
    ) {
        // A null currentId is passed as an empty string.
        MuaHttpClient.getInstance().requestRaw("/api/room/contributionList", "/api/room/contributionList")
            .params("roomId", roomId)
            .params("dateType", dateType)
            .params("sortType", sortType)
            .params("currentId", currentId ?: "")
            .params("kickGuestSortType", kickGuestSortType)
            .execute(ArrayResponseCallback(callback, ContributionListRet::class.java))
    }
}
