/*
 * Declares an ARouter provider type with no members beyond those of IProvider.
 */
package com.garvolio.provider.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMuaGuildProvider extends IProvider {
}
