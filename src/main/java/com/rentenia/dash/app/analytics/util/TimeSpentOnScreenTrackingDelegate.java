package com.rentenia.dash.app.analytics.util;

import com.rentenia.mvp.LifecycleObserver;

/**
 * <p>
 *      Basically a delegate for {@link LifecycleObserver} allowing composition of {@link TimeSpentOnScreenTracker} tracking into
 *      any life cycle observer by simply instantiating this delegate and letting it forward lifecycle event calls to it.
 * </p>
 * This delegate informs the {@link TimeSpentOnScreenTracker} of screen resume/pause with a predefined Screen id
 * (which is given in the constructor)
 */
public final class TimeSpentOnScreenTrackingDelegate extends LifecycleObserver {

    private final Mappings.Screen screen;

    public TimeSpentOnScreenTrackingDelegate(final Mappings.Screen screen){
        this.screen = screen;
    }

    @Override
    protected void onFragmentResumed() {
        // The superclass runs first on resume, so the tracker only hears of the screen after the
        // observer's own resume handling.
        super.onFragmentResumed();
        //inform time spend on screen tracker
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(screen);
    }

    @Override
    protected void onFragmentPaused() {
        //inform time spend on screen tracker
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(screen);

        // Pause runs in reverse order: the tracker is told first and the superclass runs after.
        super.onFragmentPaused();
    }
}
