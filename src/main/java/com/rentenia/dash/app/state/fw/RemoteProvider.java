/*
 * Asks an update server for the newest firmware for the left and right units and caches the answer
 * until resetCache. While simulation is active, or when the first network flag is not true, it
 * answers from a LocalProvider built on the feature document instead. The server path waits until
 * both units' versions and serial numbers and the device are known. It then posts a sync request
 * describing them and maps the reply to a firmware info.
 */
package com.rentenia.dash.app.state.fw;

import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.lib.sync.SyncRequest;
import com.rentenia.dash.lib.sync.UpdateInfo;
import com.rentenia.dash.lib.sync.model.ClientInfo;
import com.rentenia.dash.lib.sync.model.DeviceInfo;
import com.rentenia.dash.lib.backend.sync.model.FirmwareInfo;
import com.rentenia.dash.lib.sync.model.UnitInfo;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.RxUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import rx.Observable;
import timber.log.Timber;

import java.io.IOException;
import java.net.HttpURLConnection;

class RemoteProvider implements LatestFirmwareProvider {

    static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /** Under the update server's base URL, the setting "update.server" (a system property). */
    static final String UPDATE_SERVER_URL = "/v1/firmware/profile/current";

    /**
     * These are positions in the unit array built by createDeviceArrayFrom, where the right unit
     * comes first and the left second.
     */
    static final int RIGHT_DEVICE_INDEX = 0;
    static final int LEFT_DEVICE_INDEX = 1;


    /**
     * One client is shared by every request this provider sends.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    private final Observable<Boolean> networkAvailableObservable;
    private final Observable<String> leftFirmwareVersionObservable;
    private final Observable<String> rightFirmwareVersionObservable;
    private final Observable<String> serialNumberLeftObservable;
    private final Observable<String> serialNumberRightObservable;
    private final Observable<DashDevice> dashDeviceObservable;
    private final String packageName;
    private final String appVersion;
    private final String requestUserGroup;

    /**
     * Set only after a successful server answer; fallback answers from the feature document are
     * cached by the LocalProvider, not here.
     */
    private FirmwareInfo cachedLatestBOSVersion = null;
    private final LocalProvider featureDocumentFirmwareProvider;


    RemoteProvider(final Observable<Boolean> networkAvailableObservable,
                   final Observable<String> leftFirmwareVersionObservable,
                   final Observable<String> rightFirmwareVersionObservable,
                   final Observable<String> serialNumberLeftObservable,
                   final Observable<String> serialNumberRightObservable,
                   final Observable<DashDevice> dashDeviceObservable,
                   final String packageName,
                   final String appVersion,
                   final String requestUserGroup,
                   final Observable<FeatureDocument> featureDocumentObservable) {

        this.networkAvailableObservable = networkAvailableObservable;
        this.leftFirmwareVersionObservable = leftFirmwareVersionObservable;
        this.rightFirmwareVersionObservable = rightFirmwareVersionObservable;
        this.serialNumberLeftObservable = serialNumberLeftObservable;
        this.serialNumberRightObservable = serialNumberRightObservable;
        this.dashDeviceObservable = dashDeviceObservable;
        this.featureDocumentFirmwareProvider = new LocalProvider(featureDocumentObservable);
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.requestUserGroup = requestUserGroup;
    }


    @Override
    public Observable<FirmwareInfo> fetchLatestFirmware() {

        // Simulation takes precedence over the cache, so a cached server answer is not used while
        // simulation is active.
        if (DashBridge.isSimulationActive()) {
            return featureDocumentFirmwareProvider.fetchLatestFirmware();
        } else if (cachedLatestBOSVersion != null) {
            Timber.d("using cached latest software");
            return Observable.just(cachedLatestBOSVersion);
        } else {
            // Only the first non-null network flag decides the path: the server is queried only
            // when that flag is TRUE, and otherwise the feature document answers.
            return networkAvailableObservable

                    .filter(RxUtils.NOT_NULL_PREDICATE)

                    .take(1)

                    .flatMap(networkAvailable -> {

                        if (networkAvailable == Boolean.TRUE) {
                            return getLatestRemoteBOSVersionObservable();
                        } else {
                            return featureDocumentFirmwareProvider.fetchLatestFirmware();
                        }

                    });
        }
    }

    @Override
    public void resetCache() {
        // The next fetch outside simulation then goes back through the network check to the
        // server.
        cachedLatestBOSVersion = null;
    }


