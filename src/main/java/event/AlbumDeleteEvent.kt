package event

/**
 * Posted when an album photo has been deleted; lists drop the photo with that id.
 */
class AlbumDeleteEvent(private val albumId: Long) {

    fun getAlbumId(): Long = albumId
}
