/*
 * Lets the user pick distance and weight units from rows of fixed choices, each marked with a
 * check. Every row carries its setting enum as a view tag. A tap checks that row within its group
 * and stores the choice through AppState. onResume subscribes to the stored settings, so the
 * checks also follow changes made elsewhere. The footer is styled and given a click action only
 * when alexaManager reports it available, and is hidden otherwise.
 */
package com.rentenia.dash.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.entry.LabelRowBinder;
import com.rentenia.dash.app.ui.entry.ValueLabelRowBinder;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.util.AppLauncher;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.UserSettingsState;
import com.rentenia.thedash.app.R;

import java.util.List;

public class UnitsSelectionFragment extends StatusBarAwareFragment {

	@SuppressWarnings("unused")
	@BindView(R.id.miles)
	View mileEntry;

	@SuppressWarnings("unused")
	@BindView(R.id.kilometer)
	View kilometerEntry;

	@SuppressWarnings("unused")
	@BindView(R.id.kilogram)
	View kilogramEntry;

	@SuppressWarnings("unused")
	@BindView(R.id.pound)
	View poundEntry;

	@SuppressWarnings("unused")
	@BindView(R.id.stone)
	View stoneEntry;

	/**
	 * Same views as mileEntry and kilometerEntry, grouped so the check mark is applied across all
	 * distance rows at once.
	 */
	@SuppressWarnings("unused")
	@BindViews({R.id.miles, R.id.kilometer})
	List<View> distanceEntries;

	/**
	 * The three weight rows as one group, used the same way as distanceEntries.
	 */
	@SuppressWarnings("unused")
	@BindViews({R.id.kilogram, R.id.pound, R.id.stone})
	List<View> weightEntries;

	private Unbinder viewUnbinder;

	/**
	 * Pairs a long-name resource with the setting's label, which configureEntry passes to
	 * getString as a resource id, and with the setting itself, which becomes the row's tag.
	 */
	private static final UnitEntry KILOMETER = new UnitEntry(
			R.string.unit_kilometer_long,
			UserSettingsState.DistanceUnitSetting.KILOMETERS.label,
			UserSettingsState.DistanceUnitSetting.KILOMETERS
	);

	private static final UnitEntry MILE = new UnitEntry(
			R.string.unit_mile_long,
			UserSettingsState.DistanceUnitSetting.MILES.label,
			UserSettingsState.DistanceUnitSetting.MILES
	);

	private static final UnitEntry KILOGRAM = new UnitEntry(
			R.string.unit_kilogram_long,
			UserSettingsState.WeightUnitSetting.KILOGRAM.label,
			UserSettingsState.WeightUnitSetting.KILOGRAM
	);

	private static final UnitEntry POUND = new UnitEntry(
			R.string.unit_pound_long,
			UserSettingsState.WeightUnitSetting.POUND.label,
			UserSettingsState.WeightUnitSetting.POUND
	);

