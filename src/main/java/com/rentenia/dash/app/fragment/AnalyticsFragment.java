/*
 * Shows a settings screen with one analytics-sharing switch and hands its taps to an
 * AnalyticsPresenter built over the app settings. onCreateView inflates the layout, sets up the
 * title bar and the switch row, and keeps the row's toggle in shareSwitch. Taps reach
 * presenter.onShareSwitchTapped through a Kotlin Function2, and the presenter sets the switch back
 * through showSwitchChecked or showSwitchUnchecked.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.mvp.AnalyticsContract;
import com.rentenia.dash.app.fragment.mvp.AnalyticsPresenter;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.ListItemIconLabelSwitch;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AnalyticsFragment extends StatusBarAwareLivpFragment<AnalyticsContract.View> implements AnalyticsContract.View {

    /**
     * Assigned only in createPresenter, and the switch listener dereferences it, so it must be
     * created before the first tap.
     */
    private AnalyticsContract.Presenter presenter;

    /**
     * Assigned in onCreateView, so the presenter may call the show methods only once the view
     * exists.
     */
    private BRAWrapSwitch shareSwitch;

    public AnalyticsFragment() {
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.ANALYTICS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.analytics_fragment, container, false);

        setupTitleBar(layout);

        View analyticsView = setupAnalyticsSwitchEntry(layout);
        // The toggle is looked up inside the analytics row, not the whole layout, so it resolves
        // that row's own R.id.toggle.
        shareSwitch = (BRAWrapSwitch) analyticsView.findViewById(R.id.toggle);

        return layout;
    }

    private void setupTitleBar(View root) {
        View titleBar = root.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(titleBar);

        SectionClickHandler.attachDismiss(titleBar);

        ((TextView) titleBar.findViewById(R.id.navigationBarTitle)).setText(R.string.settings_analytics_title);
    }

    private ListItemIconLabelSwitch setupAnalyticsSwitchEntry(View root) {
        ListItemIconLabelSwitch analyticsView = (ListItemIconLabelSwitch) root.findViewById(R.id.analytics_entry);


        Function2<CompoundButton, Boolean, Unit> switchTappedListener = onSwitchTapped();

        // The lambda adapts the Function2 to the bind callback and passes the button and its new
        // checked state straight through.
        analyticsView.bind(R.drawable.ic_erlenmeyer_flask, R.string.settings_analytics_toggle_entry, (buttonView, isChecked) -> switchTappedListener.invoke(buttonView, isChecked));

        return analyticsView;
    }

    private Function2<CompoundButton, Boolean, Unit> onSwitchTapped() {
        return new Function2<CompoundButton, Boolean, Unit>() {
            @Override
            public Unit invoke(CompoundButton compoundButton, Boolean isChecked) {
                presenter.onShareSwitchTapped(isChecked);

                // Function2 must return a value, and Unit.INSTANCE is the Kotlin value that stands
                // for none.
                return Unit.INSTANCE;
            }
        };
    }


    @Override
    protected BasePresenter<AnalyticsContract.View> createPresenter() {
        // The concrete presenter is kept in a field as well as returned, so the fragment can call
        // its contract methods directly.
        AnalyticsPresenter analyticsPresenter = new AnalyticsPresenter(AppState.APP_STATE.settings);
        presenter = analyticsPresenter;
        return analyticsPresenter;
    }

    @Override
    public void showSwitchChecked() {
        shareSwitch.setChecked(true);
    }

    @Override
    public void showSwitchUnchecked() {
        shareSwitch.setChecked(false);
    }
}
