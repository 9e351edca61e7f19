/*
 * Gives typed access to the two id-bearing views of mua_item_voice_audience_svga: a relative
 * layout and the SVGA player view inside it. The inflate overloads create the view tree together
 * with its binding, and the bind overloads wrap a view already inflated from that layout. The
 * shorter overloads supply DataBindingUtil's default component and forward to the deprecated ones,
 * which pass the layout id to ViewDataBinding.
 */
package com.garvolio.room.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.RelativeLayout;
import com.opensource.svgaplayer.SVGAImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

/**
 * Holds the views of R.layout.mua_item_voice_audience_svga, found by id. All are set once and marked non-null.
 */
public abstract class MuaItemVoiceAudienceSvgaBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rlSvgaLayout;
    @NonNull
    public final SVGAImageView svgaView;

    /**
     * The fields follow the argument order, the layout first and the player view second, and are
     * set only here.
     */
    protected MuaItemVoiceAudienceSvgaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rlSvgaLayout
        , SVGAImageView svgaView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlSvgaLayout = rlSvgaLayout;
        this.svgaView = svgaView;
    }

    /**
     * With attachToRoot true, the inflated root is added to root; with false, root only supplies
     * layout params.
     */
    @NonNull
    public static MuaItemVoiceAudienceSvgaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemVoiceAudienceSvgaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<MuaItemVoiceAudienceSvgaBinding>inflateInternal(inflater, R.layout.mua_item_voice_audience_svga, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MuaItemVoiceAudienceSvgaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MuaItemVoiceAudienceSvgaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Uses no parent and no attachment, so the caller must add the returned root itself.
        return ViewDataBinding.<MuaItemVoiceAudienceSvgaBinding>inflateInternal(inflater, R.layout.mua_item_voice_audience_svga, null, false, bindingComponent);
    }
    public static MuaItemVoiceAudienceSvgaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MuaItemVoiceAudienceSvgaBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding class to build for the view.
        return (MuaItemVoiceAudienceSvgaBinding)bind(bindingComponent, view, R.layout.mua_item_voice_audience_svga);
    }

}