	private static final UnitEntry STONE = new UnitEntry(
			R.string.unit_stone_long,
			UserSettingsState.WeightUnitSetting.STONE.label,
			UserSettingsState.WeightUnitSetting.STONE
	);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.units_selection_fragment, container, false);
		viewUnbinder = ButterKnife.bind(this, view);

		final View navigationBar = view.findViewById(R.id.navigationBar);
		shiftViewBelowStatusBar(navigationBar);
		SectionClickHandler.attachDismiss(navigationBar);

		TextView title = navigationBar.findViewById(R.id.navigationBarTitle);
		title.setText(R.string.units_section_name);

		// distance
		View.OnClickListener distanceClickListener = v -> {
			Object tag = v.getTag();
			// Reads the setting from the clicked row's tag; a tag of any other type is ignored.
			// The checks update at once, before the setting is stored, and the onResume
			// subscription later applies the same value again.
			if (tag instanceof UserSettingsState.DistanceUnitSetting) {
				ButterKnife.apply(distanceEntries, LabelRowBinder.CHECK_MARK_SETTER, tag);
				AppState.APP_STATE.settings.setDistanceUnit((UserSettingsState.DistanceUnitSetting) tag);
			}
		};
		configureEntry(kilometerEntry, KILOMETER, distanceClickListener);
		configureEntry(mileEntry, MILE, distanceClickListener);

		// weight
		View.OnClickListener weightClickListener = v -> {
			Object tag = v.getTag();
			if (tag instanceof UserSettingsState.WeightUnitSetting) {
				ButterKnife.apply(weightEntries, LabelRowBinder.CHECK_MARK_SETTER, tag);
				AppState.APP_STATE.settings.setWeightUnit((UserSettingsState.WeightUnitSetting) tag);
			}
		};
		configureEntry(kilogramEntry, KILOGRAM, weightClickListener);
		configureEntry(poundEntry, POUND, weightClickListener);
		configureEntry(stoneEntry, STONE, weightClickListener);

		TextView footer = view.findViewById(R.id.unitsFooter);
		// When unavailable, the footer is hidden with GONE and gets neither styling nor a click
		// action.
		if (AppState.APP_STATE.alexaManager.isAvailable()) {
			applyFooterStyling(footer);
		} else {
			footer.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both streams deliver on the main thread because the apply methods touch views; they are
		// not filtered, so null values are dropped inside those methods.
		unsubscribeOnPause(
				DashBridge.INSTANCE.userSettingsState.distanceUnit
					.observe().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::applyDistanceSetting),
				DashBridge.INSTANCE.userSettingsState.weightUnit
					.observe().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::applyWeightSetting));

		TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.UNITS);
	}

	@Override
	public void onPause() {
		TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.UNITS);
		super.onPause();
	}

	private void applyDistanceSetting(UserSettingsState.DistanceUnitSetting distanceSetting) {
		// A null setting leaves the current check marks unchanged.
		if (distanceSetting != null) {
			ButterKnife.apply(distanceEntries, LabelRowBinder.CHECK_MARK_SETTER, distanceSetting);
		}
	}

	private void applyWeightSetting(UserSettingsState.WeightUnitSetting weightSetting) {
		if (weightSetting != null) {
			ButterKnife.apply(weightEntries, LabelRowBinder.CHECK_MARK_SETTER, weightSetting);
		}
	}

	private void applyFooterStyling(TextView footer) {

		// The bold phrases are read before the spans are applied; only the first one gets the
		// click action, and a footer with none gets no click action.
		List<String> boldTexts = TextSpans.getBoldTexts(footer);

		Typeface lightTypeface = TextSpans.loadTypeface(getActivity(), R.font.font_light);

		if (lightTypeface != null) {
			// Skipped when the font cannot be loaded, which leaves the footer's text without
			// spans.
			TextSpans.applyBoldSpans(footer, lightTypeface, R.color.Rentenia_WHI);
		}

		if (boldTexts.size() > 0) {
			TextSpans.applyClickAction(
					footer, boldTexts.get(0),
					this::launchAlexaApp);
		}
	}

	private void launchAlexaApp() {
		new AppLauncher.AlexaLauncher(getContext()).launch();
	}

	@Override
	public void onDestroyView() {
		if (viewUnbinder != null) {
			viewUnbinder.unbind();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DashApplication.dispatch(this);
	}

	private static void configureEntry(View entry, UnitEntry unitEntry, View.OnClickListener listener) {
		// Shows the long name as label and the resolved short label as value, attaches the group
		// listener to the view that bindLabelAndValue returns, and then tags entry with its
		// setting.
		ValueLabelRowBinder
				.bindLabelAndValue(entry, unitEntry.label, entry.getResources().getString(unitEntry.value))
				.setOnClickListener(listener);
		entry.setTag(unitEntry.setting);
	}

	/**
	 * Immutable description of one unit row; setting is typed Object so distance and weight enums
	 * fit the same class, and the click listeners tell them apart with instanceof.
	 */
	private static class UnitEntry {

		public final int label;
		public final int value;
		public final Object setting;

		private UnitEntry(int label, int value, Object setting) {
			this.label = label;
			this.value = value;
			this.setting = setting;
		}
	}
}
