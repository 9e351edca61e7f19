/*
 * An AndroidViewModel holding the Application, with no properties or methods of its own.
 */
package com.garvolio.muareven.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaRechargeViewModel(application: Application) : AndroidViewModel(application) {

}
