/*
 * Gives typed access to the description-edit layout's EditText and two TextViews, and provides
 * static ways to inflate R.layout.mua_activity_group_chat_desc_edit or attach to an existing root.
 * The overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads, which call ViewDataBinding. The three fields are filled once by the
 * protected constructor.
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
 * Binding for the layout mua_activity_group_chat_desc_edit.
 */
public abstract class MuaActivityGroupChatDescEditBinding extends ViewDataBinding {

    /**
     * The subclass passes etDesc, tvNum and tvOther in that order, taken from slots 1, 3 and 2.
     */
    protected MuaActivityGroupChatDescEditBinding(Object bindingComponent, View root, int localFieldCount,android.widget.EditText etDesc,android.widget.TextView tvNum,android.widget.TextView tvOther) {
        super(bindingComponent, root, localFieldCount);
        this.etDesc = etDesc;
        this.tvNum = tvNum;
        this.tvOther = tvOther;
    }

    /**
     * Filled from the view with id et_desc.
     */
    @NonNull
    public final android.widget.EditText etDesc;
    @NonNull
    public final android.widget.TextView tvNum;
    @NonNull
    public final android.widget.TextView tvOther;

    /**
     * Forwards with the default component; the parent and attach flag are passed on unchanged.
     */
    @NonNull
    public static MuaActivityGroupChatDescEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through ViewDataBinding and casts to this type; bindingComponent may be null.
     */
    @Deprecated
    @NonNull
    public static MuaActivityGroupChatDescEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatDescEditBinding) ViewDataBinding.<MuaActivityGroupChatDescEditBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_desc_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaActivityGroupChatDescEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Without a parent the inflated tree is detached, and its XML root layout params are not
     * applied.
     */
    @Deprecated
    @NonNull
    public static MuaActivityGroupChatDescEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatDescEditBinding) ViewDataBinding.<MuaActivityGroupChatDescEditBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_desc_edit, null, false, bindingComponent);
    }

    /**
     * Attaches to an already inflated tree using the default component.
     */
    public static MuaActivityGroupChatDescEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes that ViewDataBinding.bind produces this type for the given layout id.
     */
    @Deprecated
    public static MuaActivityGroupChatDescEditBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatDescEditBinding) ViewDataBinding.<MuaActivityGroupChatDescEditBinding>bind(bindingComponent, view, R.layout.mua_activity_group_chat_desc_edit);
    }
}
