/*
 * Declares the typed view handles for the settings screen layout R.layout.mua_activity_setting_app
 * and the static entry points that create them. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads end in
 * ViewDataBinding.bind. The shorter forms only add DataBindingUtil.getDefaultComponent() and
 * delegate. The data-binding runtime builds the concrete subclass and passes the located views to
 * the protected constructor, so the public final fields are set once and then only read by the
 * screen.
 */
package com.garvolio.myset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.myset.R;

public abstract class MuaActivitySettingAppBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout layoutAccountCancellation;

    @NonNull
    public final RelativeLayout layoutAccountSecurity;

    @NonNull
    public final RelativeLayout layoutCacheSize;

    @NonNull
    public final RelativeLayout layoutVersionName;

    @NonNull
    public final RelativeLayout layoutlanguage;

    @NonNull
    public final TextView tvAboutUs;

    @NonNull
    public final TextView tvCacheSize;

    @NonNull
    public final TextView tvLanguage;

    @NonNull
    public final TextView tvLoginOut;

    @NonNull
    public final TextView tvMsgSetting;

    @NonNull
    public final TextView tvTest;

    @NonNull
    public final TextView tvVersionName;

    @NonNull
    public final TextView tvVersionTitle;

    /**
     * Only the concrete binding calls this. Each view is passed by position, so the argument order
     * must match the field order; two views of the same type given in swapped places would still
     * compile but would bind the wrong row.
     */
    protected MuaActivitySettingAppBinding(Object bindingComponent, View view, int localFieldCount, RelativeLayout layoutAccountCancellation, RelativeLayout layoutAccountSecurity, RelativeLayout layoutCacheSize, RelativeLayout layoutVersionName, RelativeLayout layoutlanguage, TextView tvAboutUs, TextView tvCacheSize, TextView tvLanguage, TextView tvLoginOut, TextView tvMsgSetting, TextView tvTest, TextView tvVersionName, TextView tvVersionTitle) {
        super(bindingComponent, view, localFieldCount);
        this.layoutAccountCancellation = layoutAccountCancellation;
        this.layoutAccountSecurity = layoutAccountSecurity;
        this.layoutCacheSize = layoutCacheSize;
        this.layoutVersionName = layoutVersionName;
        this.layoutlanguage = layoutlanguage;
        this.tvAboutUs = tvAboutUs;
        this.tvCacheSize = tvCacheSize;
        this.tvLanguage = tvLanguage;
        this.tvLoginOut = tvLoginOut;
        this.tvMsgSetting = tvMsgSetting;
        this.tvTest = tvTest;
        this.tvVersionName = tvVersionName;
        this.tvVersionTitle = tvVersionTitle;
    }

    @NonNull
    public static MuaActivitySettingAppBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, through the overload that takes only a
        // binding component.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaActivitySettingAppBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // With a parent and attachToRoot true the view is added to that parent, but the return
        // value is still the binding, not the parent.
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaActivitySettingAppBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the runtime picks the binding class registered for this layout
        // id.
        return (MuaActivitySettingAppBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.mua_activity_setting_app, viewGroup, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MuaActivitySettingAppBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        return (MuaActivitySettingAppBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.mua_activity_setting_app, null, false, bindingComponent);
    }

    public static MuaActivitySettingAppBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaActivitySettingAppBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the runtime which binding class to build for the given view.
        return (MuaActivitySettingAppBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.mua_activity_setting_app);
    }
}
