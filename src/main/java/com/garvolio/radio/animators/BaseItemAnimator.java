/*
 * Keeps adds and removes in two pending lists until RecyclerView calls runPendingAnimations. Each
 * then moves into running and goes to the subclass, removes before adds. A holder leaves running
 * only in the onAnimationEnd of FadeInListener or FadeOutListener. That method reports the item
 * finished and, once nothing is pending or running, reports all animations finished. Subclasses
 * must attach these listeners to the animations they start, or running never empties and isRunning
 * stays true.
 */
package com.garvolio.radio.animators;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses say how a row appears and disappears: setInitialState puts an
 * added row in its starting state, animateAddImpl and animateRemoveImpl run the animations (ending
 * with FadeInListener / FadeOutListener). Adds and removes wait for runPendingAnimations; moves
 * and changes are not animated.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * For subclasses to apply to the animations they start; linear unless replaced.
     */
    protected Interpolator interpolator = new LinearInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    /**
     * Holders handed to a subclass whose listener has not yet reached onAnimationEnd.
     */
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    protected abstract void setInitialState(RecyclerView.ViewHolder holder);

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Rows leave one after another, each a little after the one above it.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        // With a 120 ms remove duration, old positions 0, 1 and 2 wait 0, 30 and 60 ms. The
        // multiply happens before the divide in long arithmetic. abs turns the -1 of a holder
        // without an old position into one step, 30 ms here.
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // The same stagger uses the adapter position, so with 120 ms, position 3 waits 90 ms. A
        // holder without a position (-1) also waits one step.
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Work still pending on this holder is ended and reported first, so one holder is never
        // queued twice. Returning true asks RecyclerView for a runPendingAnimations call.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The starting state is applied at queue time, so the row does not show in its final state
        // before the run begins.
        setInitialState(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // The row jumps to its new place: translation is cleared and the move is reported done at
        // once. false means there is nothing to run.
        holder.itemView.setTranslationX(0);
        holder.itemView.setTranslationY(0);
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // Both holders are reported done at once. The new holder is reported only when it is a
        // different one, so the same holder is not finished twice.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Removals start first, then additions, each with its own delay.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            running.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            running.add(holder);
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        // Cancelling a running animation hands over to that animation's listener.
        ViewCompat.animate(item.itemView).cancel();
        // A still-pending item is reset and reported finished here, because it will no longer
        // reach runPendingAnimations.
        if (pendingRemovals.remove(item)) {
            ViewAnimationResetter.resetViewState(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            ViewAnimationResetter.resetViewState(item.itemView);
            dispatchAddFinished(item);
        }
        // Reports all animations finished if this was the last item.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // The loops walk copies because ending an item can change the lists they come from.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // Pending items count as running, so RecyclerView also waits for queued adds and removes.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !running.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    protected class FadeInListener implements ViewPropertyAnimatorListener {

        private final RecyclerView.ViewHolder holder;

        public FadeInListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(@NonNull View view) {
            // The start is reported when the animation actually begins, which can be after the add
            // delay.
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(@NonNull View view) {
            // The view is reset before reporting, so RecyclerView gets it back in its plain state
            // for reuse.
            ViewAnimationResetter.resetViewState(view);
            dispatchAddFinished(holder);
            running.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(@NonNull View view) {
            // A cancel only resets the view; it neither reports the add finished nor removes the
            // holder from running.
            ViewAnimationResetter.resetViewState(view);
        }
    }

    protected class FadeOutListener implements ViewPropertyAnimatorListener {

        private final RecyclerView.ViewHolder holder;

        public FadeOutListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(@NonNull View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(@NonNull View view) {
            ViewAnimationResetter.resetViewState(view);
            dispatchRemoveFinished(holder);
            running.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(@NonNull View view) {
            // As with additions, a cancel only resets the view.
            ViewAnimationResetter.resetViewState(view);
        }
    }
}
