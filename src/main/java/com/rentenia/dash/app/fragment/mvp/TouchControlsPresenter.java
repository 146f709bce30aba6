/*
 * Presents the touch-control music macros: on start it subscribes to the feature set, the
 * connection state and the two macro values, shows the rows the device supports and reflects each
 * value as active or inactive. A tap logs analytics, flips the macro flag and sends it to the
 * device along with a request to read the macros back, or in simulation sets it locally. The view
 * stored in onStart is used by every handler, so onStart must come first.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserTogglesFeature;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.MacroFeature;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.MacroFlags;
import com.rentenia.mvp.BasePresenter;

import rx.functions.Action0;
import rx.functions.Action1;

import java.util.Set;

public class TouchControlsPresenter extends BasePresenter<TouchControlsContract.View> implements TouchControlsContract.Presenter {

	private TouchControlsContract.View view;
	private final FeatureState featureState;

	public TouchControlsPresenter(FeatureState featureState) {
		this.featureState = featureState;
	}

	@Override
	public void onStart(TouchControlsContract.View view) {
		this.view = view;


		final DashBridge t = DashBridge.INSTANCE;
		// Null macro values show as inactive, because only Boolean.TRUE counts as active.
		addSubscriptions(
			featureState.getFeatureSet().observeOnMain()
					.filter(RxUtils.NOT_NULL_PREDICATE)
					.subscribe((v) -> applyFeatureSet(v)),
			t.connectionState.state.observeOnMain()
					.subscribe((v) -> applyConnectionState(v)),
			t.macroEssenceState.pauseMusicAtOnActive.observeOnMain()
					.subscribe((active) -> view.setPauseThenOpenAtActive(active == Boolean.TRUE)),
			t.macroEssenceState.playMusicAtOffActive.observeOnMain()
					.subscribe((active) -> view.setPlayThenCloseAtActive(active == Boolean.TRUE))
		);

	}


	@Override
	public void onPauseOpenAtTapped() {
		// In simulation the value is set locally; otherwise the row is disabled and the flipped
		// flag is sent to the device.
		if (DashBridge.isSimulationActive()) {
			writeInDemoMode(MacroFlags.MacroFlag.PAUSE_MUSIC_AT_ON, DashBridge.INSTANCE.macroEssenceState.pauseMusicAtOnActive);
		} else {
			write(() -> view.setPauseThenOpenAtDisabled(), MacroFlags.MacroFlag.PAUSE_MUSIC_AT_ON,
					DashBridge.INSTANCE.macroEssenceState.pauseMusicAtOnActive, BleCommand.macroEssenceFlag, (active) -> {
						view.setPauseThenOpenAtActive(active == Boolean.TRUE);
					});
		}

	}

	@Override
	public void onPlayCloseAtTapped() {
		if (DashBridge.isSimulationActive()) {
			writeInDemoMode(MacroFlags.MacroFlag.PLAY_MUSIC_AT_OFF, DashBridge.INSTANCE.macroEssenceState.playMusicAtOffActive);
		} else {
			write(() -> view.setPlayThenCloseAtDisabled(), MacroFlags.MacroFlag.PLAY_MUSIC_AT_OFF,
					DashBridge.INSTANCE.macroEssenceState.playMusicAtOffActive, BleCommand.macroEssenceFlag, (active) -> {
						view.setPlayThenCloseAtActive(active == Boolean.TRUE);
					});
		}

	}

	@Override
	public void onStop() {
	}

	/**
	 * Rows are only ever shown here, never hidden; the header appears if at least one of the two
	 * rows is shown.
	 */
	private void applyFeatureSet(FeatureSet featureSet) {
		boolean showHeader = false;

		if(featureSet.supportsMacros()){
			final Set<MacroFeature.MacroFlag> macroFlags = featureSet.config.getMacroFeature().getMacroFlags();
			if (macroFlags != null) {
				if(macroFlags.contains(MacroFeature.MacroFlag.PAUSE_MUSIC_AT_ON)){
					view.showPauseThenOpenAtRow();
					showHeader = true;
				}

				if(macroFlags.contains(MacroFeature.MacroFlag.PLAY_MUSIC_AT_OFF)){
					view.showPlayThenCloseAtRow();
					showHeader = true;
				}
			}
		}
		if(showHeader){
			view.showMusicTitle();
		}

	}

	private void applyConnectionState(DeviceStatus deviceStatus) {
		// Only the bonded state enables the views; every other state disables them.
		view.enableViewsOnConnectionStateChange(deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED);
	}

	// Sends the toggled macro flag to the device and reports the next value that arrives after the change.
	private void write(Action0 then, MacroFlags.MacroFlag mf, ValueQuery<Boolean> q, BleCommand command, Action1<Boolean> onResult) {
		{
			// Tracking happens before the null check, so a tap is logged even when nothing gets
			// sent.
			track(mf, q);
			final Boolean b = q.get();
			if (b == null) {
				return;
			}
			then.call();

			final DashBridge t = DashBridge.INSTANCE;

			final MacroFlags.MacroFlagsBuilder builder = new MacroFlags.MacroFlagsBuilder();
			builder.setFlag(mf, true);
			// Flips the macro: current true builds a disable, and current false builds an enable.
			if (b) builder.disable(mf);
			else builder.enable(mf);
			t.eventManager.handleRawData(builder.build());

			if (command != null) {
				t.eventManager.handleCommand(command);
			}

			// Drops the first emission and hands only the next one to onResult, then ends the
			// subscription.
			addSubscriptions(q.observeOnMain()
					.skip(1)
					.take(1)
					.subscribe(onResult));
		}
	}

	private void track(MacroFlags.MacroFlag mf, ValueQuery<Boolean> q) {
		final boolean b;
		{
			final Boolean q1 = q.get();
			// Logs the value after the toggle: null or false is logged as true, and true is logged
			// as false.
			b = q1 == null || !q1;
		}
		final UserTogglesFeature ev = UserTogglesFeature.createWith(Mappings.mapMacroFlag(mf), b);
		AnalyticsManager.INSTANCE.track(ev);

	}

	private static void writeInDemoMode(MacroFlags.MacroFlag flag, ValueQuery<Boolean> query) {

		final boolean v = query.get() == Boolean.TRUE;
		// Sets the inverse of the current value, where null counts as inactive, so a null value
		// becomes active.
		DashBridge.INSTANCE.macroEssenceState.setSingleActive(flag, !v);
	}
}
