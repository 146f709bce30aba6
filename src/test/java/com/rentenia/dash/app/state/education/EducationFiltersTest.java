/*
 * Runs each education tile filter over the full tile list from EducationTilesConfigurations and
 * compares the identifiers it keeps. ids passes the list in as a single-item Observable and blocks
 * for the first filtered result, so every filter can be checked synchronously. The first test
 * covers the filters driven by build, device, feature set and update availability. The second
 * covers the consumed and days-since-start filters, using an in-memory storage and clock whose
 * values change between runs.
 */
package com.rentenia.dash.app.state.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.filters.additional.ConsumedFilter;
import com.rentenia.dash.app.state.education.filters.additional.VisibleAfterDaysFilter;
import com.rentenia.dash.app.state.education.filters.primary.BosUpdateAvailableFilter;
import com.rentenia.dash.app.state.education.filters.primary.ChinaBuildFilter;
import com.rentenia.dash.app.state.education.filters.primary.DeviceTypeFilter;
import com.rentenia.dash.app.state.education.filters.primary.FeatureSetFilter;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.state.features.model.FeatureConfig;
import com.rentenia.dash.app.state.fw.FirmwareRegister;
import com.rentenia.dash.app.util.UpdateChecker;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.dash.lib.util.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** Job 37's rules: what each tile filter keeps and drops. */
@RunWith(RobolectricTestRunner.class)
public class EducationFiltersTest {
    private static final EducationTilesConfigurations TILES = EducationTilesConfigurations.INSTANCE;

    private static List<String> ids(EducationTilesListFilterAndSort filter) {
        final List<String> ids = new ArrayList<>();
        // toBlocking().first() waits for the first emitted list; a filter that emitted nothing
        // would make it throw rather than return an empty list.
        for (EducationTile tile : filter.filterAndSort(Observable.just(TILES.getAllTiles())).toBlocking().first()) {
            ids.add(tile.getIdentifier());
        }
        return ids;
    }

    private static List<String> byDevice(DashDevice device) {
        return ids(new DeviceTypeFilter(TILES, Observable.just(device)));
    }

    @Test
    public void primaryFiltersKeepAndDrop() {
        final List<String> outsideChina = ids(new ChinaBuildFilter(TILES));
        assertTrue(outsideChina.contains("battery") && outsideChina.contains("demomode_buydash"));
        // Outside a China build, the China variants of the tiles are dropped while their
        // counterparts stay.
        assertFalse(outsideChina.contains("battery_China") || outsideChina.contains("demomode_buydash_China"));

        // A null device keeps no tiles at all.
        assertEquals(Collections.emptyList(), byDevice(null));
        // The demo device keeps only the demo-mode tiles, in exactly this order.
        assertEquals(Arrays.asList("demomode_mimi", "demomode_fitnesstracking", "demomode_accesscontrols", "demomode_amazonalexa",
                "demomode_buydash", "demomode_buydash_China"), byDevice(new DemoDevice()));
        // The third constructor argument decides perfectfit: it is kept with 1 and dropped with 2,
        // and a device built this way drops the demo tiles.
        assertTrue(byDevice(new DashDevice("00:11:22:33:44:55", "Dash", 1)).contains("perfectfit"));
        assertFalse(byDevice(new DashDevice("00:11:22:33:44:55", "Dash", 2)).contains("perfectfit"));
        assertFalse(byDevice(new DashDevice("00:11:22:33:44:55", "Dash", 1)).contains("demomode_mimi"));

        // A null feature config keeps tiles with no feature needs, such as battery, and drops
        // those that need features.
        final List<String> noFeatures = ids(new FeatureSetFilter(TILES, Observable.just((FeatureConfig) null)));
        assertTrue(noFeatures.contains("battery"));
        assertFalse(noFeatures.contains("touchlock") || noFeatures.contains("fitnesstracking") || noFeatures.contains("mimi"));

        // A register that never emits, a disconnected device and this version give no update, so
        // exactly one tile, bosupdate, is dropped.
        final List<String> noUpdate = ids(new BosUpdateAvailableFilter(TILES, new UpdateChecker(new FirmwareRegister(Observable.never()),
                Observable.just(new DeviceStatus(DeviceStatus.ConnectionState.DEVICE_DISCONNECTED)), Observable.just("3.3.1"))));
        assertFalse(noUpdate.contains("bosupdate"));
        assertEquals(TILES.getAllTiles().size() - 1, noUpdate.size());
    }

    @Test
    public void consumedAndDayFiltersKeepAndDrop() {
        final long start = System.currentTimeMillis();
        // Only battery is marked consumed, so the consumed filter should drop exactly one tile.
        final List<String> consumed = new ArrayList<>(Collections.singletonList("battery"));
        final Long[] started = {start};
        final EducationTilesStorage storage = new EducationTilesStorage() {
            public void setEducationStarted() {
            }

            public Observable<Long> loadEducationStartTimestamp() {
                return Observable.just(started[0]);
            }

            public Observable<List<String>> loadConsumedEducationTiles() {
                return Observable.just(consumed);
            }

            public void storeConsumedEducationTiles(List<String> tiles) {
            }
        };
        final List<String> notConsumed = ids(new ConsumedFilter(storage));
        assertFalse(notConsumed.contains("battery"));
        assertEquals(TILES.getAllTiles().size() - 1, notConsumed.size());

        // The clock reads elapsed on each call, so changing it between runs moves the filter's
        // notion of time without building a new clock.
        final long[] elapsed = {TimeUnit.HOURS.toMillis(47)};
        final Clock clock = new Clock() {
            public long timeAfter(long base, TimeUnit unit, long count) {
                return base + unit.toMillis(count);
            }

            public long elapsedSince(long startTime) {
                return elapsed[0];
            }
        };
        final List<String> dayOne = ids(new VisibleAfterDaysFilter(storage, clock));
        assertTrue(dayOne.contains("battery") && dayOne.contains("perfectfit"));
        // At 47 hours headgestures is still hidden, and at 48 hours it appears, so its threshold
        // falls at the two-day mark.
        assertFalse(dayOne.contains("headgestures"));
        elapsed[0] = TimeUnit.HOURS.toMillis(48);
        assertTrue(ids(new VisibleAfterDaysFilter(storage, clock)).contains("headgestures"));
        // With no stored start timestamp, every tile is dropped.
        started[0] = null;
        assertEquals(Collections.emptyList(), ids(new VisibleAfterDaysFilter(storage, clock)));
    }
}
