/*
 * Finds the highest firmware version listed in the feature document and keeps it for the
 * provider's lifetime, since resetCache leaves it in place.
 */
package com.rentenia.dash.app.state.fw;

import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.lib.backend.sync.model.FirmwareInfo;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

public class LocalProvider implements LatestFirmwareProvider {

    private final Observable<FeatureDocument> featureDocumentObservable;
    /**
     * Acts as the running maximum while a scan is in progress and as the cached answer afterwards;
     * null until a scan has seen an entry.
     */
    private FirmwareInfo highestUpdateIndication = null;
    private FirmwareRegisterParser firmwareRegisterParser = new FirmwareRegisterParser();

    public LocalProvider(Observable<FeatureDocument> featureDocumentObservable) {
        this.featureDocumentObservable = featureDocumentObservable;
    }

    @Override
    public Observable<FirmwareInfo> fetchLatestFirmware() {
        if (highestUpdateIndication == null) {
            // Uses only the first non-null document. An info passes the filter only when it is
            // higher than the current maximum, and doOnNext then raises that maximum. For "2.0",
            // "3.1", "3.0" in that order, the first two pass and the result is "3.1". toList waits
            // for the whole set, and the final map returns the field rather than the list, so an
            // empty set yields null.
            return featureDocumentObservable
                    .compose(RxUtils.subscribeIoObserveIo())
                    .filter(RxUtils.NOT_NULL_PREDICATE)
                    .take(1)

                    // filter fw versions out
                    .flatMap(firmwareRegisterParser::getFwSet)
                    .flatMap(Observable::from)

                    // check if highest new kineticsVersion
                    .filter(info -> isNewHighestKinetisVersion(info.kinetisVersion))

                    // save highest
                    .doOnNext(highestUpdateIndication -> { this.highestUpdateIndication = highestUpdateIndication; })

                    // aggregate stream into a list and map to the last it contains
                    .toList()
                    .map(firmwareList -> highestUpdateIndication);
        } else {
            return Observable.just(highestUpdateIndication);
        }
    }

    private boolean isNewHighestKinetisVersion(String kinetisVersion) {
        return highestUpdateIndication == null || (new FirmwareVersion(kinetisVersion).compareTo(new FirmwareVersion(highestUpdateIndication.kinetisVersion)) > 0);
    }

    @Override
    public void resetCache() {
        // the locally determined version is kept
    }
}
