package com.garvolio.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.callback.ValueConsumer;

import com.garvolio.im.R;

/**
 * Binding for the layout mua_item_sayhi.
 */
public abstract class MuaItemSayhiBinding extends ViewDataBinding {

    /**
     * The implementation passes the located views in exactly this parameter order. Reordering the
     * parameters means changing its super call too.
     */
    protected MuaItemSayhiBinding(Object bindingComponent, View root, int localFieldCount,androidx.constraintlayout.widget.ConstraintLayout clSayhiItem,ImageView ivSayHiVip,com.makeramen.roundedimageview.RoundedImageView ivUserImage,TextView tvUserInfoHint,TextView tvUserName,TextView tvUserSayHi) {
        super(bindingComponent, root, localFieldCount);
        this.clSayhiItem = clSayhiItem;
        this.ivSayHiVip = ivSayHiVip;
        this.ivUserImage = ivUserImage;
        this.tvUserInfoHint = tvUserInfoHint;
        this.tvUserName = tvUserName;
        this.tvUserSayHi = tvUserSayHi;
    }

    /**
     * These fields are set once from the inflated layout. None of them is ever reassigned.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSayhiItem;
    @NonNull
    public final ImageView ivSayHiVip;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView ivUserImage;
    @NonNull
    public final TextView tvUserInfoHint;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvUserSayHi;

    /**
     * Write these through setBean and setCallback. Assigning the fields directly sets no dirty
     * flag, so no rebind is scheduled.
     */
    @Bindable
    protected com.garvolio.im.model.MuaUserBrief mBean;
    @Bindable
    protected ValueConsumer mCallback;

    /**
     * Implementations store the value, mark it dirty, notify observers and request a rebind. Null
     * is accepted and clears the name and avatar values.
     */
    public abstract void setBean(@Nullable com.garvolio.im.model.MuaUserBrief Bean);
    public abstract void setCallback(@Nullable ValueConsumer Callback);


    /**
     * Getter for the variable {@code bean}.
     */
    @Nullable
    public com.garvolio.im.model.MuaUserBrief getBean() {
        // Returns the last value given to setBean. It may be null, and the views may lag until
        // pending bindings run.
        return mBean;
    }

    /**
     * Getter for the variable {@code callback}.
     */
    @Nullable
    public ValueConsumer getCallback() {
        // Returns the last callback set. It may be null, in which case clicks on the say-hi text
        // are ignored.
        return mCallback;
    }

    /**
     * Inflates the layout into root and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     * @param root The parent view group; may be modified by this method
     * @param bindingComponent Used to create the binding objects.
     *
     * @return The newly created binding
     */
    @Deprecated
    @NonNull
    public static MuaItemSayhiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id ties this binding to mua_item_sayhi.
        return (MuaItemSayhiBinding) ViewDataBinding.<MuaItemSayhiBinding>inflateInternal(inflater, R.layout.mua_item_sayhi, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates the layout into root and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     * @param root The parent view group; may be modified by this method
     *
     * @return The newly created binding
     */
    @NonNull
    public static MuaItemSayhiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     * @param bindingComponent Used to create the binding objects.
     *
     * @return The newly created binding
     */
    @Deprecated
    @NonNull
    public static MuaItemSayhiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root's layout_* attributes are not resolved against one.
        return (MuaItemSayhiBinding) ViewDataBinding.<MuaItemSayhiBinding>inflateInternal(inflater, R.layout.mua_item_sayhi, null, false, bindingComponent);
    }

    /**
     * Inflates the layout without a parent and creates its binding.
     *
     * @param inflater The LayoutInflater used to inflate the view hierarchy
     *
     * @return The newly created binding
     */
    @NonNull
    public static MuaItemSayhiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates the binding for an already inflated view.
     *
     * @param view The View hierarchy root view to bind.
     * @param bindingComponent Used to create the binding object.
     *
     * @return The binding for the view
     */
    @Deprecated
    public static MuaItemSayhiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must have been inflated from mua_item_sayhi, because the layout id chooses
        // which binding is built.
        return (MuaItemSayhiBinding) ViewDataBinding.<MuaItemSayhiBinding>bind(bindingComponent, view, R.layout.mua_item_sayhi);
    }

    /**
     * Creates the binding for an already inflated view.
     *
     * @param view The View hierarchy root view to bind.
     *
     * @return The binding for the view
     */
    public static MuaItemSayhiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