    private Observable<FirmwareInfo> getLatestRemoteBOSVersionObservable() {

        // combineLatest emits only after all five filtered sources have emitted a non-null value,
        // and again whenever any of them changes. Each emission builds and sends a request. The
        // final take(1) means the first response that passes the filter and parses wins, and later
        // emissions are no longer handled.
        return Observable.combineLatest(
                leftFirmwareVersionObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                rightFirmwareVersionObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                serialNumberLeftObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                serialNumberRightObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                dashDeviceObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                RemoteProvider::createDeviceArrayFrom)

                .compose(RxUtils.subscribeIoObserveIo())

                .map(deviceArray -> createFwRequest(deviceArray, packageName, appVersion, requestUserGroup))
                .flatMap(RemoteProvider::createHttpRequest)

                .flatMap(request -> executeHttpRequest(request, okHttpClient))

                // only take http ok response
                .filter(response -> {
                    // A non-OK response is dropped after closing its body, so the stream waits for
                    // the next combined device state instead of failing.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        return true;
                    }
                    try {
                        response.body().close();
                    } catch (IOException e) {
                        Timber.w(e, "could not close response body");
                    }
                    return false;
                })

                // get FwResponse from http response
                .flatMap(RemoteProvider::extractFwResponseFromHttpResponse)

                // unpack update info
                .flatMap(RemoteProvider::extractLatestSwFromFwResponse)

                // cache the latest BOS version
                .doOnNext(latest -> { this.cachedLatestBOSVersion = latest; })

                .take(1);

    }

    static Observable<UpdateInfo> extractFwResponseFromHttpResponse(Response response) {
        try {
            // The whole body is read as a string before parsing; a read failure becomes an error
            // on the returned Observable.
            UpdateInfo response1 = new Gson().fromJson(response.body().string(), UpdateInfo.class);
            Timber.d("provider response:\n%s", response1);

            response.body().close();

            return Observable.just(response1);
        } catch (IOException e) {
            return Observable.error(e);
        }
    }

    static Observable<FirmwareInfo> extractLatestSwFromFwResponse(UpdateInfo updateInfo) {
        // An update indication that is present and not disabled takes precedence over the plain sw
        // field of the reply.
        if (updateInfo.swUpdateIndication != null && !updateInfo.swUpdateIndication.isDisabled())
            return Observable.just(updateInfo.swUpdateIndication);
        else
            return Observable.just(updateInfo.sw);
    }

    private static Observable<Response> executeHttpRequest(
            Request request, OkHttpClient okHttpClient) {

        try {

            // execute blocks until the server answers; an IOException from the call becomes an
            // error on the stream.
            final Response response = okHttpClient.newCall(request).execute();

            return Observable.just(response);

        } catch (final IOException e) {

            return Observable.error(e);
        }
    }

    static Observable<Request> createHttpRequest(SyncRequest switchRequest) {

        // The body is the text of switchRequest.toString(), sent with the JSON media type and
        // POSTed to the base URL plus the profile path.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, switchRequest.toString());

        Request request = new Request.Builder().url(System.getProperty("update.server", "https://connect.update-server.example") + UPDATE_SERVER_URL).post(body).build();
        return Observable.just(request);
    }


    static SyncRequest createFwRequest(
            DeviceInfo[] devices,
            String packageName,
            String appVersion,
            String requestUserGroup) {

        ClientInfo client = ClientInfo.create(packageName, appVersion, requestUserGroup);

        // Each request carries the current wall-clock time in milliseconds.
        return new SyncRequest(client, devices, System.currentTimeMillis());
    }

    static DeviceInfo[] createDeviceArrayFrom(
            String leftVer,
            String rightVer,
            String serialLeft,
            String serialRight,
            DashDevice dashDevice) {

        String deviceName;

        UnitInfo leftUnit = createLeftUnit(leftVer, serialLeft);
        UnitInfo rightUnit = createRightUnit(rightVer, serialRight);

        // Right precedes left, matching RIGHT_DEVICE_INDEX and LEFT_DEVICE_INDEX.
        UnitInfo[] units = {rightUnit, leftUnit};

        // Model 0 gets one fixed device name; any other model gets a name chosen by whether its
        // edition is 2.
        switch (dashDevice.getModel()) {
            case 0:
                deviceName = "DASH";
                break;
            default:
                deviceName = dashDevice.getEdition() == 2 ? "STARKEY" : "RAMBO";
        }

        // The request always describes exactly one device holding both units.
        return new DeviceInfo[]{new DeviceInfo(deviceName, units)};
    }

    private static UnitInfo createRightUnit(String rightVer, String serialRight) {
        // Builds the unit entry tagged "right"; createLeftUnit mirrors it with the "left" tag.
        return new UnitInfo.UnitInfoBuilder()
                .setUnitType("right")
                .setKinetisVer(rightVer)
                .setSerialNumber(serialRight)
                .build();
    }

    private static UnitInfo createLeftUnit(String leftVer, String serialLeft) {
        return new UnitInfo.UnitInfoBuilder()
                .setUnitType("left")
                .setKinetisVer(leftVer)
                .setSerialNumber(serialLeft)
                .build();
    }

}
