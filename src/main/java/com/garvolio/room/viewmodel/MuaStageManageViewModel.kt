package com.garvolio.room.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * 语音房麦位管理界面 viewModel
 */
class MuaStageManageViewModel(application: Application) : AndroidViewModel(application) {

}
