/*
 * Keeps final typed references to a MuaScriptViewEt and six TextViews from layout
 * mua_item_anchor_script. Static factories build a binding either by inflating that layout or by
 * attaching to its existing top view. The inflate overloads end in ViewDataBinding.inflateInternal
 * and the bind overloads end in ViewDataBinding.bind; the short forms supply
 * DataBindingUtil.getDefaultComponent(). The fields are final and filled only by the protected
 * constructor, so a binding keeps pointing at the views it was built from.
 */
package com.garvolio.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.im.R;

/**
 * Binding for the layout mua_item_anchor_script.
 */
public abstract class MuaItemAnchorScriptBinding extends ViewDataBinding {

    /**
     * Parameters are in alphabetical field order: a subclass must pass the view for
     * rvAnchorScriptSub first and tvTemplateNo last, each cast to its declared type.
     */
    protected MuaItemAnchorScriptBinding(Object bindingComponent, View root, int localFieldCount,com.garvolio.im.view.MuaScriptViewEt rvAnchorScriptSub,android.widget.TextView tvAnchorScriptEdit,android.widget.TextView tvDefault,android.widget.TextView tvReaded,android.widget.TextView tvRepeated,android.widget.TextView tvSendScript,android.widget.TextView tvTemplateNo) {
        super(bindingComponent, root, localFieldCount);
        this.rvAnchorScriptSub = rvAnchorScriptSub;
        this.tvAnchorScriptEdit = tvAnchorScriptEdit;
        this.tvDefault = tvDefault;
        this.tvReaded = tvReaded;
        this.tvRepeated = tvRepeated;
        this.tvSendScript = tvSendScript;
        this.tvTemplateNo = tvTemplateNo;
    }

    @NonNull
    public final com.garvolio.im.view.MuaScriptViewEt rvAnchorScriptSub;
    @NonNull
    public final android.widget.TextView tvAnchorScriptEdit;
    @NonNull
    public final android.widget.TextView tvDefault;
    @NonNull
    public final android.widget.TextView tvReaded;
    @NonNull
    public final android.widget.TextView tvRepeated;
    @NonNull
    public final android.widget.TextView tvSendScript;
    @NonNull
    public final android.widget.TextView tvTemplateNo;

    @NonNull
    public static MuaItemAnchorScriptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemAnchorScriptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaItemAnchorScriptBinding) ViewDataBinding.<MuaItemAnchorScriptBinding>inflateInternal(inflater, R.layout.mua_item_anchor_script, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaItemAnchorScriptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemAnchorScriptBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaItemAnchorScriptBinding) ViewDataBinding.<MuaItemAnchorScriptBinding>inflateInternal(inflater, R.layout.mua_item_anchor_script, null, false, bindingComponent);
    }

    /**
     * The view must be the top view of mua_item_anchor_script, because its children are looked up
     * by that layout's ids.
     */
    public static MuaItemAnchorScriptBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemAnchorScriptBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemAnchorScriptBinding) ViewDataBinding.<MuaItemAnchorScriptBinding>bind(bindingComponent, view, R.layout.mua_item_anchor_script);
    }
}
