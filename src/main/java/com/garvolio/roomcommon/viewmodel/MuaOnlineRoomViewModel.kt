/*
 * Holds only the Application reference from AndroidViewModel and adds no members.
 */
package com.garvolio.roomcommon.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaOnlineRoomViewModel(application: Application):AndroidViewModel(application) {
}
