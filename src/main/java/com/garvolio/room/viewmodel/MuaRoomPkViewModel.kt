/*
 * An AndroidViewModel bound to the Application, with no state or methods.
 */
package com.garvolio.room.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaRoomPkViewModel(
    application: Application
) : AndroidViewModel(application) {
}
