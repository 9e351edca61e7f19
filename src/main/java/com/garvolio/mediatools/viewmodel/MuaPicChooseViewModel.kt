package com.garvolio.mediatools.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * 图片选择器ViewModel
 */
class MuaPicChooseViewModel(application: Application) : AndroidViewModel(application) {

}
