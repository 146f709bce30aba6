/*
 * Binds an analytics-sharing switch to the sharesAnalytics preference held in PersistedState. On
 * start it reads the stored value once and shows the switch checked or unchecked. Each tap then
 * writes the choice back through PersistedState, so the presenter keeps no copy of the setting
 * itself.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.mvp.BasePresenter;
import com.rentenia.dash.app.state.PersistedState;

import rx.functions.Action1;

public final class AnalyticsPresenter extends BasePresenter<AnalyticsContract.View> implements AnalyticsContract.Presenter {

    public AnalyticsPresenter(PersistedState persistedState) {
        this.persistedState = persistedState;
    }

    private final PersistedState persistedState;

    /**
     * Assigned again by onStart, so the getter returns the view from the latest start even if
     * setView was never called.
     */
    public AnalyticsContract.View view;

    public final AnalyticsContract.View getView() {
        return this.view;
    }

    public final void setView(AnalyticsContract.View view) {
        this.view = view;
    }

    @Override
    public void onStart(final AnalyticsContract.View view) {
        this.view = view;

        // take(1) uses only the first emitted value, so later changes to the preference do not
        // move the switch while this subscription lives.
        this.addSubscriptions(
                this.persistedState.sharesAnalytics.observeOnMain()
                        .take(1)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public final void call(Boolean shares) {
                                // Boolean.TRUE.equals treats null like false, so an unset
                                // preference shows the switch unchecked.
                                if (Boolean.TRUE.equals(shares)) {
                                    view.showSwitchChecked();
                                } else {
                                    view.showSwitchUnchecked();
                                }
                            }
                        })
        );

    }

    @Override
    public void onShareSwitchTapped(boolean checked) {
        if (checked) {
            this.persistedState.setDoesShareAnalytics();
        } else {
            this.persistedState.setDoesNotShareAnalytics();
        }
    }

    @Override
    public void onStop() {
    }

}
