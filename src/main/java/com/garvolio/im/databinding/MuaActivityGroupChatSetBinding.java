/*
 * Keeps final typed references to the views with ids in layout mua_activity_group_chat_set, among
 * them a NestedScrollView, a RecyclerView and a RoundedImageView, plus static factories that build
 * or attach a binding. The inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.mua_activity_group_chat_set, and the bind overloads end in ViewDataBinding.bind; the
 * short forms supply DataBindingUtil.getDefaultComponent(). The fields are final and set only by
 * the protected constructor, so callers read views from the binding instead of looking them up
 * again.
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
 * Binding for the layout mua_activity_group_chat_set.
 */
public abstract class MuaActivityGroupChatSetBinding extends ViewDataBinding {

    /**
     * Arguments follow alphabetical field order, not their position in the layout. A subclass must
     * pass each found view in that order, cast to the matching type, or a view lands in the wrong
     * field.
     */
    protected MuaActivityGroupChatSetBinding(Object bindingComponent, View root, int localFieldCount,android.widget.LinearLayout clAdminAndSilence,android.widget.LinearLayout clGroupChatMember,android.widget.ImageView ivGroupChatAdminArrow,com.makeramen.roundedimageview.RoundedImageView ivGroupChatCover,android.widget.ImageView ivGroupChatDescArrow,android.widget.ImageView ivGroupChatMemberArrow,android.widget.ImageView ivGroupChatNameArrow,android.widget.ImageView ivGroupChatSilenceArrow,android.widget.ImageView ivNoDisturb,android.widget.LinearLayout llGroupChatClearMsg,android.widget.LinearLayout llGroupChatCover,androidx.core.widget.NestedScrollView nsvSetting,androidx.recyclerview.widget.RecyclerView rvGroupChatMemberList,android.widget.TextView tvGroupChatAdminTitle,android.widget.TextView tvGroupChatDesc,android.widget.TextView tvGroupChatExit,android.widget.TextView tvGroupChatMemberTitle,android.widget.TextView tvGroupChatName,android.widget.TextView tvGroupChatSilenceTitle,android.widget.LinearLayout vGroupChatAdmin,android.widget.LinearLayout vGroupChatDesc,android.view.View vGroupChatName,android.widget.LinearLayout vGroupChatSilence) {
        super(bindingComponent, root, localFieldCount);
        this.clAdminAndSilence = clAdminAndSilence;
        this.clGroupChatMember = clGroupChatMember;
        this.ivGroupChatAdminArrow = ivGroupChatAdminArrow;
        this.ivGroupChatCover = ivGroupChatCover;
        this.ivGroupChatDescArrow = ivGroupChatDescArrow;
        this.ivGroupChatMemberArrow = ivGroupChatMemberArrow;
        this.ivGroupChatNameArrow = ivGroupChatNameArrow;
        this.ivGroupChatSilenceArrow = ivGroupChatSilenceArrow;
        this.ivNoDisturb = ivNoDisturb;
        this.llGroupChatClearMsg = llGroupChatClearMsg;
        this.llGroupChatCover = llGroupChatCover;
        this.nsvSetting = nsvSetting;
        this.rvGroupChatMemberList = rvGroupChatMemberList;
        this.tvGroupChatAdminTitle = tvGroupChatAdminTitle;
        this.tvGroupChatDesc = tvGroupChatDesc;
        this.tvGroupChatExit = tvGroupChatExit;
        this.tvGroupChatMemberTitle = tvGroupChatMemberTitle;
        this.tvGroupChatName = tvGroupChatName;
        this.tvGroupChatSilenceTitle = tvGroupChatSilenceTitle;
        this.vGroupChatAdmin = vGroupChatAdmin;
        this.vGroupChatDesc = vGroupChatDesc;
        this.vGroupChatName = vGroupChatName;
        this.vGroupChatSilence = vGroupChatSilence;
    }

    @NonNull
    public final android.widget.LinearLayout clAdminAndSilence;
    @NonNull
    public final android.widget.LinearLayout clGroupChatMember;
    @NonNull
    public final android.widget.ImageView ivGroupChatAdminArrow;
    /**
     * The layout view behind this field must be a RoundedImageView or a subclass of it, because
     * the binding implementation casts to that type.
     */
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView ivGroupChatCover;
    @NonNull
    public final android.widget.ImageView ivGroupChatDescArrow;
    @NonNull
    public final android.widget.ImageView ivGroupChatMemberArrow;
    @NonNull
    public final android.widget.ImageView ivGroupChatNameArrow;
    @NonNull
    public final android.widget.ImageView ivGroupChatSilenceArrow;
    @NonNull
    public final android.widget.ImageView ivNoDisturb;
    @NonNull
    public final android.widget.LinearLayout llGroupChatClearMsg;
    @NonNull
    public final android.widget.LinearLayout llGroupChatCover;
    @NonNull
    public final androidx.core.widget.NestedScrollView nsvSetting;
    /**
     * Nothing here sets an adapter, so the list shows no rows until code using the binding
     * attaches one.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGroupChatMemberList;
    @NonNull
    public final android.widget.TextView tvGroupChatAdminTitle;
    @NonNull
    public final android.widget.TextView tvGroupChatDesc;
    @NonNull
    public final android.widget.TextView tvGroupChatExit;
    @NonNull
    public final android.widget.TextView tvGroupChatMemberTitle;
    @NonNull
    public final android.widget.TextView tvGroupChatName;
    @NonNull
    public final android.widget.TextView tvGroupChatSilenceTitle;
    @NonNull
    public final android.widget.LinearLayout vGroupChatAdmin;
    @NonNull
    public final android.widget.LinearLayout vGroupChatDesc;
    /**
     * Declared as a plain View, while the other v-prefixed rows are LinearLayouts, so ViewGroup
     * methods need a cast here.
     */
    @NonNull
    public final android.view.View vGroupChatName;
    @NonNull
    public final android.widget.LinearLayout vGroupChatSilence;

    @NonNull
    public static MuaActivityGroupChatSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaActivityGroupChatSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatSetBinding) ViewDataBinding.<MuaActivityGroupChatSetBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_set, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MuaActivityGroupChatSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MuaActivityGroupChatSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatSetBinding) ViewDataBinding.<MuaActivityGroupChatSetBinding>inflateInternal(inflater, R.layout.mua_activity_group_chat_set, null, false, bindingComponent);
    }

    /**
     * The view must be the top view inflated from mua_activity_group_chat_set, because its
     * children are found by that layout's ids and cast to the field types.
     */
    public static MuaActivityGroupChatSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MuaActivityGroupChatSetBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaActivityGroupChatSetBinding) ViewDataBinding.<MuaActivityGroupChatSetBinding>bind(bindingComponent, view, R.layout.mua_activity_group_chat_set);
    }
}
