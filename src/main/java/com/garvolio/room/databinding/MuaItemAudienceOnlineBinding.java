/*
 * Gives typed access to the six child views of the mua_item_audience_online layout: the
 * ivOnlineAvatar and layoutSex images and the tvAge, tvInviteUser, tvMore and tvOnlineName text
 * views. A caller gets an instance in one of two ways: it inflates the layout through an inflate
 * overload, or it wraps an already inflated view with bind. Both routes go through
 * ViewDataBinding, which builds the concrete binding for this layout id. That subclass resolves
 * the views and hands them to the protected constructor, which stores them in final fields.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_audience_online, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemAudienceOnlineBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivOnlineAvatar;
    @NonNull
    public final ImageView layoutSex;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvInviteUser;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvOnlineName;

    /**
     * Takes views the subclass has already resolved from the layout, in a fixed order;
     * _localFieldCount is how many observable fields the base class must track.
     */
    protected MuaItemAudienceOnlineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivOnlineAvatar
        , ImageView layoutSex
        , TextView tvAge
        , TextView tvInviteUser
        , TextView tvMore
        , TextView tvOnlineName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivOnlineAvatar = ivOnlineAvatar;
        this.layoutSex = layoutSex;
        this.tvAge = tvAge;
        this.tvInviteUser = tvInviteUser;
        this.tvMore = tvMore;
        this.tvOnlineName = tvOnlineName;
    }

    @NonNull
    public static MuaItemAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component so callers need not pass one; when attachToRoot
        // is false, root only provides layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal is generic, so the layout id alone decides which binding comes back,
        // typed as this class.
        return ViewDataBinding.<MuaItemAudienceOnlineBinding>inflateInternal(inflater, R.layout.mua_item_audience_online, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the item's root gets default layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemAudienceOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the returned root is detached and the caller
        // must add it to a container.
        return ViewDataBinding.<MuaItemAudienceOnlineBinding>inflateInternal(inflater, R.layout.mua_item_audience_online, null, false, bindingComponent);
    }
    public static MuaItemAudienceOnlineBinding bind(@NonNull View view) {
        // Use for a view that was inflated from this layout without binding, such as a list item's
        // itemView.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemAudienceOnlineBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the base class which binding to build; the cast holds because that
        // binding subclasses this type.
        return (MuaItemAudienceOnlineBinding)bind(bindingComponent, view, R.layout.mua_item_audience_online);
    }

}
