package model

import java.io.Serializable

/**
 * One photo of a user's album or AI draft box, as /api/userAlbum/getList lists it. It travels between
 * screens as a Serializable extra; an item with id 0 stands for the empty "add" cell.
 */
class PhotoItem : Serializable {
    var id: Long = 0L
    var url: String? = null
    var createTime: String? = null
    // 1: the album's default photo
    var defaultFlag: Int = 0
    // Set only on this device while choosing items in edit mode.
    var isSelect: Boolean = false
}
