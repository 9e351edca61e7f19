/*
 * Concrete binding for the music layout: fourteen view ids map to slots 1 to 14, ViewDataBinding
 * fills a fifteen-entry array from the inflated tree, and the constructor casts each slot to its
 * field type. With no variables or observed fields, the dirty-flag cycle only records that a
 * rebind is pending and then clears it.
 */
package com.garvolio.room.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvolio.room.R;

public class MuaActivityRoomMusicBindingImpl extends MuaActivityRoomMusicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 in the order listed here; slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.ll_viewStatusBar, 1);
        sViewsWithIds.put(R.id.viewStatusBar, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.mvpi_music, 4);
        sViewsWithIds.put(R.id.tv_music_add, 5);
        sViewsWithIds.put(R.id.music_viewpager, 6);
        sViewsWithIds.put(R.id.cl_music_layout, 7);
        sViewsWithIds.put(R.id.iv_music_sound, 8);
        sViewsWithIds.put(R.id.acs_music_bar, 9);
        sViewsWithIds.put(R.id.tv_music_name, 10);
        sViewsWithIds.put(R.id.tv_music_author, 11);
        sViewsWithIds.put(R.id.iv_music_next, 12);
        sViewsWithIds.put(R.id.iv_start_or_pause, 13);
        sViewsWithIds.put(R.id.iv_music_prew, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MuaActivityRoomMusicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 15 is the root plus the fourteen mapped views, one more than the highest slot, 14, so
        // every index read below exists.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }
    private MuaActivityRoomMusicBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Casts pick slots by index, not by order: acsMusicBar is slot 9 because acs_music_bar was
        // put at 9. Changing a slot above without changing its cast here hands a field the wrong
        // view or fails the cast.
        super(bindingComponent, view, 0
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            , (com.garvolio.views.view.MuaViewPagerIndicator2) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag ties the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Marks a first bind as pending; executeBindings will only clear the flags, since there is
        // nothing to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction or invalidateAll until executeBindings zeroes the flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts any variable id and ignores the value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
