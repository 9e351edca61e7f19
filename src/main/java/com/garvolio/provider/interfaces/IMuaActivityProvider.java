/*
 * Adds one factory to the first-top-up contract that builds a view for an activity entity; the
 * context, the entity and the result may each be null.
 */
package com.garvolio.provider.interfaces;

import android.content.Context;
import android.view.View;

import com.garvolio.activity.entity.MuaActivityEntity;

import org.jetbrains.annotations.Nullable;

public interface IMuaActivityProvider extends IZalbeVanProvider {
    @Nullable
    View createActivityView(@Nullable Context context, @Nullable MuaActivityEntity data);
}
