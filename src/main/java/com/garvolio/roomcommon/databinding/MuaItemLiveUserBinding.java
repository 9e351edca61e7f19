/*
 * Declares the typed handle for the live user avatar item, exposing its root ConstraintLayout, the
 * rounded avatar image and a stroke view, plus a bindable MuaRoomUserBaseEntity named bean. The
 * static overloads get the mua_item_live_user layout either by inflating it or by binding an
 * existing view, and they use DataBindingUtil's default component when none is given. The entity
 * is supplied through setBean, which the subclass implements so it can mark the binding dirty;
 * getBean returns the stored entity.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity;
import com.garvolio.roomcommon.R;

public abstract class MuaItemLiveUserBinding extends ViewDataBinding {
    /**
     * The implementation fills this field from slot 0 of the mapped views, which holds the layout
     * root, so it is the same view the binding was created on.
     */
    @NonNull
    public final ConstraintLayout clAudienceHead;
    @NonNull
    public final RoundedImageView rivAudienceAvar;
    @NonNull
    public final View vAudienceAvarStroke;
    /**
     * Written through setBean in the implementation, which pairs each change with a dirty bit and
     * a BR.bean notification.
     */
    @Bindable
    protected MuaRoomUserBaseEntity mBean;

    protected MuaItemLiveUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clAudienceHead, RoundedImageView rivAudienceAvar,
        View vAudienceAvarStroke) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clAudienceHead = clAudienceHead;
        this.rivAudienceAvar = rivAudienceAvar;
        this.vAudienceAvarStroke = vAudienceAvarStroke;
    }

    public static MuaItemLiveUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemLiveUserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setBean(@Nullable MuaRoomUserBaseEntity bean);

    @Nullable
    public MuaRoomUserBaseEntity getBean() {
        return mBean;
    }

    @Deprecated
    public static MuaItemLiveUserBinding bind(@NonNull View view, @Nullable Object component) {
        return (MuaItemLiveUserBinding)bind(component, view, R.layout.mua_item_live_user);
    }

    @Deprecated
    @NonNull
    public static MuaItemLiveUserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemLiveUserBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_user, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemLiveUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemLiveUserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (MuaItemLiveUserBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_live_user, null, false, component);
    }
}
