/*
 * Gives typed access to eight views of R.layout.mua_item_my_music and offers static factories that
 * either inflate that layout or attach to a view already inflated from it. Each inflate path ends
 * in ViewDataBinding.inflateInternal and each bind path in ViewDataBinding.bind, both with this
 * layout id. The non-deprecated overloads differ from the deprecated ones only by passing
 * DataBindingUtil.getDefaultComponent() as the component. A subclass supplies the views through
 * the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;
import com.garvolio.room.widget.DownLoadProgressCircleView;
import com.garvolio.views.view.PlayingAnimateView;

public abstract class MuaItemMyMusicBinding extends ViewDataBinding {

    /**
     * Every view field is final and assigned once, in the constructor, from arguments the subclass
     * casts out of its mapped view array.
     */
    @NonNull
    public final ImageView ivMusicMore;
    @NonNull
    public final ImageView ivMusicStartPlay;
    @NonNull
    public final LinearLayout llPbLoadingProgress;
    @NonNull
    public final DownLoadProgressCircleView pbLoadingProgress;
    @NonNull
    public final TextView pbLoadingProgressPencent;
    @NonNull
    public final PlayingAnimateView playingView;
    @NonNull
    public final TextView tvAuthor;
    @NonNull
    public final TextView tvMusicName;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the view arguments must come in exactly
     * this order, because the subclass casts array slots into these positions by place.
     */
    protected MuaItemMyMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivMusicMore
        , ImageView ivMusicStartPlay
        , LinearLayout llPbLoadingProgress
        , DownLoadProgressCircleView pbLoadingProgress
        , TextView pbLoadingProgressPencent
        , PlayingAnimateView playingView
        , TextView tvAuthor
        , TextView tvMusicName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMusicMore = ivMusicMore;
        this.ivMusicStartPlay = ivMusicStartPlay;
        this.llPbLoadingProgress = llPbLoadingProgress;
        this.pbLoadingProgress = pbLoadingProgress;
        this.pbLoadingProgressPencent = pbLoadingProgressPencent;
        this.playingView = playingView;
        this.tvAuthor = tvAuthor;
        this.tvMusicName = tvMusicName;
    }


    /**
     * If root is non-null and attachToRoot is false, LayoutInflater builds layout params for the
     * inflated root from root without adding it; if attachToRoot is true, the view is also added
     * to root.
     */
    @NonNull
    public static MuaItemMyMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemMyMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<MuaItemMyMusicBinding>inflateInternal(inflater, R.layout.mua_item_my_music, root, attachToRoot, bindingComponent);
    }
    /**
     * Passes a null parent and false, so layout params on the layout's root element are not
     * resolved against any container.
     */
    @NonNull
    public static MuaItemMyMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemMyMusicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<MuaItemMyMusicBinding>inflateInternal(inflater, R.layout.mua_item_my_music, null, false, bindingComponent);
    }
    /**
     * view should be the root of mua_item_my_music; the binding returned for it is cast to this
     * type.
     */
    public static MuaItemMyMusicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemMyMusicBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (MuaItemMyMusicBinding)bind(bindingComponent, view, R.layout.mua_item_my_music);
    }

}
