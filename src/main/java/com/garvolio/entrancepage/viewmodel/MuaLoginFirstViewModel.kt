package com.garvolio.entrancepage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * 首次登陆页面的VM
 */
class MuaLoginFirstViewModel(application: Application) : AndroidViewModel(application) {
}
