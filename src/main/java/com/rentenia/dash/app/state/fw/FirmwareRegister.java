/*
 * Decides whether a connected device should update its firmware by comparing the version it
 * advertises with the newest version a provider reports. One constructor uses only the feature
 * document as its source. The other queries an update server when the network is up and falls back
 * to the feature document otherwise. Both sources cache their answer, and reset clears only the
 * server-side cache.
 */
package com.rentenia.dash.app.state.fw;

import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.lib.backend.sync.model.FirmwareInfo;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;

import rx.Observable;
import rx.functions.Func0;

public class FirmwareRegister {

    private final LatestFirmwareProvider firmwareProvider;

    public FirmwareRegister(Observable<FeatureDocument> featureDocumentObservable) {
        this.firmwareProvider = new LocalProvider(featureDocumentObservable);
    }

    public FirmwareRegister(Observable<Boolean> networkAvailableObservable,
                            Observable<String> leftFirmwareVersionObservable,
                            Observable<String> rightFirmwareVersionObservable,
                            Observable<String> serialNumberLeftObservable,
                            Observable<String> serialNumberRightObservable,
                            Observable<DashDevice> dashDeviceObservable,
                            String packageName,
                            String appVersion,
                            String requestUserGroup,
                            Observable<FeatureDocument> featureDocumentObservable) {
        this.firmwareProvider = new RemoteProvider(networkAvailableObservable,
                leftFirmwareVersionObservable,
                rightFirmwareVersionObservable,
                serialNumberLeftObservable,
                serialNumberRightObservable,
                dashDeviceObservable,
                packageName,
                appVersion,
                requestUserGroup,
                featureDocumentObservable);
    }


    public void reset() {
        firmwareProvider.resetCache();
    }


    /**
     * Emits true only when the newest kinetis version is strictly higher than the advertised one;
     * a null or demo device gets false with no lookup. A missing newest info becomes a null
     * version, which sorts below any real version, so the answer is false. An advertised version
     * that fails to parse ends the stream with an error.
     */
    public Observable<Boolean> needsUpdate(DashDevice dashDevice) {
        if (dashDevice == null || dashDevice instanceof DemoDevice)
            return Observable.just(false);

        return getNewestFirmwareObservable().map(firmwareInfo -> {
            String kineticVersion = firmwareInfo != null ? firmwareInfo.kinetisVersion : null;
            return new FirmwareVersion(kineticVersion);
        }).map(newestFw ->
                newestFw.compareTo(new FirmwareVersion(dashDevice.getAdvertisedFwVersion())) > 0);
    }


    public Observable<FirmwareInfo> getNewestFirmwareObservable() {
        // Deferring runs the provider's cache check at each subscription rather than at this call,
        // so a reset made before subscribing takes effect; take(1) stops after the first answer.
        return Observable.defer((Func0<Observable<FirmwareInfo>>) () ->
                firmwareProvider.fetchLatestFirmware()
                        .take(1)
        );
    }

}
