/*
 * Abstract binding for one settings list row (R.layout.mua_item_setting). It exposes the row's
 * name and text views and two bindable variables: the row's MuaSetNodeEntity and a ValueConsumer
 * to call on clicks. The setters are abstract so the concrete binding can mark itself dirty and
 * schedule a rebind when either value changes; the getters only return the stored fields. The
 * static inflate and bind overloads all reach ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, and the shorter forms supply the default binding
 * component.
 */
package com.garvolio.myset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.callback.ValueConsumer;

import com.garvolio.muacommon.modeldo.MuaSetNodeEntity;
import com.garvolio.myset.R;

public abstract class MuaItemSettingBinding extends ViewDataBinding {

    /**
     * The concrete binding reads this when a click happens, not when the views are bound, so
     * replacing it takes effect without attaching a new listener.
     */
    @Bindable
    protected ValueConsumer mCallback;

    /**
     * Source of the row's texts and of which of its views is shown. It may be null, and the
     * concrete binding then shows an empty row.
     */
    @Bindable
    protected MuaSetNodeEntity mViewModel;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView text;

    public abstract void setCallback(@Nullable ValueConsumer callback);

    public abstract void setViewModel(@Nullable MuaSetNodeEntity viewModel);

    protected MuaItemSettingBinding(Object bindingComponent, View view, int localFieldCount, TextView name, TextView text) {
        super(bindingComponent, view, localFieldCount);
        this.name = name;
        this.text = text;
    }

    @Nullable
    public ValueConsumer getCallback() {
        return this.mCallback;
    }

    @Nullable
    public MuaSetNodeEntity getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static MuaItemSettingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemSettingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemSettingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching.
        return (MuaItemSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.mua_item_setting, null, false, bindingComponent);
    }

    public static MuaItemSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemSettingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaItemSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.mua_item_setting, viewGroup, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static MuaItemSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the runtime which binding class to build for the given view.
        return (MuaItemSettingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.mua_item_setting);
    }
}
