/*
 * Holds the data for joining a room in an observable field that data binding can watch.
 */
package com.garvolio.room.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import com.garvolio.useropera.model.MuaJoinRoomEntity

class MuaRoomOperaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts out null until a caller sets it.
     */
    var joinRoomData: ObservableField<MuaJoinRoomEntity?> = ObservableField()

}
