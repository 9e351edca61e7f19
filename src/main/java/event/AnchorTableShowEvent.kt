package event

/**
 * Posted when the app configuration has been read: whether the recommend tab is shown first and
 * which sex the user likes (1: girls).
 */
class AnchorTableShowEvent(
    @JvmField val isAnchorRecommend: Boolean,
    @JvmField val likeGirlType: Int
)
