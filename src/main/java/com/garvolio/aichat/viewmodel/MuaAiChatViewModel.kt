package com.garvolio.aichat.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * An AndroidViewModel with no state beyond the given Application.
 */
class MuaAiChatViewModel(application: Application) : AndroidViewModel(application)
