/*
 * Turns a feature document's version map into a set of firmware infos and remembers the first set
 * built, so later calls skip the parse.
 */
package com.rentenia.dash.app.state.fw;

import com.rentenia.dash.app.state.features.model.FeatureDocument;
import com.rentenia.dash.app.util.VersionUtils;
import com.rentenia.dash.lib.backend.sync.model.FirmwareInfo;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

class FirmwareRegisterParser {

    private static final String DEFAULT_CONFIG_KEY = "default";
    /**
     * Null until the first parse finishes; compareAndSet keeps the first stored set if two parses
     * race.
     */
    private final AtomicReference<Set<FirmwareInfo>> threadSafeWrapper;

    public FirmwareRegisterParser() {
        threadSafeWrapper = new AtomicReference<>(null);
    }

    /**
     * Once a set is cached, later calls return it no matter which document is passed.
     */
    public Observable<Set<FirmwareInfo>> getFwSet(FeatureDocument document) {
        Set<FirmwareInfo> fwSet = threadSafeWrapper.get();

        if (fwSet == null) {
            return parse(document)
                    .compose(RxUtils.subscribeIoObserveIo())
                    .doOnNext(parsedSet -> {
                        threadSafeWrapper.compareAndSet(null, parsedSet);
                    })
                    .take(1);
        } else {
            return Observable.just(fwSet);
        }
    }

    private Observable<Set<FirmwareInfo>> parse(FeatureDocument document) {
        // Each version-map entry except the one keyed "default" becomes one info: the key is the
        // kinetis version and the displayed version is converted to a full version. toList emits
        // one list even when no entries remain, so the result can be an empty set.
        return Observable.just(document)
                .map((documentParameter) -> documentParameter.getVersionMap().entrySet())
                .flatMap(Observable::from)
                .filter(entry -> !entry.getKey().equals(DEFAULT_CONFIG_KEY))
                .map(entry -> {
                    String swVersion = entry.getKey();
                    FeatureDocument.VersionInfo featureVersionInfo = entry.getValue();
                    FirmwareInfo fwInfo = new FirmwareInfo();
                    fwInfo.kinetisVersion = swVersion;
                    fwInfo.fullVersion = VersionUtils.toFullVersion(featureVersionInfo.getDisplayedVersion());
                    return fwInfo;
                }).toList()
                .map(HashSet::new);
    }

}
