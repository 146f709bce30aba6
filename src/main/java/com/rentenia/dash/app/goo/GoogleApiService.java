/*
 * Runs as a background Android service that copies profile values, live sensor readings, activity
 * sessions and stored activity records from the Dash bridge into Google Fit, using a client built
 * in connectClient. onCreate combines a permission check and client connection with the bridge
 * connection state, and initialize runs once both a connected client and device info are
 * available; device info is built only while the device is connected and bonded. initialize then
 * starts settings sync, sensor writes and a batched history import. Failed replies from any call
 * go to handleStatus, and the shared resolvingErrors flag blocks writes and repeated resolutions
 * while one is pending. disableGoogleFit turns the setting off, and a watcher from onCreate
 * answers that by stopping the service.
 */
package com.rentenia.dash.app.goo;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.util.ActivityUtils;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.LengthUnit;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.data.essencehistory.records.Cycling;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.message.ActivityState;
import com.rentenia.ble.NumberConverter;
import com.rentenia.thedash.app.R;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.g;
import com.google.android.gms.fitness.c_2;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import rx.Observable;
import rx.Subscription;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GoogleApiService extends Service {
	/**
	 * hasPermissions checks this array, and ensurePermissions asks for it when it is not granted.
	 */
	private static final String[] locationPermissions = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION };
	/**
	 * Holds one data source per data type, filled lazily by getDataSource; it is cleared whenever
	 * the device leaves the connected-and-bonded state.
	 */
	private final Map<DataType, com.google.android.gms.fitness.data.a_2> dataSources = new HashMap<>();
	/**
	 * True while a resolution started by resolveConnectionError is pending; it blocks new
	 * resolutions and makes writeDataSet emit nothing. It is cleared only on RESULT_OK.
	 */
	private boolean resolvingErrors = false;
	private Subscription mainSubscription;
	/**
	 * These flags are set around setHeight and setWeight calls that carry Google Fit values, so
	 * the settings observers drop those values instead of writing them straight back.
	 */
	private boolean heightUpdating;
	private boolean weightUpdating;
	/**
	 * Holds the weight and height observers; syncSettings replaces it for each client and device
	 * pair.
	 */
	private rx.subscriptions.CompositeSubscription settingsSubscription;
	/**
	 * Holds the session and sensor write subscriptions; unsubscribeSensors releases it on device
	 * disconnect, re-initialization and destroy.
	 */
	private rx.subscriptions.CompositeSubscription sensorSubscription;
	/**
	 * Waits for the app to reach the foreground after a permission notification was posted; it is
	 * nulled when it ends or the request returns.
	 */
	private Subscription permissionWatchSubscription;
	/**
	 * Holds the session.c() value of the tracked session; while it is non-null, a new start state
	 * is ignored and a stop state stops that session.
	 */
	private String activeSessionId;
	private Subscription googleFitSettingSubscription;
	private Subscription sessionStartSubscription;
	/**
	 * Records a stop that arrived while the start lookup in sessionStartSubscription was still
	 * running, so the session is stopped as soon as it is known instead of being tracked.
	 */
	private boolean sessionStopPending;

	@Override
	public void onCreate() {
		super.onCreate();

		// combineLatest emits only after both sides have emitted once. After that, each new client
		// or device info emission runs initialize again with the latest pair.
		mainSubscription = Observable.combineLatest(
				ensurePermissions().flatMap(b -> connectClient()),
				DashBridge.INSTANCE.connectionState.state
						.observe()
						.filter(RxUtils.NOT_NULL_PREDICATE)
						.flatMap(info -> {
							// In any other state the cached data sources and sensor writes are
							// dropped and nothing is emitted, so combineLatest produces no new
							// pair until the device is bonded again.
							if (info.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED) {
								return buildDeviceInfo();
							} else {
								dataSources.clear();
								unsubscribeSensors();
								return Observable.empty();
							}
						}),
				ClientAndDevice::new
		).subscribe(
				this::initialize,
				error -> timber.log.Timber.e(error, "Failed to configure Google Fit.")
		);

		// Only the first false value acts. Stopping the service runs onDestroy, and unsubscribing
		// mainSubscription there also runs the client cleanup registered in connectClient.
		googleFitSettingSubscription = AppState.APP_STATE.settings.getGoogleFitEnabledProperty().observe()
				.filter(p -> p == Boolean.FALSE)
				.first()
				.subscribe(p -> {
					timber.log.Timber.d("Google Fit integration was disabled: eject and stop the service");
					stopSelf();
				});

		// Paired with disconnect at the start of onDestroy.
		AppState.APP_STATE.connect(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppState.APP_STATE.disconnect(this);

		// Sensor subscriptions are released through unsubscribeSensors below, the same path used
		// on device disconnect.
		RxUtils.unsubscribeAll(
				mainSubscription,
				settingsSubscription,
				permissionWatchSubscription,
				googleFitSettingSubscription);

		mainSubscription = null;
		googleFitSettingSubscription = null;
		settingsSubscription = null;
		permissionWatchSubscription = null;

		unsubscribeSensors();
	}

	/**
	 * Only the first foreground value is used. In the foreground the permission activity starts at
	 * once; otherwise a notification is posted and the request opens when the app next reaches the
	 * foreground. The callback gets the request code, permissions and grant results.
	 */
	private void requestPermissions(final int requestCode, final String[] permissions, final rx.functions.Action3<Integer, String[], int[]> callback) {
		AppState.APP_STATE.activityIsInForegroundObservable()
				.take(1)
				.subscribe(new rx.functions.Action1() {
					@Override
					public void call(Object p) {
						handleForeground((Boolean) p);
					}

					public void handleForeground(Boolean isInForeground) {
						if (isInForeground == Boolean.TRUE) {
							startActivity(RequestPermissionActivity.createRequestIntent(GoogleApiService.this, requestCode, permissions,
									callback));
						} else {
							// The wrapped callback first drops the foreground watcher, so the
							// watcher cannot launch a second request once this one has returned.
							Intent intent = RequestPermissionActivity.createRequestIntent(
									GoogleApiService.this,
									requestCode,
									permissions,
									(rc, ps, gs) -> {
										RxUtils.unsubscribeAll(permissionWatchSubscription);
										permissionWatchSubscription = null;
										callback.call(rc, ps, gs);
									});
							// With FLAG_ONE_SHOT the notification's intent can be used only once.
							PendingIntent pendingIntent = PendingIntent.getActivity(GoogleApiService.this, 44, intent,
									PendingIntent.FLAG_ONE_SHOT);

							// setOngoing keeps the notification from being swiped away, and
							// setAutoCancel removes it when it is tapped.
							NotificationCompat.Builder builder = new NotificationCompat.Builder(GoogleApiService.this)
									.setContentIntent(pendingIntent)
									.setSmallIcon(R.drawable.ic_dash_internal)
									.setContentTitle(getString(R.string.notification_permissions_title))
									.setContentText(getString(R.string.notification_permissions_message_google_fit))
									.setPriority(NotificationCompat.PRIORITY_DEFAULT)
									.setAutoCancel(true)
									.setOngoing(true);

							NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							// The request code doubles as the notification id, which lets the
							// watcher below cancel the notification.
							notificationManager.notify(requestCode, builder.build());

							// Once the app comes to the foreground, replace the notification with the permission request
							permissionWatchSubscription = AppState.APP_STATE.activityIsInForegroundObservable()
									.filter(p -> p == Boolean.TRUE)
									.first()
									.doOnCompleted(() -> {
										notificationManager.cancel(requestCode);
										// The permission may have been granted through the
										// notification in the meantime, so the request opens only
										// if it is still missing.
										if (!hasPermissions()) {
											startActivity(intent);
										}
									})
									.doOnTerminate(() -> permissionWatchSubscription = null)
									.subscribe();
						}
					}
				});
	}

	/**
	 * resolveConnectionError reads the second callback argument as the activity result code.
	 */
	private void launchPendingIntent(final int requestCode,
									 final PendingIntent pendingIntent,
									 final rx.functions.Action3<Integer, Integer, Intent> onResultCallback) {
		startActivity(PendingIntentActivity.createResultIntent(this, requestCode, pendingIntent, onResultCallback));
	}

	/**
	 * defer repeats the permission check on each subscription. When the permission is missing, the
	 * callback emits TRUE if it was granted; otherwise it disables Google Fit and errors, and
	 * mainSubscription then ends in its error handler.
	 */
	private Observable<Boolean> ensurePermissions() {
		return Observable.defer(
				(rx.functions.Func0<Observable<Boolean>>) () -> Observable.just(hasPermissions())
		).flatMap(hasPermission -> {
			if (hasPermission) {
				return Observable.just(Boolean.TRUE);
			} else {
				return Observable.create(subscriber -> {
					requestPermissions(42, locationPermissions, (rc, ps, gr) -> {
						if (hasPermissions()) {
							subscriber.onNext(Boolean.TRUE);
							subscriber.onCompleted();
						} else {
							timber.log.Timber.e("Failed to obtain permissions for Google Fit");
							disableGoogleFit();
							subscriber.onError(new IllegalStateException("Failed to obtain permissions for Google Fit"));
						}
					});
				});
			}
		});
	}

	private boolean hasPermissions() {
		return PermissionUtils.hasPermissions(this, locationPermissions);
	}

	/**
	 * Builds a new client for each subscription and emits it on every connect callback. When a
	 * connection fails, resolution is attempted if a resolution intent exists; otherwise Google
	 * Fit is disabled and the observable errors.
	 */
	private Observable<f> connectClient() {
		return Observable.create(subscriber -> {
			f client = new f.a_2(this)
					.a(c_2.f)
					.a(c_2.h)
					.a(c_2.l)
					.a(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
					.a(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
					.a(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
					.b();

			client.a(new f.b_2() {
				@Override
				public void a(Bundle connectionHint) {
					// This fires on every connect callback, so a reconnection after resolution
					// hands the same client downstream again and reruns initialize.
					subscriber.onNext(client);
				}

				@Override
				public void a(int cause) {
					// A suspension is only logged; nothing is emitted and no error is raised.
					timber.log.Timber.w("Google Fit API client connection suspended. Cause: %d", cause);
				}
			});

			client.a((f.c_2) result -> {
				// When g.a().a yields a PendingIntent the observable stays open while resolution
				// runs; a null result ends it with an error.
				PendingIntent intent = g.a().a(this, result);
				if (intent != null) {
					resolveConnectionError(client, intent);
				} else {
					disableGoogleFit();
					subscriber.onError(new IllegalStateException("Failed to connect to Google Fit."));
				}
			});

			subscriber.add(rx.subscriptions.Subscriptions.create(() -> {
				timber.log.Timber.d("Cleaning up the Google Api client.");
				// The cleanup runs on unsubscribe. When client.d() holds and client.a(c_2.l)
				// holds, client.c() waits for the reply of the c_2.m_2 call; otherwise client.c()
				// runs at once.
				if (client.d()) {
					if (client.a(c_2.l)) {
						c_2.m_2.a(client).a(status -> client.c());
					} else {
						client.c();
					}
				}
			}));

			// The client connects last, after both listeners and the cleanup are registered.
			client.b();
		});
	}

	/**
	 * The resolvingErrors guard means that failures from connection or any reply status launch
	 * only one resolution. On RESULT_OK the flag clears and the client reconnects unless
	 * client.e() or client.d() holds. Any other result disables Google Fit and leaves the flag
	 * set, so writes stay skipped.
	 */
	private void resolveConnectionError(final f client, final PendingIntent pendingIntent) {
		if (resolvingErrors) {
			return;
		}

		resolvingErrors = true;
		launchPendingIntent(43, pendingIntent, (rc, result, intent) -> {
			if (result == Activity.RESULT_OK) {
				resolvingErrors = false;
				if (!client.e() && !client.d()) {
					client.b();
				}
			} else {
				disableGoogleFit();
			}
		});
	}

	/**
	 * Runs for every new client and device pair. syncSettings and subscribeSensors replace their
	 * earlier subscriptions, while importRecords starts a fresh import from the current time.
	 */
	private void initialize(ClientAndDevice clientAndDevice) {
		timber.log.Timber.d("Google Fit client prepared");
		syncSettings(clientAndDevice);
		subscribeSensors(clientAndDevice);
		importRecords(clientAndDevice, null);
	}

	/**
	 * Turning the setting off also fires the watcher from onCreate, which stops the service.
	 */
	private void disableGoogleFit() {
		timber.log.Timber.e("Unrecoverable error. Disabling Google Fit integration");
		AppState.APP_STATE.settings.setGoogleFitEnabled(false);
		Toast.makeText(this, R.string.notification_google_fit_disabled, Toast.LENGTH_SHORT).show();
	}


	/**
	 * In simulation mode this emits nothing, so combineLatest never gets device info and
	 * initialize never runs. Otherwise it waits for the first non-null serial and model numbers of
	 * the right side and zips them into one device info.
	 */
	private Observable<com.google.android.gms.fitness.data.b_2> buildDeviceInfo() {
		if (DashBridge.isSimulationActive()) {
			return Observable.empty();
		}

		return Observable.zip(
				DashBridge.INSTANCE.systemInfos.right.serialNumber.observe().filter(RxUtils.NOT_NULL_PREDICATE).first(),
				DashBridge.INSTANCE.systemInfos.right.modelNumber.observe().filter(RxUtils.NOT_NULL_PREDICATE).first(),
				(serial, model) -> new DeviceInfoBuilder().setSerialNumber(serial).setModelNumber(model))
				.map(DeviceInfoBuilder::build);
	}

	/**
	 * The cache is keyed only by data type and ignores deviceInfo, so a source built for one
	 * device info is reused until dataSources is cleared.
	 */
	private com.google.android.gms.fitness.data.a_2 getDataSource(com.google.android.gms.fitness.data.b_2 deviceInfo,
																  DataType dataType) {
		com.google.android.gms.fitness.data.a_2 dataSource = dataSources.get(dataType);
		if (dataSource == null) {
			dataSource = createDataSource(deviceInfo, dataType);
			dataSources.put(dataType, dataSource);
		}
		return dataSource;
	}

	private com.google.android.gms.fitness.data.a_2 createDataSource(com.google.android.gms.fitness.data.b_2 deviceInfo,
																	 DataType dataType) {
		timber.log.Timber.v("Create data source for %s", dataType.a());
		return new com.google.android.gms.fitness.data.a_2.a_3()
				// raw data source type
				.a(0)
				.a(dataType)
				.a(this)
				.a(deviceInfo)
				.a();
	}

	/**
	 * Weight is compared unchanged, while height is converted from centimetres to metres. A height
	 * coming back from Google Fit is rounded to whole centimetres, e.g. 1.804 m gives 180.4 and
	 * then 180 cm.
	 */
	private void syncSettings(ClientAndDevice clientAndDevice) {
		timber.log.Timber.v("Start settings synchronization with Google Fit");

		RxUtils.unsubscribeAll(settingsSubscription);
		settingsSubscription = new rx.subscriptions.CompositeSubscription(
				AppState.APP_STATE.settings.weight.observe().filter(p -> !weightUpdating).subscribe(
						p -> syncField(clientAndDevice, FitMetric.WEIGHT, p,
								w -> w,
								w -> {
									timber.log.Timber.d("Update the profile weight from Google Fit to %.2f kg", w);
									// Values emitted during setWeight are dropped by the filter
									// above instead of being synced back to Google Fit.
									weightUpdating = true;
									AppState.APP_STATE.settings.setWeight(w);
									weightUpdating = false;
								})),
				AppState.APP_STATE.settings.height.observe().filter(p -> !heightUpdating).distinctUntilChanged().subscribe(
						p -> syncField(
								clientAndDevice,
								FitMetric.HEIGHT,
								p,
								h -> LengthUnit.CENTIMETER.convertTo(LengthUnit.METER, h),
								m -> {
									timber.log.Timber.d("Update the profile height from Google Fit to %.2f m", m);
									heightUpdating = true;
									AppState.APP_STATE.settings.setHeight(
											(int) Math.round(LengthUnit.METER.convertTo(LengthUnit.CENTIMETER, m).doubleValue())
									);
									heightUpdating = false;
								})));
	}

	/**
	 * Without a local value the latest Google Fit value is handed to {@code update};
	 * otherwise the converted local value is written to Google Fit if it differs.
	 */
	private void syncField(
			ClientAndDevice clientAndDevice,
			FitMetric fitMetric,
			Number value,
			NumberConverter converter,
			rx.functions.Action1<Float> update) {
		timber.log.Timber.v("Synchronize %s with Google Fit", fitMetric.dataType.a());
		// Reads points of the metric's data type up to the current time, and only the first point
		// returned is used.
		c_2.i.a(clientAndDevice.client,
				new com.google.android.gms.fitness.a.a_2.a_3()
						.a(fitMetric.dataType)
						.a(1, System.currentTimeMillis(), TimeUnit.MILLISECONDS).a(1)
						.a()
						.b()
		).a(reply -> {
			timber.log.Timber.v("Got reply from Google Fit for %s", fitMetric.dataType.a());
			List<DataPoint> points = reply.a(fitMetric.dataType).d();
			if (value == null) {
				if (!points.isEmpty()) {
					update.call(points.get(0).a(fitMetric.field).d());
				} else {
					timber.log.Timber.d("No value for %s was stored in Google Fit to sync into our app",
							fitMetric.dataType.a());
				}
			} else {
				// The values are compared with exact float equality after conversion. For example,
				// a local height of 180 cm becomes 1.8 m and is written only if the stored point
				// differs from that float.
				float convertedValue = converter.convert(value).floatValue();
				if (points.isEmpty()) {
					writeField(clientAndDevice, fitMetric, convertedValue).subscribe();
				} else {
					if (points.get(0).a(fitMetric.field).d() != convertedValue) {
						writeField(clientAndDevice, fitMetric, convertedValue).subscribe();
					} else {
						timber.log.Timber.d("Google fit value for %s is already synchronized.", fitMetric.dataType.a());
					}
				}
			}
		});
	}

	/**
	 * With start and end both 0, setPointValue stamps the point with the current time instead of a
	 * range.
	 */
	private Observable<Boolean> writeField(ClientAndDevice clientAndDevice,
									FitMetric fitMetric,
									Number fitValue) {
		return writeFieldOverRange(clientAndDevice, fitMetric, 0, 0, fitValue);
	}

	private Observable<Boolean> writeFieldOverRange(ClientAndDevice clientAndDevice,
											 FitMetric fitMetric,
											 long startMillis,
											 long endMillis,
											 Number fitValue) {
		// buildDataSet runs when this method is called, not on subscription, so the data source is
		// found or created right away, even if writeDataSet then skips the write.
		return Observable.just(buildDataSet(clientAndDevice.deviceInfo, fitMetric, startMillis, endMillis, fitValue))
				.flatMap(dataSet -> writeDataSet(clientAndDevice.client, dataSet));
	}

	private DataSet buildDataSet(com.google.android.gms.fitness.data.b_2 deviceInfo,
								 FitMetric fitMetric,
								 long startUnixMillis,
								 long endUnixMillis,
								 Number fitValue) {
		return addDataPoint(
				DataSet.a(getDataSource(deviceInfo, fitMetric.dataType)),
				fitMetric.field,
				startUnixMillis, endUnixMillis,
				fitValue
		);
	}

	/**
	 * The point is taken from dataSet.a(), filled, then added back, so each returned set holds one
	 * point.
	 */
	private DataSet addDataPoint(DataSet dataSet,
								 com.google.android.gms.fitness.data.c_2 field,
								 long startUnixMillis, long endUnixMillis,
								 Number fitValue) {
		DataPoint dataPoint = dataSet.a();
		setPointValue(dataPoint, field, fitValue, startUnixMillis, endUnixMillis);
		dataSet.a(dataPoint);
		return dataSet;
	}

	private void setPointValue(DataPoint dataPoint,
							   com.google.android.gms.fitness.data.c_2 field,
							   Number fitValue,
							   long startTime, long endTime) {
		// A range is used only when start is positive and before end. For example, start=now-60000
		// and end=now give a 60-second interval, while writeField's 0,0 falls back to a single
		// timestamp at now.
		if (0 < startTime && startTime < endTime) {
			dataPoint.a(startTime, endTime, TimeUnit.MILLISECONDS);
		} else {
			dataPoint.a(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		}
		com.google.android.gms.fitness.data.g pointValue = dataPoint.a(field);

		// field.b() chooses the setter, and any value other than the two handled ones throws
		// IllegalArgumentException.
		switch (field.b()) {
			// int field
			case 1:
				// intValue truncates, so a heart rate given as 72.9 is stored as 72.
				pointValue.a(fitValue.intValue());
				break;

			// float field
			case 2:
				pointValue.a(fitValue.floatValue());
				break;

			default:
				throw new IllegalArgumentException("Only int and float values are supported");
		}
	}

	/**
	 * While a resolution is pending this completes empty, so the value is dropped, not queued.
	 * Otherwise it emits whether status.d() held and completes, and it never errors; a failed
	 * status also goes to handleStatus.
	 */
	private Observable<Boolean> writeDataSet(f client, DataSet dataSet) {
		if (resolvingErrors) {
			timber.log.Timber.w("Skip writing data set to Google Fit while attempting to resolve errors.");
			return Observable.empty();
		}

		return Observable.create(subscriber -> {
			timber.log.Timber.v("Writing %s to Google Fit", dataSet.c().a());
			c_2.i.a(client, dataSet).a(status -> {
				if (!status.d()) {
					timber.log.Timber.w("Failed to write %s to Google Fit", dataSet.c().a());
					handleStatus(client, status);
				}
				subscriber.onNext(status.d());
				subscriber.onCompleted();
			});
		});
	}

	/**
	 * When status.d() is false, status.c() decides between resolving status.f() and disabling
	 * Google Fit.
	 */
	private void handleStatus(f client, Status status) {
		if (!status.d()) {
			if (status.c()) {
				resolveConnectionError(client, status.f());
			} else {
				timber.log.Timber.e("Unrecoverable error encountered in Google Fit reply: %s", status);
				disableGoogleFit();
			}
		}
	}

	private void unsubscribeSensors() {
		RxUtils.unsubscribeAll(sensorSubscription);
		sensorSubscription = null;
	}

	/**
	 * Earlier subscriptions are cleared first, so a repeated initialize does not double every
	 * write. Heart rate drops values under backpressure and moves to the main thread. Running and
	 * cycling distance are merged, deduplicated and converted from centimetres to metres. Steps
	 * are deduplicated, and cadence is written as each value arrives.
	 */
	private void subscribeSensors(ClientAndDevice clientAndDevice) {
		unsubscribeSensors();
		timber.log.Timber.v("Create session and sensor subscriptions");

		sensorSubscription = new rx.subscriptions.CompositeSubscription(

				DashBridge.INSTANCE.activity.observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(
						p -> handleSessionState(clientAndDevice.client, p)),

				(DashBridge.INSTANCE.sensorState.gatt.heartRate.observe().filter(RxUtils.NOT_NULL_PREDICATE)
						.onBackpressureDrop().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.flatMap(hr -> writeField(clientAndDevice, FitMetric.HEART_RATE, hr)).subscribe()),

				Observable.merge(DashBridge.INSTANCE.sensorState.runningDistance.observe(),
						DashBridge.INSTANCE.sensorState.cyclingDistance.observe()).filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().onBackpressureDrop()
						.flatMap(distance -> writeField(clientAndDevice, FitMetric.DISTANCE, LengthUnit.CENTIMETER.convertTo
								(LengthUnit.METER, distance))).subscribe(),

				DashBridge.INSTANCE.sensorState.steps.observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged()
						.flatMap(steps -> writeField(clientAndDevice, FitMetric.STEP_COUNT, steps)).subscribe(),

				DashBridge.INSTANCE.sensorState.calories.observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().flatMap(calories -> {
					// Calories are written over the session span that ends now. For example, a
					// duration of 600000 with calories 45000 gives a 10-minute range holding 45.0;
					// a null or zero duration writes nothing.
					Long sessionDuration = DashBridge.INSTANCE.sensorState.activityDuration.get();
					if (sessionDuration != null && sessionDuration > 0) {
						final long now = System.currentTimeMillis();
						return writeFieldOverRange(clientAndDevice, FitMetric.CALORIES, now - sessionDuration, now,
								calories / 1000f);
					} else {
						return Observable.empty();
					}
				}).subscribe(),

				DashBridge.INSTANCE.sensorState.cyclingCadence.observe().filter(RxUtils.NOT_NULL_PREDICATE).flatMap(
						cadence -> writeField(clientAndDevice, FitMetric.CYCLING_CADENCE, cadence)).subscribe()
		);
	}

	private void handleSessionState(f client, ActivityState sessionState) {
		switch (sessionState.state) {
			// activity started
			case 1: {
				// A session is already tracked, so a repeated start does nothing.
				if (activeSessionId != null) {
					return;
				}

				final long now = System.currentTimeMillis();
				// The first known duration places the session start in the past. For example,
				// now=1000000 and duration=300000 give start=700000, and sessions from 698000 to
				// now are searched.
				sessionStartSubscription = DashBridge.INSTANCE.sensorState.activityDuration.observe().filter(RxUtils.NOT_NULL_PREDICATE).first().flatMap(
						duration -> {
							final long start = now - duration;
							return findSession(client, sessionState.activityType, start - 2000, now).flatMap(
									savedSession -> {
										// A matching session is resumed. Otherwise a new open
										// session is started in the background and emitted without
										// waiting for startSession, so a start failure is only
										// logged.
										if (savedSession != null) {
											timber.log.Timber.d("Resuming ongoing: session %s", savedSession);
											return Observable.just(savedSession);
										} else {
											com.google.android.gms.fitness.data.f session = buildSession(sessionState.activityType, start, 0);
											startSession(client, session).subscribe(
													started -> {},
													error -> timber.log.Timber.e(error, "Failed to start activity session"));
											return Observable.just(session);
										}
									});
						}
				).subscribe(
						session -> {
							// A stop that arrived during the lookup takes effect here: the session
							// is stopped and never recorded as active.
							if (sessionStopPending) {
								sessionStopPending = false;
								stopSession(client, session.c()).subscribe(
										stopped -> {},
										error -> timber.log.Timber.e(error, "Failed to stop activity session"));
							} else {
								activeSessionId = session.c();
							}
						},
						error -> {
							// The pending stop is cleared on error, so it cannot stop a later
							// session.
							sessionStopPending = false;
							timber.log.Timber.e(error, "Failed to start or resume activity session");
						});
				break;
			}
			// activity stopped
			case 0: {
				// With no tracked session but a lookup still running, the stop is deferred; with
				// neither, nothing happens.
				if (activeSessionId != null) {
					stopSession(client, activeSessionId).subscribe(
							stopped -> {},
							error -> timber.log.Timber.e(error, "Failed to stop activity session"));
					// The id is cleared before the stop reply arrives, so a new start is not
					// blocked by it.
					activeSessionId = null;
				} else if (sessionStartSubscription != null && !sessionStartSubscription.isUnsubscribed()) {
					sessionStopPending = true;
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Reads sessions in the window without the ended filter and returns the first one for which
	 * session.a() holds and whose session.e() equals the activity name. It emits null when none
	 * match, and the caller above checks for that.
	 */
	private Observable<com.google.android.gms.fitness.data.f> findSession(f client, int activityType, long
			start, long
																	 end) {
		return readSessions(client, start, end, false).map(
				sessions -> {
					String activityName = activityName(activityType);
					if (!sessions.isEmpty()) {
						for (com.google.android.gms.fitness.data.f session : sessions) {
							if (session.a() && activityName.equals(session.e())) {
								return session;
							}
						}
					}
					return null;
				}).first();
	}

	/**
	 * Appends the raw start in milliseconds, e.g. the label followed by " - 700000".
	 */
	private String sessionTitle(int activityType, long start) {
		return getString(ActivityUtils.ongoingLabel(activityType)) + " - " + start;
	}

	/**
	 * When end is not after start, as with the 0 passed for live sessions, no end is set; imported
	 * records pass their real end timestamp.
	 */
	private com.google.android.gms.fitness.data.f buildSession(int activityType, long start, long end) {
		com.google.android.gms.fitness.data.f.a_2 builder = new com.google.android.gms.fitness.data.f.a_2()
				.a(start, TimeUnit.MILLISECONDS)
				.c(activityName(activityType))
				.b(sessionTitle(activityType, start))
				.a(ActivityUtils.describeSession(getResources(), activityType, new org.joda.time.DateTime(start)));
		if (end > start) {
			builder.b(end, TimeUnit.MILLISECONDS);
		}
		return builder.a();
	}

	/**
	 * Number of records requested from the repository per page.
	 */
	private static final int IMPORT_BATCH_SIZE = 50;

	/**
	 * The cursor starts at now. After each batch the next call uses one millisecond before the
	 * oldest start seen, e.g. oldest 5000 gives 4999. An empty page completes without emitting,
	 * which ends the recursion, and any error stops the import.
	 */
	private void importRecords(ClientAndDevice clientAndDevice, Long before) {
		final long from = before != null ? before : System.currentTimeMillis();
		EssenceHistoryRepository.INSTANCE.getRecords(from, IMPORT_BATCH_SIZE)
				.flatMap(records -> importBatch(clientAndDevice, records))
				.subscribe(
						oldestStart -> {
							timber.log.Timber.v("Activity record batch processed for Google Fit");
							importRecords(clientAndDevice, oldestStart - 1);
						},
						error -> timber.log.Timber.e(error, "Failed to import session batch (start=%d, size=%d)", from, IMPORT_BATCH_SIZE)
				);
	}

	/**
	 * concatMap imports records one at a time in order, and reduce yields the earliest start, e.g.
	 * starts 9000, 7000 and 8000 reduce to 7000. A failing record errors the whole batch.
	 */
	private Observable<Long> importBatch(final ClientAndDevice clientAndDevice, List<ActivityRecord> records) {
		if (records.isEmpty()) {
			timber.log.Timber.v("Finished importing records to Google Fit");
			return Observable.empty();
		}

		timber.log.Timber.v("Processing %d activity records for import to Google Fit", records.size());
		return Observable.from(records)
				.concatMap(record -> importRecord(clientAndDevice, record))
				.reduce(Long.MAX_VALUE, Math::min);
	}

	/**
	 * Both an already-imported record and a successful insert emit the record start, so skipped
	 * records still move the cursor.
	 */
	private Observable<Long> importRecord(final ClientAndDevice clientAndDevice, final ActivityRecord record) {
		return isRecordImported(clientAndDevice.client, record).flatMap(
				imported -> {
					if (imported) {
						return Observable.just(Boolean.TRUE);
					} else {
						return insertRecord(clientAndDevice, record);
					}
				}
		).flatMap(done -> {
			if (done) {
				return Observable.just((long) record.startTimestamp);
			} else {
				return Observable.error(new GoogleFitException("Failed to import record " + record + " into Google Fit."));
			}
		});
	}

	/**
	 * When ended is true, request.a() is applied before the request is built. On failure the
	 * status goes to handleStatus and the observable errors; findSession uses this path as well.
	 */
	private Observable<List<com.google.android.gms.fitness.data.f>> readSessions(f client, long start, long end, boolean
			ended) {
		return Observable.create(subscriber -> {
			final com.google.android.gms.fitness.a.c_2.a_2 request = new com.google.android.gms.fitness.a.c_2.a_2()
					.a(start, end, TimeUnit.MILLISECONDS);
			if (ended) {
				request.a();
			}

			c_2.g_3.a(client, request.b()).a(reply -> {
				if (reply.a().d()) {
					subscriber.onNext(reply.b());
					subscriber.onCompleted();
				} else {
					handleStatus(client, reply.a());
					subscriber.onError(new GoogleFitException("Failed to verify if record is already imported"));
				}
			});
		});
	}

	/**
	 * handleSessionState keeps this same session.c() value as activeSessionId and passes it to
	 * stopSession.
	 */
	private Observable<Boolean> startSession(f client, com.google.android.gms.fitness.data.f session) {
		String sessionName = session.c();

		return Observable.create(subscriber -> {
			c_2.g_3.a(client, session).a(status -> {
				if (status.d()) {
					timber.log.Timber.d("Activity session started: %s", sessionName);
					subscriber.onNext(Boolean.TRUE);
					subscriber.onCompleted();
				} else {
					timber.log.Timber.e("Failed to start activity session: %s", sessionName);
					handleStatus(client, status);
					subscriber.onError(new IllegalStateException("Failed to start session: " + sessionName));
				}
			});
		});
	}

	/**
	 * On failure the status goes to handleStatus before the error; callers only log the error.
	 */
	private Observable<Boolean> stopSession(f client, String sessionId) {
		return Observable.create(subscriber -> {
			c_2.g_3.a(client, sessionId).a(reply -> {
				com.google.android.gms.common.api.Status status = reply.a();
				if (status.d()) {
					timber.log.Timber.d("Activity session stopped: %s", sessionId);
					subscriber.onNext(Boolean.TRUE);
					subscriber.onCompleted();
				} else {
					timber.log.Timber.e("Failed to stop activity session: %s", sessionId);
					handleStatus(client, status);
					subscriber.onError(new IllegalStateException("Failed to stop activity session " + sessionId));
				}
			});
		});
	}

	/**
	 * A failure here errors importRecord and, through it, the whole import batch.
	 */
	private Observable<Boolean> importSession(f client, com.google.android.gms.fitness.a.b_2 request) {
		return Observable.create(subscriber -> {
			c_2.g_3.a(client, request).a(status -> {
				if (status.d()) {
					timber.log.Timber.d("Activity session imported: %s", request.a().c());
					subscriber.onNext(Boolean.TRUE);
					subscriber.onCompleted();
				} else {
					timber.log.Timber.e("Failed to import activity session: %s", request.a().c());
					handleStatus(client, status);
					subscriber.onError(new GoogleFitException("Failed to import activity session: " + request.a().c()));
				}
			});
		});
	}

	/**
	 * A record counts as imported only when a session in its span has session.f() equal to this
	 * app's package name; sessions from other sources in the same span do not count.
	 */
	private Observable<Boolean> isRecordImported(f client, ActivityRecord record) {
		return readSessions(client, record.startTimestamp, record.getEndTimestamp(), true).map(sessions -> {
			if (sessions.isEmpty()) {
				timber.log.Timber.v("Activity record is not yet imported in Google Fit: %s", record);
				return false;
			} else {
				final String packageName = getPackageName();
				Boolean imported = Boolean.FALSE;
				for (com.google.android.gms.fitness.data.f session : sessions) {
					if (packageName.equals(session.f())) {
						timber.log.Timber.d("Record already imported in Google Fit: %s", record);
						imported = Boolean.TRUE;
						break;
					}
				}

				if (imported == Boolean.FALSE) {
					timber.log.Timber.v("Activity record is not yet imported in Google Fit: %s", record);
				}

				return imported;
			}
		});
	}

	/**
	 * defer builds the data sets on subscription, so an exception in buildDataSets becomes an Rx
	 * error. The request holds one session spanning the record plus every data set that was built.
	 */
	private Observable<Boolean> insertRecord(final ClientAndDevice clientAndDevice, final ActivityRecord record) {
		return Observable.defer(
				(rx.functions.Func0<Observable<List<DataSet>>>) () -> Observable.<List<DataSet>>just(buildDataSets(clientAndDevice.deviceInfo, record))
		).map((List<DataSet> dataSets) -> {
			com.google.android.gms.fitness.a.b_2.a_2 builder = new com.google.android.gms.fitness.a.b_2.a_2()
					.a(buildSession(record.activityType, record.startTimestamp, record.getEndTimestamp()));

			if (!dataSets.isEmpty()) {
				for (DataSet dataSet : dataSets) {
					builder.a(dataSet);
				}
			}

			return builder.a();
		}).flatMap(session -> importSession(clientAndDevice.client, session));
	}

	/**
	 * Each present metric becomes a separate one-point data set over the record span, and null
	 * values are skipped. The casts throw ClassCastException if the record class does not match
	 * its type code.
	 */
	private List<DataSet> buildDataSets(com.google.android.gms.fitness.data.b_2 deviceInfo, ActivityRecord record) {
		List<DataSet> dataSets = new LinkedList<>();

		final long end = record.getEndTimestamp();
		switch (record.activityType) {
			// running
			case 1: {
				Running running = (Running) record;
				Long steps = running.getSteps();
				if (steps != null) {
					dataSets.add(buildDataSet(deviceInfo, FitMetric.STEP_COUNT, record.startTimestamp, end, steps));
				}
				Long distance = running.getDistance();
				if (distance != null) {
					dataSets.add(buildDataSet(deviceInfo, FitMetric.DISTANCE, record.startTimestamp, end, distance));
				}
				Long calories = running.getCalories();
				if (calories != null) {
					dataSets.add(buildDataSet(deviceInfo, FitMetric.CALORIES, record.startTimestamp, end, calories));
				}
				break;
			}
			// cycling
			case 3: {
				Cycling cycling = (Cycling) record;
				Long distance = cycling.getDistance();
				if (distance != null) {
					dataSets.add(
							buildDataSet(deviceInfo, FitMetric.DISTANCE, record.startTimestamp, record.getEndTimestamp(), distance));
				}
				break;
			}
			// swimming
			case 2: {
				break;
			}
			default: {
				timber.log.Timber.e("Unsupported activity record type: %d", record.activityType);
				break;
			}
		}

		return dataSets;
	}

	/**
	 * findSession matches these names against stored sessions, so changing them stops existing
	 * sessions from being resumed.
	 */
	private static String activityName(int activityType) {
		switch (activityType) {
			case 1:
				return "running";
			case 2:
				return "swimming";
			case 3:
				return "biking";
			default:
				return "unknown";
		}
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Pairs the client with the device info emitted together by combineLatest; every sync, write
	 * and import path reads both from it.
	 */
	private static class ClientAndDevice {
		public final f client;
		public final com.google.android.gms.fitness.data.b_2 deviceInfo;

		private ClientAndDevice(f client, com.google.android.gms.fitness.data.b_2 deviceInfo) {
			this.client = client;
			this.deviceInfo = deviceInfo;
		}
	}

	/**
	 * Collects the serial and model numbers for buildDeviceInfo; build passes the manufacturer,
	 * model, serial and 0 to the constructor.
	 */
	private static class DeviceInfoBuilder {
		private String serialNumber;
		private String modelNumber;
		private String manufacturer = "Acme";

		public com.google.android.gms.fitness.data.b_2 build() {
			return new com.google.android.gms.fitness.data.b_2(manufacturer, modelNumber, serialNumber, 0);
		}

		public DeviceInfoBuilder setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
			return this;
		}

		public DeviceInfoBuilder setModelNumber(String modelNumber) {
			this.modelNumber = modelNumber;
			return this;
		}
	}

	/**
	 * Unchecked error used by the read, import and record observables.
	 */
	private static class GoogleFitException extends RuntimeException {
		public GoogleFitException(String message) {
			super(message);
		}
	}

	/**
	 * Maps each metric to its data type and the field set on its points; the field's format
	 * decides whether setPointValue writes an int or a float.
	 */
	private enum FitMetric {

		HEIGHT(DataType.A, com.google.android.gms.fitness.data.c_2.p),
		WEIGHT(DataType.B, com.google.android.gms.fitness.data.c_2.q),
		HEART_RATE(DataType.q, com.google.android.gms.fitness.data.c_2.j),
		DISTANCE(DataType.TYPE_DISTANCE_CUMULATIVE, com.google.android.gms.fitness.data.c_2.o),
		STEP_COUNT(DataType.TYPE_STEP_COUNT_CUMULATIVE, com.google.android.gms.fitness.data.c_2.d),
		CALORIES(DataType.i, com.google.android.gms.fitness.data.c_2.y),
		CYCLING_CADENCE(DataType.z, com.google.android.gms.fitness.data.c_2.u);

		public final DataType dataType;
		public final com.google.android.gms.fitness.data.c_2 field;

		FitMetric(DataType dataType, com.google.android.gms.fitness.data.c_2 field) {
			this.dataType = dataType;
			this.field = field;
		}
	}
}
