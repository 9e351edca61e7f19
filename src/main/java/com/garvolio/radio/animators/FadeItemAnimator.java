/*
 * Fades RecyclerView items in and out on top of BaseItemAnimator. An item being added starts at
 * half opacity and animates to fully opaque, and an item being removed animates to fully
 * transparent. Each animation uses the base class's duration and per-holder delay, plus the
 * interpolator field if one was passed in.
 */
package com.garvolio.radio.animators;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class FadeItemAnimator extends BaseItemAnimator {

    public FadeItemAnimator() {
    }

    public FadeItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void setInitialState(RecyclerView.ViewHolder holder) {
        // The add animation then runs from this 0.5 alpha up to 1.0, so an added item fades in
        // from half opacity rather than from nothing.
        ViewCompat.setAlpha(holder.itemView, 0.5F);
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).alpha(0.0F).setDuration(getRemoveDuration()).setInterpolator(interpolator)
                .setListener(new FadeOutListener(holder)).setStartDelay(getRemoveDelay(holder)).start();
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).alpha(1.0F).setDuration(getAddDuration()).setInterpolator(interpolator)
                .setListener(new FadeInListener(holder)).setStartDelay(getAddDelay(holder)).start();
    }

}
