/*
 * Base for stored samples: the timestamp is the primary key, and the device column is a foreign
 * key filled at construction from the bridge's connected device. measurementType has no database
 * field, so ORMLite does not persist it.
 */
package com.rentenia.dash.lib.data.store;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.j256.ormlite.field.DatabaseField;

public abstract class Measurement {

    @DatabaseField(columnName = "timestamp", canBeNull = false, id = true)
    public long timestamp;

    @DatabaseField(columnName = "device", canBeNull = false, index = true, foreign = true)
    public DashDevice device = DashBridge.INSTANCE.connectionState.device.get();

    public final int measurementType;

    protected Measurement(int measurementType, long timestamp) {
        this.measurementType = measurementType;
        this.timestamp = timestamp;
    }
}
