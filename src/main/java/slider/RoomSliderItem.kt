package slider

import com.garvolio.roomboard.entity.MuaRecommendRoomEntity

/**
 * One row of the room's side slider and of the room's "more" sheet: a tool tile (RoomToolsAdapter),
 * a fun-play tile (RoomFunAdapter), or one row of the slider's bottom list (RoomSliderAdapter): a
 * section header, the group of fun-play tiles, a recommended room, or the empty/loading placeholder.
 * Tool and fun-play tiles are told apart by id (MuaRoomMoreDialog.ToolId).
 */
class RoomSliderItem {
    // MuaRoomMoreDialog.ToolId.id of a tool or fun-play tile
    var id: Int = 0
    var title: String? = null
    // A drawable resource (Int) or an image URL (String)
    var icon: Any? = null
    // Tile state: the lock tile holds the room type (1: locked); PK, dreamy journey, steal hat and
    // team fight 1 when running; cross linking room 1 when opening, 2 when linking.
    var status: Int = 0
    var redPoint: Boolean = false

    // Bottom list rows
    var isSectionHeader: Boolean = false
    var isGroup: Boolean = false
    var children: List<RoomSliderItem>? = null
    var isRecommendItem: Boolean = false
    var recommendEntity: MuaRecommendRoomEntity? = null
    var isEmptyPlaceholder: Boolean = false
    // Placeholder row: 0 no data, 1 loading
    var type: Int = 0

    /**
     * A tile outside the state-labelled ones shows its title as a label while its status is set.
     */
    fun hasLabel(): Boolean {
        return status != 0
    }
}
