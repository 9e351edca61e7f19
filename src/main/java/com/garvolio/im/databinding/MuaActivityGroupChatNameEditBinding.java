/*
 * Keeps final typed references to one EditText and two TextViews from layout
 * mua_activity_group_chat_name_edit, and offers static factories that return a binding for it.
 * Every inflate overload ends in ViewDataBinding.inflateInternal and every bind overload ends in
 * ViewDataBinding.bind; the shorter forms supply DataBindingUtil.getDefaultComponent(). The
 * protected constructor sets the view fields once, so a subclass must hand over views it has
 * already found.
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
 * Binding for the layout mua_activity_group_chat_name_edit.
 */
public abstract class MuaActivityGroupChatNameEditBinding extends ViewDataBinding {

    /**
     * Views arrive in alphabetical field order rather than layout order, and each is already cast
     * to its field's type; localFieldCount tells ViewDataBinding how many observed fields to
     * track.
     */
    protected MuaActivityGroupChatNameEditBinding(Object bindingComponent, View root, int localFieldCount,android.widget.EditText etName,android.widget.TextView tvNum,android.widget.TextView tvOther) {
        super(bindingComponent, root, localFieldCount);
        this.etName = etName;
        this.tvNum = tvNum;
        this.tvOther = tvOther;
    }

    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final android.widget.TextView tvNum;
    @NonNull
    public final android.widget.TextView tvOther;

    @NonNull
    public static MuaActivityGroupChatNameEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaActivityGroupChatNameEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatNameEditBinding) ViewDataBinding.<MuaActivityGroupChatNameEditBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_name_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaActivityGroupChatNameEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaActivityGroupChatNameEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatNameEditBinding) ViewDataBinding.<MuaActivityGroupChatNameEditBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_name_edit, null, false, bindingComponent);
    }

    /**
     * The view must be the top view built from mua_activity_group_chat_name_edit, because its
     * children are found by that layout's ids.
     */
    public static MuaActivityGroupChatNameEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaActivityGroupChatNameEditBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatNameEditBinding) ViewDataBinding.<MuaActivityGroupChatNameEditBinding>bind(bindingComponent, view, R.layout.mua_activity_group_chat_name_edit);
    }
}
