package spannable

import android.content.Context
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.provider.config.MediaType
import com.garvolio.provider.router.MomentsRouter

/**
 * Opens a moment's detail page, the video or the picture one by its resource type.
 */
object MomentDetailNavigator {

    fun openMomentDetail(context: Context?, entity: MuaMomentsEntity) {
        val mediaType = if (entity.isVideoResource) MediaType.VIDEO.text else MediaType.IMAGE.text
        MomentsRouter.openMomentsDetail(context, entity.userId, entity.id, mediaType)
    }
}
