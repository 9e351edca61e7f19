/*
 * An empty AndroidViewModel with no state or logic of its own.
 */
package com.garvolio.userinfo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaHomePageViewModel(application: Application) :AndroidViewModel(application) {
}
