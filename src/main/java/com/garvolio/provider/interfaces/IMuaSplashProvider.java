/*
 * Declares a splash provider that ARouter can serve and that can be destroyed; it adds no methods
 * of its own.
 */
package com.garvolio.provider.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

import ui.Destroyable;

public interface IMuaSplashProvider extends IProvider, Destroyable {
}
