/*
 * Declares a destroyable ARouter provider with one call, taking no arguments and returning
 * nothing, to check for an update.
 */
package com.garvolio.provider.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

import ui.Destroyable;

public interface IMuaUpdateProvider extends IProvider, Destroyable {
    void checkUpdate();
}
