/*
 * Shows the My Controls list as the view half of MyControlsContract. onCreateView binds the views,
 * gives each of the five section rows an icon and a label, looks up the battery indicator and
 * loads five row colours. A row is shown and coloured only when the presenter calls the matching
 * show…Entry method. After the started hook, row taps go to the presenter, while the navigation
 * bar and the back key both dismiss the screen through NavigationManager, and connection changes
 * enable or disable the layout.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.mvp.MyControlsContract;
import com.rentenia.dash.app.fragment.mvp.MyControlsPresenter;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.entry.DividerRowHolder;
import com.rentenia.dash.app.ui.entry.LabelIconRowHolder;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

/**
 * Controller for the "My Controls" screen.
 */
public class MyControlsMainFragment
        extends DashesTransitionLivpFragment<MyControlsContract.View>
        implements MyControlsContract.View, BackKeyHandler {

    @BindView(R.id.layout) ViewGroup layout;
    @BindView(R.id.head_gestures) ViewGroup headGesturesRow;
    @BindView(R.id.touch_controls) ViewGroup touchControlsRow;
    @BindView(R.id.mytap) ViewGroup myTapsRow;
    @BindView(R.id.context_engine) ViewGroup contextEngineRow;
    @BindView(R.id.routines) ViewGroup routinesRow;

    private MyControlsContract.Presenter presenter;
    private DashBatteryIndicator batteryIndicator;
    private Unbinder viewUnbinder;
    private int[] rowColours;

    public MyControlsMainFragment() {
        attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.MY_CONTROLS_LIST));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycontrols_main_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        View navBar = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navBar);
        // Clicking anywhere on the navigation bar behaves exactly like the back key.
        navBar.setOnClickListener(v -> handleBackKey());
        ((TextView) navBar.findViewById(R.id.navigationBarTitle)).setText(R.string.mycontrols_title);

        // Found by hand rather than bound, so unbind does not clear it; the field keeps the
        // indicator from the last created view.
        batteryIndicator = (DashBatteryIndicator) view.findViewById(R.id.navigationBarDashBatteryIndicator);

        // Each row gets its icon and label here, while its visibility and background are set later
        // by setVisibleWithBackgroundColor.
        DividerRowHolder.bind(headGesturesRow, new LabelIconRowHolder.LabelIconParams(
                R.drawable.ic_head_nod, R.string.mycontrols_section_headgesture));

        DividerRowHolder.bind(touchControlsRow, new LabelIconRowHolder.LabelIconParams(
                R.drawable.ic_touch_control, R.string.mycontrols_section_touchcontrols));

        DividerRowHolder.bind(myTapsRow, new LabelIconRowHolder.LabelIconParams(
                R.drawable.ic_my_tap, R.string.mycontrols_section_mytap));

        DividerRowHolder.bind(contextEngineRow, new LabelIconRowHolder.LabelIconParams(
                R.drawable.ic_body_shape, R.string.mycontrols_section_body_movement));

        DividerRowHolder.bind(routinesRow, new LabelIconRowHolder.LabelIconParams(
                R.drawable.ic_book_routines, R.string.mycontrols_section_routines));

        // Index i of this array holds the Row_(i+1) colour, so the valid indices for the
        // show…Entry methods are 0 to 4; the array exists only after onCreateView has run.
        rowColours = new int[] {
                ContextCompat.getColor(getActivity(), R.color.Rentenia_MyControls_Row_1),
                ContextCompat.getColor(getActivity(), R.color.Rentenia_MyControls_Row_2),
                ContextCompat.getColor(getActivity(), R.color.Rentenia_MyControls_Row_3),
                ContextCompat.getColor(getActivity(), R.color.Rentenia_MyControls_Row_4),
                ContextCompat.getColor(getActivity(), R.color.Rentenia_MyControls_Row_5)};

        return view;
    }

    @Override
    protected void onFragmentStarted() {
        // Each row forwards its tap to its own presenter method; the routines row calls
        // onRoutinesTyped.
        headGesturesRow.setOnClickListener(view -> presenter.onHeadGesturesTapped());
        touchControlsRow.setOnClickListener(view -> presenter.onTouchControlsTapped());
        routinesRow.setOnClickListener(view -> presenter.onRoutinesTyped());
        myTapsRow.setOnClickListener(view -> presenter.onShortcutTapped());
        contextEngineRow.setOnClickListener(view -> presenter.onContextEngineTapped());
    }

    @Override
    protected void onFragmentViewDestroyed() {
        // Null when no view was bound, so unbind is skipped in that case; otherwise it clears the
        // six @BindView fields.
        if (viewUnbinder != null)
            viewUnbinder.unbind();

        super.onFragmentViewDestroyed();
    }

    @Override
    public boolean handleBackKey() {
        // Always dismisses through NavigationManager and returns true, whether it is triggered by
        // the back key or by a click on the navigation bar.
        NavigationManager.INSTANCE.onDismiss();
        return true;
    }

    @Override
    public void setIndicatorViewInvisible() {
        // INVISIBLE hides the indicator but keeps its space in the layout, unlike GONE.
        batteryIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setIndicatorViewVisible() {
        batteryIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public IndicatorHost.IndicatorViewProperties getIndicatorViewProperties() {
        // Built from the current indicator view, so it reflects the view created by the last
        // onCreateView.
        return new IndicatorHost.IndicatorViewProperties(batteryIndicator);
    }

    @Override
    protected BasePresenter<MyControlsContract.View> createPresenter() {
        // The presenter receives the app's feature state and the shared NavigationManager; the
        // typed reference is kept for the row click listeners.
        MyControlsPresenter presenter = new MyControlsPresenter(AppState.APP_STATE.features, NavigationManager.INSTANCE);
        this.presenter = presenter;
        return presenter;
    }

    @Override
    public void onConnectionStateChange(boolean connected) {
        // Recursively enables or disables every view under the bound root layout.
        ViewUtils.setEnabledRecursive(connected, layout);
    }

    @Override
    public void showContextEngineEntry(int rowColor) {
        setVisibleWithBackgroundColor(contextEngineRow, rowColor);
    }

    @Override
    public void showHeadGesturesEntry(int rowColor) {
        setVisibleWithBackgroundColor(headGesturesRow, rowColor);
    }

    @Override
    public void showMyTapEntry(int rowColor) {
        setVisibleWithBackgroundColor(myTapsRow, rowColor);
    }

    @Override
    public void showRoutinesEntry(int rowColor) {
        setVisibleWithBackgroundColor(routinesRow, rowColor);
    }

    @Override
    public void showTouchControlsEntry(int rowColor) {
        setVisibleWithBackgroundColor(touchControlsRow, rowColor);
    }

    private void setVisibleWithBackgroundColor(View row, int colorIndex) {
        // Rows become visible only through this method. For example, showRoutinesEntry(2) shows
        // the routines row with the Rentenia_MyControls_Row_3 colour.
        row.setVisibility(View.VISIBLE);
        // A colorIndex outside 0 to 4 throws ArrayIndexOutOfBoundsException, and rowColours is
        // still null if this runs before onCreateView.
        row.setBackgroundColor(rowColours[colorIndex]);
    }

}
