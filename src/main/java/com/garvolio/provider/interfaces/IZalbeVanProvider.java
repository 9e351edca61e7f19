/*
 * Declares the first-top-up contract, combining the ARouter provider, destroy and deep-link roles:
 * it shows an offer for an activity entity, registers the related events, checks an IM message and
 * builds a view.
 */
package com.garvolio.provider.interfaces;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garvolio.activity.entity.MuaActivityEntity;
import com.garvolio.basis.bean.MuaImMessage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.Destroyable;

import deeplink.DeepLinkHandler;

public interface IZalbeVanProvider extends IProvider, Destroyable, DeepLinkHandler {
    void showFirstTopUp(@Nullable FragmentActivity activity, @Nullable MuaActivityEntity entity);
    void registerFirstTopUpEvents();
    /**
     * Returns a boolean for the given message; the message is required while the activity may be
     * null.
     */
    boolean checkFirstTopUp(@Nullable FragmentActivity requireActivity, @NotNull MuaImMessage data);
    @Nullable
    View createFirstTopUpView(@Nullable Context context, @Nullable MuaActivityEntity data);
}
