/*
 * Declares a destroyable message provider with one factory that returns a non-null fragment, told
 * whether it is shown inside a room.
 */
package com.garvolio.provider.interfaces;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

import ui.Destroyable;

public interface IMuaMessageProvider extends IProvider, Destroyable {
    @NotNull
    Fragment createMessageFragment(boolean isInRoom);
}
