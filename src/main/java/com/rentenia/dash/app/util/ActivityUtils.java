/*
 * Maps an integer activity type id to the metric lists, colors, string and drawable resource ids,
 * and live sensor queries used to present that activity. Each method is a standalone lookup with a
 * fallback for unmatched ids. Some lookups return an empty list, a 0 resource id or null for such
 * ids, so callers check the result. The `sensorValue` lookups all read from the single
 * `DashBridge.INSTANCE` sensor state rather than holding their own state.
 */
package com.rentenia.dash.app.util;

import android.content.res.Resources;

import com.rentenia.dash.app.ui.ValueType;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.thedash.app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// Activity type ids: 0 = idle, 1 = running, 2 = swimming, 3 = cycling
public final class ActivityUtils {

	/**
	 * The array order is the order of the list `metrics(1)` returns. The other metric arrays below
	 * play the same role for their ids.
	 */
	private static final ValueType[] runMetrics = {
			ValueType.HEART_RATE,
			ValueType.STEPS,
			ValueType.RUNNING_DISTANCE,
			ValueType.DURATION,
			ValueType.CALORIES,
			ValueType.ALTITUDE
	};

	/**
	 * Returned by `summaryMetrics(1)`. It uses averaged metrics where the live list has
	 * instantaneous ones, and adds `AVERAGE_PACE`.
	 */
	private static final ValueType[] runSummaryMetrics = {
			ValueType.DURATION,
			ValueType.AVERAGE_HEART_RATE,
			ValueType.RUNNING_DISTANCE,
			ValueType.AVERAGE_PACE,
			ValueType.STEPS,
			ValueType.CALORIES,
			ValueType.ALTITUDE
	};

	private static final ValueType[] cycleMetrics = {
			ValueType.HEART_RATE,
			ValueType.DURATION,
			ValueType.CYCLING_CADENCE,
			ValueType.CYCLING_DISTANCE,
			ValueType.CYCLING_SPEED,
			ValueType.ALTITUDE
	};

	private static final ValueType[] cycleSummaryMetrics = {
			ValueType.DURATION,
			ValueType.AVERAGE_HEART_RATE,
			ValueType.AVERAGE_CYCLING_CADENCE,
			ValueType.CYCLING_DISTANCE,
			ValueType.AVERAGE_CYCLING_SPEED,
			ValueType.ALTITUDE
	};

	private static final ValueType[] swimMetrics = {
			ValueType.HEART_RATE,
			ValueType.DURATION,
			ValueType.SWIMMING_BREATHS,
			ValueType.SWIMMING_LENGTHS
	};

	private static final ValueType[] swimSummaryMetrics = {
			ValueType.DURATION,
			ValueType.AVERAGE_HEART_RATE,
			ValueType.SWIMMING_LENGTHS,
			ValueType.SWIMMING_BREATHS
	};

	/**
	 * Ids 1 to 3 get a read-only view backed by the shared static array. The unmodifiable wrapper
	 * stops `set()` from writing through `Arrays.asList` into that array for every later caller.
	 * Any other id, including 0, gets a new empty `LinkedList`, which unlike the views is mutable.
	 */
	public static List<ValueType> summaryMetrics(int activityTypeId) {

		ValueType[] metrics = null;

		switch (activityTypeId) {

			case 1:
				metrics = runSummaryMetrics;
				break;
			case 2:
				metrics = swimSummaryMetrics;
				break;
			case 3:
				metrics = cycleSummaryMetrics;
				break;

		}

		return metrics != null ? Collections.unmodifiableList(Arrays.asList(metrics)) : new LinkedList<ValueType>();

	}

	/**
	 * Same selection and return rules as `summaryMetrics`, but over the live metric arrays.
	 */
	public static List<ValueType> metrics(int activityTypeId) {

		ValueType[] metrics = null;

		switch (activityTypeId) {

			case 1:
				metrics = runMetrics;
				break;
			case 2:
				metrics = swimMetrics;
				break;
			case 3:
				metrics = cycleMetrics;
				break;

		}

		return metrics != null ? Collections.unmodifiableList(Arrays.asList(metrics)) : new LinkedList<ValueType>();

	}

	/**
	 * Ids outside 1 to 3, including 0, fall to the none color. The result is a resolved ARGB color
	 * int, not a resource id.
	 */
	public static int baseColor(final Resources resources, final int activityTypeId) {

		final int res;

		switch (activityTypeId) {

			case 1:
				res = R.color.activity_run_base;
				break;
			case 2:
				res = R.color.activity_swim_base;
				break;
			case 3:
				res = R.color.activity_cycle_base;
				break;
			default:
				res = R.color.activity_none_base;
				break;

		}

		return resources.getColor(res);
	}

	/**
	 * Same id mapping and fallback as `baseColor`, but for the layer color set.
	 */
	public static int layerColor(final Resources resources, final int activityTypeId) {

		final int res;

		switch (activityTypeId) {

			case 1:
				res = R.color.activity_run_layer;
				break;
			case 2:
				res = R.color.activity_swim_layer;
				break;
			case 3:
				res = R.color.activity_cycle_layer;
				break;
			default:
				res = R.color.activity_none_layer;
				break;

		}

		return resources.getColor(res);
	}

	/**
	 * Scales the existing alpha rather than replacing it. For example, color `0x80FF0000` with
	 * alpha 0.5 gives 128 × 0.5 = 64, so `0x40FF0000`. The unsigned shift keeps `oldAlpha` within
	 * 0 to 255 even when the color int is negative. With alpha between 0 and 1 the new alpha stays
	 * within that range too.
	 */
	public static int withAlpha(final int color, final float alpha) {

		final int oldAlpha = color >>> 24;
		int newAlpha = Math.round(oldAlpha * alpha);

		return ( ( 0x00ffffff & color ) | (newAlpha << 24) );

	}

