/*
 * Declares the typed view holder for the gift-record row. Eight final fields expose the row's
 * views, and each is set once in the constructor and never reassigned. The static bind and inflate
 * methods all pass through to ViewDataBinding using this row's layout id. The forms that take no
 * component fill in DataBindingUtil's default component, so callers normally use them instead of
 * the deprecated overloads.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garvolio.roomcommon.R;

/**
 * Binding for the mua_item_send_gift_record row: sender avatar and name, receiver, gift icon, name, count,
 * time and the nested list of a blind box's contents. It has no variables.
 */
public abstract class MuaItemSendGiftRecordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView giftIcon;
    @NonNull
    public final ImageView ivAvatar;
    /**
     * rvBoxRecord is the nested list; nothing in this binding sets its adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvBoxRecord;
    @NonNull
    public final TextView tvGiftName;
    @NonNull
    public final TextView tvGiftNum;
    @NonNull
    public final TextView tvGiftTime;
    @NonNull
    public final TextView tvReceiverName;
    @NonNull
    public final TextView tvSenderName;

    /**
     * _localFieldCount is how many observable objects the binding watches; the subclass passes 0
     * because the layout binds none.
     */
    protected MuaItemSendGiftRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView giftIcon, ImageView ivAvatar, RecyclerView rvBoxRecord, TextView tvGiftName, TextView tvGiftNum, TextView tvGiftTime, TextView tvReceiverName, TextView tvSenderName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftIcon = giftIcon;
        this.ivAvatar = ivAvatar;
        this.rvBoxRecord = rvBoxRecord;
        this.tvGiftName = tvGiftName;
        this.tvGiftNum = tvGiftNum;
        this.tvGiftTime = tvGiftTime;
        this.tvReceiverName = tvReceiverName;
        this.tvSenderName = tvSenderName;
    }

    /**
     * Binds a view that is already inflated, by way of the deprecated two-argument bind.
     */
    public static MuaItemSendGiftRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true, the new row is added to root; when it is false, root only
     * supplies layout params.
     */
    @NonNull
    public static MuaItemSendGiftRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaItemSendGiftRecordBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from mua_item_send_gift_record.
        return (MuaItemSendGiftRecordBinding)bind(component, view, R.layout.mua_item_send_gift_record);
    }

    @Deprecated
    @NonNull
    public static MuaItemSendGiftRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it.
        return (MuaItemSendGiftRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_send_gift_record, root, attachToRoot, component);
    }

    @NonNull
    public static MuaItemSendGiftRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaItemSendGiftRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent or attachment. The caller must add the view itself.
        return (MuaItemSendGiftRecordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mua_item_send_gift_record, null, false, component);
    }
}
