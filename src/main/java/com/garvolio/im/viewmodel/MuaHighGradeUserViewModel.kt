/*
 * An Android view model bound to the application, with no state or methods of its own.
 */
package com.garvolio.im.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaHighGradeUserViewModel(application: Application) : AndroidViewModel(application)
