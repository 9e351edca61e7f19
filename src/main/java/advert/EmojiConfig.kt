/*
 * Holds mutable emoji settings: index, offset, on/off flag, type codes.
 */
package advert

class EmojiConfig(var index: Int = -2, var offset: Int = 0, var enabled: Boolean = true, var emojiTypes: MutableList<Int> =  arrayListOf(0))
