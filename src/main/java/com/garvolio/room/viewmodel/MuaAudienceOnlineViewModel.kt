/*
 * An AndroidViewModel holding the Application that declares no state or methods.
 */
package com.garvolio.room.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class MuaAudienceOnlineViewModel(application: Application) : AndroidViewModel(application) {

}
