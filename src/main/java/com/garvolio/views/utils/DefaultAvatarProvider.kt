package com.garvolio.views.utils

import com.garvolio.views.R

/**
 * The sex badge shown next to a user in room lists and cards.
 */
class DefaultAvatarProvider private constructor() {

    /**
     * Only sex 1 gets the boy badge; any other value, including an unset 0, gets the girl badge,
     * the same rule the other user lists follow.
     */
    fun getDefaultAvatarRes(sex: Int): Int {
        return if (sex == 1) R.drawable.mua_icon_boy else R.drawable.mua_icon_girl
    }

    companion object {
        private val INSTANCE = DefaultAvatarProvider()

        @JvmStatic
        fun getInstance(): DefaultAvatarProvider? = INSTANCE
    }
}
