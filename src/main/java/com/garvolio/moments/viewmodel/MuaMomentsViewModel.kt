/*
 * An empty view model scoped to the application, holding no state and defining no methods.
 */
package com.garvolio.moments.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class MuaMomentsViewModel(application: Application) : AndroidViewModel(application) {

}
