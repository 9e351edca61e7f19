/*
 * Keeps final references to the gift row's three views and offers the static bind and inflate
 * entry points for its layout. The overloads without a component supply DataBindingUtil's default
 * one. They then delegate to the deprecated overloads, which call into ViewDataBinding with the
 * row's layout id and cast the result to this type.
 */
package com.garvolio.roomcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_item_gift_box_record row: the icon, name and value of one gift a blind box held. It
 * has no variables; GiftBoxRecordAdapter fills the views directly.
 */
public abstract class MuaItemGiftBoxRecordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGiftOpenIcon;
    @NonNull
    public final TextView tvGiftOpenName;
    @NonNull
    public final TextView tvOpenGiftValue;

    /**
     * The subclass passes the icon and the two text views in this order. The text views share a
     * type, so swapping them would compile and show the name and the value in each other's place.
     */
    protected MuaItemGiftBoxRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivGiftOpenIcon, TextView tvGiftOpenName, TextView tvOpenGiftValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivGiftOpenIcon = ivGiftOpenIcon;
        this.tvGiftOpenName = tvGiftOpenName;
        this.tvOpenGiftValue = tvOpenGiftValue;
    }

    public static MuaItemGiftBoxRecordBinding bind(@NonNull View view) {
        // Wraps a view that already exists instead of inflating a new one; the view must come from
        // this row layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MuaItemGiftBoxRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot false, the root only provides layout parameters
        // for the row.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemGiftBoxRecordBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from mua_item_gift_box_record.
        return (MuaItemGiftBoxRecordBinding)bind(component, view, R.layout.mua_item_gift_box_record);
    }

    @Deprecated
    @NonNull
    public static MuaItemGiftBoxRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MuaItemGiftBoxRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_gift_box_record, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemGiftBoxRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a row with no parent, so the row root's layout parameters from its parent are
        // not applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemGiftBoxRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent or attachment. The caller must add the view itself.
        return (MuaItemGiftBoxRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_gift_box_record, null, false, component);
    }
}
