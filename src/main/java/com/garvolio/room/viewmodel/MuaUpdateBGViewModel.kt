package com.garvolio.room.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import com.garvolio.audioroomcontroller.entity.MuaRoomBgEntity

/**
 * 背景ViewModel
 */
class MuaUpdateBGViewModel(application: Application) : AndroidViewModel(application) {
    /*更新背景数据列表*/
    var bgListData: ObservableField<MutableList<MuaRoomBgEntity>?> = ObservableField()

}
