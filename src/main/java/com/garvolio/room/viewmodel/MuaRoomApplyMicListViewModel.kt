/*
 * Application-bound view model holding only the Application, with no members.
 */
package com.garvolio.room.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class MuaRoomApplyMicListViewModel(application: Application) : AndroidViewModel(application)