	/**
	 * Types without a case return null, including `ALTITUDE` and `AVERAGE_CYCLING_SPEED`, which
	 * appear in the metric lists above. Callers iterating those lists must handle null.
	 */
	public static ValueQuery<? extends Number> sensorValue(final ValueType type) {

		switch (type) {

			case HEART_RATE:
				return DashBridge.INSTANCE.sensorState.heartRate;
			case AVERAGE_HEART_RATE:
				return DashBridge.INSTANCE.sensorState.averageHeartRate;
			case DURATION:
				return DashBridge.INSTANCE.sensorState.activityDuration;
			case RUNNING_DISTANCE:
				return DashBridge.INSTANCE.sensorState.runningDistance;
			case CYCLING_DISTANCE:
				return DashBridge.INSTANCE.sensorState.cyclingDistance;
			case STEPS:
				return DashBridge.INSTANCE.sensorState.steps;
			case AVERAGE_PACE:
				return DashBridge.INSTANCE.sensorState.averagePace;
			case CALORIES:
				return DashBridge.INSTANCE.sensorState.calories;
			case CYCLING_CADENCE:
				return DashBridge.INSTANCE.sensorState.cyclingCadence;
			case AVERAGE_CYCLING_CADENCE:
				return DashBridge.INSTANCE.sensorState.averageCyclingCadence;
			case SWIMMING_BREATHS:
				return DashBridge.INSTANCE.sensorState.swimmingBreaths;
			case SWIMMING_LENGTHS:
				return DashBridge.INSTANCE.sensorState.swimmingLengths;
			case CYCLING_SPEED:
				return DashBridge.INSTANCE.sensorState.cyclingSpeed;
			default:
				return null;

		}


	}

	/**
	 * The time-of-day string acts as a format string whose argument is the localized activity
	 * name. A run starting at hour 7 yields the morning string filled with the run name.
	 */
	public static String describeSession(final Resources res, final int activityTypeId,
										 final org.joda.time.DateTime dateTime) {

		return res.getString(sessionTimeOfDay(dateTime), res.getString(sessionTypeName(activityTypeId)));

	}

	/**
	 * Buckets of getHourOfDay(): 6 to 9 is morning, 10 to 13 lunch, 14 to 17 afternoon, 18 to 22 evening, and
	 * everything else, such as 23 or 0 to 5, is night.
	 */
	private static int sessionTimeOfDay(final org.joda.time.DateTime dateTime) {

		// `getHourOfDay()` is 0 to 23 in the `DateTime`'s own zone, so the bucket depends on that
		// zone.
		final int hw = dateTime.getHourOfDay();

		//@formatter:off
		if      (hw >= 6  && hw <= 9 ) return R.string.activity_session_review_session_time_morning;
		else if (hw >= 10 && hw <= 13) return R.string.activity_session_review_session_time_lunch;
		else if (hw >= 14 && hw <= 17) return R.string.activity_session_review_session_time_afternoon;
		else if (hw >= 18 && hw <= 22) return R.string.activity_session_review_session_time_evening;
		else                           return R.string.activity_session_review_session_time_night;
		//@formatter:on

	}

	/**
	 * Returns a string resource id, not text. Ids other than 1 to 3, including 0, map to the
	 * unknown name.
	 */
	public static int sessionTypeName(final int activityTypeId) {

		final int resourceId;

		switch (activityTypeId) {
			case 1:
				resourceId = R.string.activity_session_review_session_type_run;
				break;
			case 2:
				resourceId = R.string.activity_session_review_session_type_swim;
				break;
			case 3:
				resourceId = R.string.activity_session_review_session_type_cycle;
				break;
			default:
				resourceId = R.string.activity_session_review_session_type_unknown;
				break;
		}

		return resourceId;

	}

	/**
	 * Unlike the string lookups, id 0 has its own icon. Unmatched ids return 0, which is not a
	 * valid resource id, so callers check it before use.
	 */
	public static int activityIcon(final int activityTypeId) {

		int s;
		switch (activityTypeId) {

			case 0:
				s = R.drawable.ic_body_shape;
				break;
			case 1:
				s = R.drawable.ic_activity_running;
				break;
			case 2:
				s = R.drawable.ic_activity_swimming;
				break;
			case 3:
				s = R.drawable.ic_activity_cycling;
				break;

			default:
				s = 0;
				break;
		}

		return s;
	}

	/**
	 * Idle (0) and unmatched ids return 0, meaning no label.
	 */
	public static int ongoingLabel(final int activityTypeId) {

		final int ongoingLabel;

		switch (activityTypeId) {
			case 1:
				ongoingLabel = R.string.activity_label_ongoing_run;
				break;
			case 2:
				ongoingLabel = R.string.activity_label_ongoing_swim;
				break;
			case 3:
				ongoingLabel = R.string.activity_label_ongoing_cycle;
				break;
			default:
				ongoingLabel = 0;
		}

		return ongoingLabel;

	}

	/**
	 * Covers ids 0 to 3. Anything else returns 0, which callers need to treat as no background.
	 */
	public static int activityBackground(final int activityTypeId){

		final int res;

		switch (activityTypeId) {

			case 0:
				res = R.drawable.bg_idle;
				break;

			case 1:
				res = R.drawable.bg_run;
				break;

			case 2:
				res = R.drawable.bg_swim;
				break;

			case 3:
				res = R.drawable.bg_cycle;
				break;

			default:
				res =0;
				break;

		}

		return res;
	}

}
