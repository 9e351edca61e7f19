/*
 * Application-scoped AndroidViewModel that declares no state or behaviour of its own.
 */
package com.garvolio.roomcommon.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaCurrentContributionViewModel(application: Application):AndroidViewModel(application) {

}
