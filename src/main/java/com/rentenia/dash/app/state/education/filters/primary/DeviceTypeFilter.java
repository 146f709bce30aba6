/*
 * Filters education tiles by the kind of device connected. The constructor builds three tile
 * predicates from the configuration. filterAndSort then hands the first device value to
 * DeviceTypeFilter$filterAndSort$1, which picks one predicate and applies it to each tile list.
 */
package com.rentenia.dash.app.state.education.filters.primary;

import kotlin.jvm.functions.Function1;

import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.lib.dash.DashDevice;

import rx.Observable;

import java.util.List;

public final class DeviceTypeFilter implements EducationTilesListFilterAndSort {

    private final Observable<DashDevice> deviceObservable;
    /**
     * Read by the mapping steps in this package through DeviceTypeFilter$filterAndSort$1.filter;
     * each predicate returns true for tiles to keep.
     */
    final Function1<EducationTile, Boolean> DEMO_MODE_TILES_WHITELIST;
    final Function1<EducationTile, Boolean> DASH_DEVICE_TILES_BLACKLIST;
    final Function1<EducationTile, Boolean> STARKEY_DASH_DEVICE_TILES_BLACKLIST;

    public DeviceTypeFilter(final EducationTilesConfigurations educationTilesConfigs,
                            final Observable<DashDevice> deviceObservable) {
        this.deviceObservable = deviceObservable;

        DEMO_MODE_TILES_WHITELIST = new DeviceTypeFilter$DEMO_MODE_TILES_WHITELIST$1(educationTilesConfigs);

        DASH_DEVICE_TILES_BLACKLIST = new DeviceTypeFilter$DASH_DEVICE_TILES_BLACKLIST$1(educationTilesConfigs);

        STARKEY_DASH_DEVICE_TILES_BLACKLIST = new DeviceTypeFilter$STARKEY_DASH_DEVICE_TILES_BLACKLIST$1(educationTilesConfigs);
    }

    @Override
    public Observable<List<EducationTile>> filterAndSort(final Observable<List<EducationTile>> tilesObservable) {
        // take(1) fixes the choice at the first device value, so a later device change does not
        // re-select the predicate; if deviceObservable never emits, no tile list is emitted.
        return deviceObservable.take(1).flatMap(new DeviceTypeFilter$filterAndSort$1(this, tilesObservable));
    }
}
