/*
 * App settings view model that has no members beyond its inherited Application.
 */
package com.garvolio.myset.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaSettingAppViewModel(application: Application) : AndroidViewModel(application) {
}
