/*
 * Holds one data-binding ObservableField of the join-room entity, which is empty until set, and
 * has no other logic.
 */
package com.garvolio.room.viewmodel

import android.app.Application

import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel

import com.garvolio.useropera.model.MuaJoinRoomEntity

class MuaRoomDialogViewModel(application: Application) : AndroidViewModel(application) {

    var joinRoomData = ObservableField<MuaJoinRoomEntity>()

}
