/*
 * Names the integer values 1 and 0 used for an on or off mode setting.
 */
package com.garvolio.provider.config

class MuaConfigConstants {
    companion object {
        const val MODE_ON = 1
        const val MODE_OFF = 0
    }
}
