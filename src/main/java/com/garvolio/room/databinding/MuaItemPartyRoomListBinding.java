/*
 * Exposes typed references to the views of R.layout.mua_item_party_room_list and offers static
 * factories to inflate that layout or attach to an existing view from it. All inflate overloads
 * end in ViewDataBinding.inflateInternal with this layout id, and both bind overloads end in
 * ViewDataBinding.bind with it. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so each public path reduces to one of the deprecated
 * forms. Only the protected constructor assigns the fields, so a subclass decides which mapped
 * view goes to each.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garvolio.room.R;
import com.garvolio.views.view.MuaWaveView;

/**
 * Holds the views of R.layout.mua_item_party_room_list. clCylaraLayout is the root view itself;
 * the other fields are children found by id. All are set once and marked non-null.
 */
public abstract class MuaItemPartyRoomListBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clCylaraLayout;
    @NonNull
    public final ImageView ivAudienceNum;
    @NonNull
    public final RoundedImageView ivHotlineCover;
    @NonNull
    public final ImageView ivIconType;
    @NonNull
    public final LinearLayout llRoomType;
    /**
     * This class only holds this RecyclerView; it does not set an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView micOnlineRv;
    @NonNull
    public final MuaWaveView mwvPartyRoom;
    @NonNull
    public final TextView tvAudienceNum;
    @NonNull
    public final TextView tvRoomTitle;
    @NonNull
    public final TextView tvRoomType;

    /**
     * The ten view arguments are stored in the order given, and a subclass must pass them in this
     * order; the first is the layout root.
     */
    protected MuaItemPartyRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clCylaraLayout
        , ImageView ivAudienceNum
        , RoundedImageView ivHotlineCover
        , ImageView ivIconType
        , LinearLayout llRoomType
        , RecyclerView micOnlineRv
        , MuaWaveView mwvPartyRoom
        , TextView tvAudienceNum
        , TextView tvRoomTitle
        , TextView tvRoomType
    ) {
        // Runs before any field is assigned, so the views are not yet reachable from this object
        // while the superclass constructor runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.clCylaraLayout = clCylaraLayout;
        this.ivAudienceNum = ivAudienceNum;
        this.ivHotlineCover = ivHotlineCover;
        this.ivIconType = ivIconType;
        this.llRoomType = llRoomType;
        this.micOnlineRv = micOnlineRv;
        this.mwvPartyRoom = mwvPartyRoom;
        this.tvAudienceNum = tvAudienceNum;
        this.tvRoomTitle = tvRoomTitle;
        this.tvRoomType = tvRoomType;
    }


    /**
     * A non-null root with attachToRoot false gives the inflated root layout params built from
     * root without adding it; true also adds the view to root.
     */
    @NonNull
    public static MuaItemPartyRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemPartyRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<MuaItemPartyRoomListBinding>inflateInternal(inflater, R.layout.mua_item_party_room_list, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with a null parent and no attach, so layout params on the root element of the
     * layout are not resolved against a container.
     */
    @NonNull
    public static MuaItemPartyRoomListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemPartyRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<MuaItemPartyRoomListBinding>inflateInternal(inflater, R.layout.mua_item_party_room_list, null, false, bindingComponent);
    }
    /**
     * view should be the root of mua_item_party_room_list; the binding found for it is cast to
     * this type.
     */
    public static MuaItemPartyRoomListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemPartyRoomListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemPartyRoomListBinding)bind(bindingComponent, view, R.layout.mua_item_party_room_list);
    }

}
