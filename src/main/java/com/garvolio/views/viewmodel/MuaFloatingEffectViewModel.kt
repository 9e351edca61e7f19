/*
 * An empty AndroidViewModel bound to the Application; it keeps no state of its own.
 */
package com.garvolio.views.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaFloatingEffectViewModel(application: Application) : AndroidViewModel(application) {

}
