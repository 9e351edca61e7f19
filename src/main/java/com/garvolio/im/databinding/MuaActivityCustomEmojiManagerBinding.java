/*
 * Declares the typed view handles for the custom emoji manager layout, along with static entry
 * points that either inflate that layout or attach to a view tree that is already inflated. Each
 * inflate or bind overload without a component argument forwards to its sibling with
 * DataBindingUtil's default component. That sibling hands
 * R.layout.mua_activity_custom_emoji_manager to ViewDataBinding, which creates the concrete
 * binding. The six view fields are set once by the protected constructor and are final afterwards.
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
 * Binding for the layout mua_activity_custom_emoji_manager.
 */
public abstract class MuaActivityCustomEmojiManagerBinding extends ViewDataBinding {

    /**
     * Reached only through a subclass, which passes the views it found by id. localFieldCount goes
     * to ViewDataBinding unchanged.
     */
    protected MuaActivityCustomEmojiManagerBinding(Object bindingComponent, View root, int localFieldCount,android.widget.ImageView ivBack,android.widget.ImageView ivUploadEmoji,androidx.recyclerview.widget.RecyclerView rvEmojiList,android.widget.TextView tvDelete,android.widget.TextView tvOther,android.widget.TextView tvUpload) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivUploadEmoji = ivUploadEmoji;
        this.rvEmojiList = rvEmojiList;
        this.tvDelete = tvDelete;
        this.tvOther = tvOther;
        this.tvUpload = tvUpload;
    }

    @NonNull
    public final android.widget.ImageView ivBack;
    /**
     * Filled from the view with id iv_upload_emoji, which is slot 4 in the implementation's id
     * table.
     */
    @NonNull
    public final android.widget.ImageView ivUploadEmoji;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEmojiList;
    @NonNull
    public final android.widget.TextView tvDelete;
    /**
     * Filled from slot 6, the last id the implementation maps.
     */
    @NonNull
    public final android.widget.TextView tvOther;
    @NonNull
    public final android.widget.TextView tvUpload;

    /**
     * The parent and the attach flag go straight to the inflation; only the default component is
     * added.
     */
    @NonNull
    public static MuaActivityCustomEmojiManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes bindingComponent through to inflateInternal, which inflates the layout under root and
     * returns the binding for it. bindingComponent may be null.
     */
    @Deprecated
    @NonNull
    public static MuaActivityCustomEmojiManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaActivityCustomEmojiManagerBinding) ViewDataBinding.<MuaActivityCustomEmojiManagerBinding>inflateInternal(inflater, R.layout.mua_activity_custom_emoji_manager, root, attachToRoot, bindingComponent);
    }

    /**
     * Shortcut for an inflation with no parent, using the default component.
     */
    @NonNull
    public static MuaActivityCustomEmojiManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and attachToRoot false, the inflated tree stays detached, and
     * LayoutInflater does not apply the layout params on its root element.
     */
    @Deprecated
    @NonNull
    public static MuaActivityCustomEmojiManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaActivityCustomEmojiManagerBinding) ViewDataBinding.<MuaActivityCustomEmojiManagerBinding>inflateInternal(inflater, R.layout.mua_activity_custom_emoji_manager, null, false, bindingComponent);
    }

    /**
     * Wraps a view tree that is already inflated instead of creating a new one.
     */
    public static MuaActivityCustomEmojiManagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes that the binding ViewDataBinding.bind produces for this layout id is of
     * this type.
     */
    @Deprecated
    public static MuaActivityCustomEmojiManagerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaActivityCustomEmojiManagerBinding) ViewDataBinding.<MuaActivityCustomEmojiManagerBinding>bind(bindingComponent, view, R.layout.mua_activity_custom_emoji_manager);
    }
}
