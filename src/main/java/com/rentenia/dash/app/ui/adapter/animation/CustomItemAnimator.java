/*
 * Animates RecyclerView items by sliding removed items out horizontally, sliding new items in and
 * shifting moved items vertically; changes are not animated. Each animate call first cancels any
 * animation for the holder, then queues a new one in a pending map and returns true so
 * RecyclerView calls runPendingAnimations. That method starts the queued animations in stages and
 * moves each into runningAnimations, whose end listener dispatches the holder's finish and, once
 * every map is empty, the group finish. The maps are LinkedHashMaps, so animations start in the
 * order they were queued.
 */
package com.rentenia.dash.app.ui.adapter.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class CustomItemAnimator extends RecyclerView.ItemAnimator {

    private final Map<RecyclerView.ViewHolder, SlideOutAnimation> pendingRemovals =
            Collections.synchronizedMap(new LinkedHashMap<RecyclerView.ViewHolder, SlideOutAnimation>());
    private final Map<RecyclerView.ViewHolder, SlideInAnimation> pendingAppearances =
            Collections.synchronizedMap(new LinkedHashMap<RecyclerView.ViewHolder, SlideInAnimation>());
    private final Map<RecyclerView.ViewHolder, VerticalItemAnimation> pendingMoves =
            Collections.synchronizedMap(new LinkedHashMap<RecyclerView.ViewHolder, VerticalItemAnimation>());
    private final Map<RecyclerView.ViewHolder, ItemAnimation> runningAnimations =
            Collections.synchronizedMap(new LinkedHashMap<RecyclerView.ViewHolder, ItemAnimation>());

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        // Clearing any earlier animation keeps each holder in at most one map.
        cancelAnimation(viewHolder);

        // Only a holder with no post-layout position slides out; otherwise it finishes at once,
        // and false tells RecyclerView that no run is needed.
        if (postLayoutInfo != null) {
            dispatchAnimationFinished(viewHolder);
            return false;
        }

        pendingRemovals.put(viewHolder, new SlideOutAnimation(viewHolder, preLayoutInfo));
        return true;
    }

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder viewHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        cancelAnimation(viewHolder);

        // Only holders without a pre-layout position, meaning newly added ones, slide in; the rest
        // finish at once.
        if (preLayoutInfo != null) {
            dispatchAnimationFinished(viewHolder);
            return false;
        }

        pendingAppearances.put(viewHolder, new SlideInAnimation(viewHolder, postLayoutInfo));
        return true;
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder oldHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        cancelAnimation(oldHolder);

        // An unchanged position needs no move, so the holder finishes right away.
        if (preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top) {
            dispatchAnimationFinished(oldHolder);
            return false;
        }

        pendingMoves.put(oldHolder, new VerticalItemAnimation(oldHolder, preLayoutInfo, postLayoutInfo));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        cancelAnimation(oldHolder);
        if (newHolder != oldHolder) {
            cancelAnimation(newHolder);
        }

        // Both holders finish immediately; the check avoids dispatching twice when old and new are
        // the same holder.
        dispatchAnimationFinished(oldHolder);
        if (oldHolder != newHolder) {
            dispatchAnimationFinished(newHolder);
        }

        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Flags are taken before anything starts because startAnimations empties each map it runs.
        boolean pendingDisappearances = !pendingRemovals.isEmpty();
        boolean pendingMoves = !this.pendingMoves.isEmpty();
        boolean pendingAppearances = !this.pendingAppearances.isEmpty();

        if (!pendingDisappearances && !pendingMoves && !pendingAppearances) {
            return;
        }

        if (pendingDisappearances) {
            startAnimations(this.pendingRemovals, getRemoveDuration(), 0);
        }

        if (pendingMoves) {
            // Stages chain by delay: with a remove duration of 120 ms and a move duration of 250
            // ms, moves start at 120 ms and appearances at 370 ms, or at 0 and 250 ms when nothing
            // is removed.
            long delay = pendingDisappearances ? getRemoveDuration() : 0;
            startAnimations(this.pendingMoves, getMoveDuration(), delay);
        }

        if (pendingAppearances) {
            long delay = pendingDisappearances ? getRemoveDuration() : 0;
            delay += pendingMoves ? getMoveDuration() : 0;
            startAnimations(this.pendingAppearances, getAddDuration(), delay);
        }
    }

    private <T extends ItemAnimation> void startAnimations(Map<RecyclerView.ViewHolder, T> animationMap, long duration, long delay) {
        // Iterates over a copy because entries are removed from the map inside the loop.
        for (final ItemAnimation itemAnimation : new LinkedList<>(animationMap.values())) {
            // Adding to runningAnimations before removing from the pending map keeps isRunning
            // true throughout the hand-over.
            this.runningAnimations.put(itemAnimation.viewHolder, itemAnimation);
            animationMap.remove(itemAnimation.viewHolder);

            itemAnimation.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    runningAnimations.remove(itemAnimation.viewHolder);
                    dispatchAnimationFinished(itemAnimation.viewHolder);

                    // The last animation to end also reports that the whole group has finished.
                    if (!isRunning()) {
                        dispatchAnimationsFinished();
                    }
                }
            });

            itemAnimation.animator.setStartDelay(delay);
            itemAnimation.animator.setDuration(duration);
            itemAnimation.animator.start();
        }
    }

    /**
     * Returns the map holding the holder, checking the running map before the pending ones, or
     * null when the holder has no animation.
     */
    private Map<RecyclerView.ViewHolder, ? extends ItemAnimation> findAnimationMap(RecyclerView.ViewHolder viewHolder) {
        return runningAnimations.containsKey(viewHolder) ? runningAnimations :
                pendingAppearances.containsKey(viewHolder) ? pendingAppearances :
                        pendingMoves.containsKey(viewHolder) ? pendingMoves :
                                pendingRemovals.containsKey(viewHolder) ? pendingRemovals :
                                        null;
    }

    private boolean cancelAnimation(RecyclerView.ViewHolder viewHolder) {
        Map<RecyclerView.ViewHolder, ? extends ItemAnimation> animationMap = findAnimationMap(viewHolder);
        if (animationMap != null) {
            // For a running animation, cancel fires its end listener, which dispatches finished
            // for the holder; pending ones never started, so they are dispatched here.
            animationMap.remove(viewHolder).animator.cancel();
            if (animationMap != runningAnimations) {
                dispatchAnimationFinished(viewHolder);
            }
            return true;
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        Map<RecyclerView.ViewHolder, ? extends ItemAnimation> animationMap = findAnimationMap(viewHolder);
        if (animationMap != null) {
            // Ending a running animator fires its end listener, which dispatches the holder's
            // finish and, if nothing remains, the group finish, so the method returns early.
            boolean running = animationMap == runningAnimations;
            animationMap.remove(viewHolder).animator.end();
            if (running) {
                return;
            }
            dispatchAnimationFinished(viewHolder);
        }
        // Reached for a pending or unknown holder; the group finish is sent once nothing is left.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        endAllOf(pendingAppearances);
        endAllOf(pendingMoves);
        endAllOf(pendingRemovals);
        endAllOf(runningAnimations);
    }

    private void endAllOf(Map<RecyclerView.ViewHolder, ? extends ItemAnimation> animationMap) {
        // Pending animators never got the finishing listener from startAnimations, so their
        // holders are dispatched here; running ones dispatch through that listener when ended.
        boolean pending = animationMap != runningAnimations && !animationMap.isEmpty();
        for (ItemAnimation animation : new LinkedList<>(animationMap.values())) {
            animation.animator.end();
            if (pending) {
                dispatchAnimationFinished(animation.viewHolder);
            }
        }
        // Clearing also removes entries that no end listener took out, such as pending ones.
        animationMap.clear();
        if (pending && !isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public boolean isRunning() {
        // Queued animations count as running, so the group finish waits for the pending maps too.
        return !(runningAnimations.isEmpty() && pendingAppearances.isEmpty() && pendingMoves.isEmpty() && pendingRemovals.isEmpty());
    }

}
