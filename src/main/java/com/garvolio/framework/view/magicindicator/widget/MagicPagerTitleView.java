/*
 * A pager tab title that adds scale, background and typeface changes on top of the
 * colour-transition title. It remembers the arguments of its latest selection and scroll callbacks
 * in a StateHolder. applyState replays those callbacks, so a navigator can restore the look after
 * changing a tab's config. The selected and deselected flags exclude each other, as do entered and
 * left.
 */
package com.garvolio.framework.view.magicindicator.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MagicPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Background resource ids are applied only when above 0, so the default -1 leaves the
     * background untouched.
     */
    protected int selectedBgRes = -1;
    protected int normalBgRes = -1;
    protected Typeface normalTypeFace = Typeface.DEFAULT;
    protected Typeface selectedTypeFace = Typeface.DEFAULT;
    protected boolean changeTextColor;
    /**
     * 1 means no scaling; any other value makes onEnter and onLeave scale the view.
     */
    protected float minScale = 1.0f;
    protected StateHolder state = new StateHolder();
    private static final String TITLE_TAG = "MagicPagerTitleView";

    public MagicPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    public int getNormalBgRes() {
        return normalBgRes;
    }

    public int getSelectedBgRes() {
        return selectedBgRes;
    }

    public void setNormalBgRes(int normalBgRes) {
        this.normalBgRes = normalBgRes;
    }

    public void setNormalTypeFace(Typeface normalTypeFace) {
        this.normalTypeFace = normalTypeFace;
    }

    public void setSelectedBgRes(int selectedBgRes) {
        this.selectedBgRes = selectedBgRes;
    }

    public void setSelectedTypeFace(Typeface selectedTypeFace) {
        this.selectedTypeFace = selectedTypeFace;
    }

    /**
     * Replays the last recorded selection and scroll state.
     */
    public void applyState() {
        // Replays in the order selected, deselected, entered, left. Since each pair is exclusive,
        // at most one call from each pair runs.
        if (state != null) {
            if(state.selected) {
                onSelected(state.selectedColor, state.normalColor);
            }
            if(state.deselected) {
                onDeselected(state.deselectIndex, state.deselectTotal);
            }
            if(state.entered) {
                onEnter(state.enterIndex, state.enterTotal, state.enterPercent, state.enterLeftToRight);
            }
            if(state.left) {
                onLeave(state.leaveIndex, state.leaveTotal, state.leavePercent, state.leaveLeftToRight);
            }
        }
    }

    public MagicPagerTitleView setChangeTextColor(boolean changeTextColor) {
        this.changeTextColor = changeTextColor;
        return this;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        state.enterIndex = index;
        state.enterTotal = totalCount;
        state.enterPercent = enterPercent;
        state.enterLeftToRight = leftToRight;
        state.entered = true;
        state.left = false;
        // Grows from minScale at enterPercent 0 to 1 at enterPercent 1. With minScale 0.8 and
        // enterPercent 0.5, the scale is 0.8 + 0.2 * 0.5 = 0.9.
        if(this.minScale > 1 || this.minScale < 1) {
            setScaleX(this.minScale + (1 - this.minScale) * enterPercent);
            setScaleY(this.minScale + (1 - this.minScale) * enterPercent);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        state.deselectIndex = index;
        state.deselectTotal = totalCount;
        state.deselected = true;
        state.selected = false;
        if (normalBgRes > 0) {
            setBackgroundResource(normalBgRes);
        }
        if (changeTextColor) {
            // Sets the parent's normal colour outright when the tab is deselected.
            setTextColor(mNormalColor);
        }
        // A null typeface leaves the current one in place.
        if (normalTypeFace != null) {
            setTypeface(normalTypeFace);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // selectedColor and normalColor hold the index and totalCount passed here, which
        // applyState passes back.
        state.selectedColor = index;
        state.normalColor = totalCount;
        state.selected = true;
        state.deselected = false;
        if (selectedBgRes > 0) {
            setBackgroundResource(selectedBgRes);
        }
        if (changeTextColor) {
            setTextColor(mSelectedColor);
        }
        if (selectedTypeFace != null) {
            setTypeface(selectedTypeFace);
        }
    }

    public MagicPagerTitleView setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        state.leaveIndex = index;
        state.leaveTotal = totalCount;
        state.leavePercent = leavePercent;
        state.leaveLeftToRight = leftToRight;
        state.left = true;
        state.entered = false;
        if (this.minScale > 1 || this.minScale < 1) {
            // Mirror of onEnter: shrinks from 1 at leavePercent 0 to minScale at 1. With minScale
            // 0.8 and leavePercent 0.25, the scale is 1 - 0.25 * 0.2 = 0.95.
            setScaleX(1 + leavePercent * (this.minScale - 1));
            setScaleY(1 + leavePercent * (this.minScale - 1));
        }
    }

    /**
     * Holds the last arguments of each callback, plus a flag per callback that tells applyState
     * whether to replay it.
     */
    public static class StateHolder {
        public boolean selected;
        int selectedColor;
        int normalColor;
        public boolean deselected;
        int deselectIndex;
        int deselectTotal;
        public boolean entered;
        int enterIndex;
        int enterTotal;
        float enterPercent;
        boolean enterLeftToRight;
        public boolean left;
        int leaveIndex;
        int leaveTotal;
        float leavePercent;
        boolean leaveLeftToRight;
    }
}
