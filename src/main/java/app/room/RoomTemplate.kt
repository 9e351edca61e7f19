/*
 * Maps integer room template categories to display names and to per-feature permission checks.
 * Each check is a plain comparison against the TYPE_ constants, so a category outside -1..6 passes
 * every allows check and fails isPartyType, isFreeType and isNormal.
 */
package app.room

import com.garvolio.framework.utils.StringUtils
import com.garvolio.resource.R

/**
 * 房间模版常量
 */
class RoomTemplate {
    companion object {
        const val TYPE_NONE = -1
        const val TYPE_NORMAL = 0
        const val TYPE_BASIC = 1
        const val TYPE_CP = 2
        const val TYPE_RADIO = 3
        const val TYPE_SUPER_PARTY = 4
        const val TYPE_OTHER = 5
        const val TYPE_SPECIAL = 6

        @JvmStatic
        fun isNormal(category: Int): Boolean = category == TYPE_NORMAL

        /**
         * 根据模板类型返回模板名称
         */
        @JvmStatic
        fun getTemplateName(category: Int): String {
            return when (category) {
                // BASIC shares the normal name, and NONE, OTHER, SPECIAL and any unknown value
                // reach the same name through the else branch.
                TYPE_NORMAL, TYPE_BASIC -> StringUtils.getStringRes(R.string.room_template_normal)
                TYPE_CP -> StringUtils.getStringRes(R.string.room_template_cp)
                TYPE_RADIO -> StringUtils.getStringRes(R.string.room_template_radio)
                TYPE_SUPER_PARTY -> StringUtils.getStringRes(R.string.room_template_super_party)
                else -> StringUtils.getStringRes(R.string.room_template_normal)
            }
        }

        @JvmStatic
        fun allowsSeatLock(category: Int): Boolean {
            // Seat lock and mic order exclude the same two types, BASIC and OTHER.
            return category != TYPE_BASIC && category != TYPE_OTHER
        }

        @JvmStatic
        fun allowsTextChat(category: Int): Boolean {
            // Text chat and the gift panel use identical rules: among the declared types only
            // NONE, NORMAL, CP and RADIO pass.
            return category != TYPE_BASIC && category != TYPE_SUPER_PARTY
                    && category != TYPE_OTHER && category != TYPE_SPECIAL
        }

        @JvmStatic
        fun allowsGiftPanel(category: Int): Boolean {
            return category != TYPE_BASIC && category != TYPE_SUPER_PARTY
                    && category != TYPE_OTHER && category != TYPE_SPECIAL
        }

        @JvmStatic
        fun allowsAnnouncement(category: Int): Boolean {
            // Unlike text chat, SUPER_PARTY keeps the announcement; BASIC, OTHER and SPECIAL do
            // not.
            return category != TYPE_BASIC && category != TYPE_OTHER
                    && category != TYPE_SPECIAL
        }

        @JvmStatic
        fun allowsMicOrder(category: Int): Boolean {
            return category != TYPE_BASIC && category != TYPE_OTHER
        }

        @JvmStatic
        fun isPartyType(category: Int): Boolean {
            // The party and free sets do not overlap; RADIO and NONE belong to neither.
            return category == TYPE_BASIC || category == TYPE_CP
                    || category == TYPE_SUPER_PARTY || category == TYPE_OTHER
        }

        @JvmStatic
        fun isFreeType(category: Int): Boolean {
            return category == TYPE_SPECIAL || category == TYPE_NORMAL
        }
    }
}
