/*
 * Provides a concrete AndroidViewModel that only passes the Application to its superclass, adding
 * no state.
 */
package com.garvolio.basis.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class MuaBaseModel extends AndroidViewModel  {
    public MuaBaseModel(@NonNull Application application) {
        super(application);
    }
}
