/*
 * Acts as the view in an MVP pair with RoutinesPresenter, showing the time and insertion routine
 * options and forwarding taps to the presenter. The presenter comes from createPresenter and calls
 * back into the show, hide and set methods to toggle rows, switch state, ticks and enabled state.
 * Listeners are wired in onFragmentStarted, after onCreateView has bound the views and built the
 * tick array the insertion methods rely on.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.mvp.RoutinesContract;
import com.rentenia.dash.app.fragment.mvp.RoutinesPresenter;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

public class RoutinesFragment extends StatusBarAwareLivpFragment<RoutinesContract.View> implements RoutinesContract.View {

    @BindView(R.id.routines_scrollview) ViewGroup scrollView;
    @BindView(R.id.section_title_time) View timeTitle;
    @BindView(R.id.tell_time_on_every_hour_layout) View tellTimeOnEveryHourRow;
    @BindView(R.id.tell_time_on_every_hour_switch) BRAWrapSwitch tellTimeOnEveryHourSwitch;
    @BindView(R.id.tell_time_on_insertion_entry) ViewGroup tellTimeOnInsertionRow;
    @BindView(R.id.open_4d_menu_on_insertion_entry) ViewGroup open4dMenuOnInsertionRow;
    @BindView(R.id.do_nothing_on_insertion_entry) ViewGroup doNothingOnInsertionRow;
    @BindView(R.id.tell_time_tick) View tellTimeTick;
    @BindView(R.id.open_4d_menu_tick) View open4dMenuTick;
    @BindView(R.id.do_nothing_tick) View doNothingTick;

    private RoutinesPresenter presenter;

    private View[] insertionTicks;
    private Unbinder viewUnbinder;

    public RoutinesFragment() {
        super();
        // The tracking delegate is attached at construction, so it is in place before any
        // lifecycle callback runs.
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MY_CONTROLS_ROUTINES));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.routines_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, rootView);

        View navigationBar = rootView.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);

        TextView title = (TextView) navigationBar.findViewById(R.id.navigationBarTitle);
        title.setText(R.string.mycontrols_section_routines);

        // Order is tell-time, open-4d-menu, do-nothing; setInsertionTicksInactiveExcept walks this
        // array, so it is null until the view exists and only ticks listed here take part in the
        // one-visible rule.
        insertionTicks = new View[]{tellTimeTick, open4dMenuTick, doNothingTick};

        return rootView;
    }

    @Override
    protected void onFragmentViewDestroyed() {
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }

        super.onFragmentViewDestroyed();
    }

    @Override
    protected void onFragmentStarted() {
        // The listener ignores the new checked state and only reports the tap; the presenter
        // receives no value and works out the resulting state itself.
        tellTimeOnEveryHourSwitch.setOnCheckedChangeListener((switchView, isActive) -> presenter.onTellTimeEveryHourTapped());

        // Row taps reach the presenter only while the row is enabled, so rows switched off by
        // setInsertionOptionsDisabled or a lost connection send nothing.
        tellTimeOnInsertionRow.setOnClickListener(row -> {
            if (row.isEnabled()) {
                presenter.onTellTimeOnInsertionTapped();
            }
        });

        open4dMenuOnInsertionRow.setOnClickListener(row -> {
            if (row.isEnabled()) {
                presenter.onOpen4dMenuOnInsertionTapped();
            }
        });

        doNothingOnInsertionRow.setOnClickListener(row -> {
            if (row.isEnabled()) {
                presenter.onDoNothingOnInsertionTapped();
            }
        });
    }

    @Override
    protected void onFragmentDestroyed() {
        DashApplication.dispatch(this);
    }

    @Override
    protected BasePresenter<RoutinesContract.View> createPresenter() {
        // Kept in a field so the listeners can call its tap methods; it is built from the feature
        // set held in AppState.
        presenter = new RoutinesPresenter(AppState.APP_STATE.features);
        return presenter;
    }

    @Override
    public void showTimeTitle() {
        timeTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimeTitle() {
        timeTitle.setVisibility(View.GONE);
    }

    @Override
    public void showTellTimeEveryHourRow() {
        tellTimeOnEveryHourRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTellTimeEveryHourRow() {
        tellTimeOnEveryHourRow.setVisibility(View.GONE);
    }

    @Override
    public void showTellTimeOnInsertionRow() {
        tellTimeOnInsertionRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTellTimeOnInsertionRow() {
        tellTimeOnInsertionRow.setVisibility(View.GONE);
    }

    @Override
    public void showOpen4dMenuOnInsertionRow() {
        open4dMenuOnInsertionRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOpen4dMenuOnInsertionRow() {
        open4dMenuOnInsertionRow.setVisibility(View.GONE);
    }

    /**
     * Active and inactive both re-enable row and switch, undoing setTellTimeOnEveryHourDisabled,
     * and change the checked state through setCheckedWithoutInvokingListener rather than the tap
     * listener wired in onFragmentStarted.
     */
    @Override
    public void setTellTimeOnEveryHourActive() {
        tellTimeOnEveryHourRow.setEnabled(true);
        tellTimeOnEveryHourSwitch.setEnabled(true);
        tellTimeOnEveryHourSwitch.setCheckedWithoutInvokingListener(true);
    }

    @Override
    public void setTellTimeOnEveryHourInactive() {
        tellTimeOnEveryHourRow.setEnabled(true);
        tellTimeOnEveryHourSwitch.setEnabled(true);
        tellTimeOnEveryHourSwitch.setCheckedWithoutInvokingListener(false);
    }

    @Override
    public void setTellTimeOnInsertionActive() {
        // Enabling all three rows first means selecting an option also lifts an earlier
        // setInsertionOptionsDisabled; only the visible tick differs between the three setters.
        setInsertionRowsEnabled();
        setInsertionTicksInactiveExcept(R.id.tell_time_tick);
    }

    @Override
    public void setOpen4dMenuOnInsertionActive() {
        setInsertionRowsEnabled();
        setInsertionTicksInactiveExcept(R.id.open_4d_menu_tick);
    }

    @Override
    public void setDoNothingOnInsertionActive() {
        setInsertionRowsEnabled();
        setInsertionTicksInactiveExcept(R.id.do_nothing_tick);
    }

    @Override
    public void setTellTimeOnEveryHourDisabled() {
        // Only the enabled state changes; the switch keeps its last checked value.
        tellTimeOnEveryHourRow.setEnabled(false);
        tellTimeOnEveryHourSwitch.setEnabled(false);
    }

    @Override
    public void setInsertionOptionsDisabled() {
        // Ticks are left untouched, so the last chosen option stays marked while the rows are
        // disabled.
        ViewUtils.setEnabledRecursive(false, tellTimeOnInsertionRow);
        ViewUtils.setEnabledRecursive(false, open4dMenuOnInsertionRow);
        ViewUtils.setEnabledRecursive(false, doNothingOnInsertionRow);
    }

    @Override
    public void enableViewsOnConnectionStateChange(boolean connected) {
        // Toggles the whole scroll view subtree together with the connection state.
        ViewUtils.setEnabledRecursive(connected, scrollView);
    }

    /**
     * Shows the tick whose id matches and makes the rest INVISIBLE, which keeps their space in the
     * layout; an id matching no tick hides all three. Requires onCreateView to have run, or
     * insertionTicks is null.
     */
    private void setInsertionTicksInactiveExcept(int id) {
        for (View tick : insertionTicks) {
            tick.setVisibility(tick.getId() == id ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setInsertionRowsEnabled() {
        ViewUtils.setEnabledRecursive(true, tellTimeOnInsertionRow);
        ViewUtils.setEnabledRecursive(true, open4dMenuOnInsertionRow);
        ViewUtils.setEnabledRecursive(true, doNothingOnInsertionRow);
    }
}
