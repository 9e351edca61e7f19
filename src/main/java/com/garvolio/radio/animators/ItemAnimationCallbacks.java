/*
 * Declares hooks for animating one RecyclerView item when it is added or removed, and before and
 * after a layout pass, where each of the latter two also receives an animator listener.
 */
package com.garvolio.radio.animators;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public interface ItemAnimationCallbacks {

    void animateAdd(RecyclerView.ViewHolder holder);

    void animateRemove(RecyclerView.ViewHolder holder);

    void animatePreLayout(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener aChangeInfo);

    void animatePostLayout(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener aChangeInfo);
}
