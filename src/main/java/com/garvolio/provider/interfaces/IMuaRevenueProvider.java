/*
 * Combines the ARouter provider and deep-link handling roles with one accessor that returns a
 * revenue dialog fragment, which may be null.
 */
package com.garvolio.provider.interfaces;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.Nullable;

import deeplink.DeepLinkHandler;

public interface IMuaRevenueProvider extends IProvider, DeepLinkHandler {
    @Nullable
    DialogFragment getRevenueDialog();
}
