package com.rentenia.dash.app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.dash.app.ui.adapter.viewHolder.DashViewHolder;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.thedash.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

/**
 * Adapter capable of managing found Dash devices.
 * <p/>
 * <p>
 * In general this adapter keeps track of each found device until a given expiry time.
 * If after the expiry time the device hasn't been reported again via an
 * {@link DeviceAdapter#addOrUpdateDevice(DashDevice, int)} call it will be removed from the list
 * of active devices.
 * </p>
 * <p>
 * Expiry checks will automatically be performed after each {@link DeviceAdapter#EXPIRY_MILLIS} amount of time.
 * </p>
 * <p>
 * Device entries are kept, since the expiry for every device will be reset
 * with each report and the newest signal strength is stored for every device.
 * </p>
 */
public class DeviceAdapter extends RecyclerView.Adapter<DashViewHolder> {
    /**
     * The time which a found device is held for without being reported again in milliseconds.
     */
    private final static long EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(3);

    /**
     * Non-demo devices come first, ordered by descending signal strength, so an RSSI of -40 sorts
     * before -70; demo devices go to the end.
     */
    private static final Comparator<DeviceEntry> DEVICE_ORDER = (lhs, rhs) -> {
        if (rhs.device instanceof DemoDevice) {
            // rhs device is a demo device, so it will be placed after lhs
            return -1;
        } else if (lhs.device instanceof DemoDevice) {
            // rhs device is not a demo device, but lhs is, so lhs will be placed after rhs
            return 1;
        } else if (rhs.signalStrength > lhs.signalStrength) {
            // rhs device is "bigger", so it will be placed first
            return 1;
        } else if (rhs.signalStrength != lhs.signalStrength) {
            // rhs is "smaller", so lhs will be placed first
            return -1;
        } else {
            // basically equal
            return 0;
        }
    };

    /**
     * Kept sorted by DEVICE_ORDER after every insert or RSSI change, so list positions are adapter
     * positions.
     */
    private final ArrayList<DeviceEntry> devices = new ArrayList<DeviceEntry>();

    private final OnDeviceClickListener clickListener;

    private final OnDeviceAddedListener addedListener;

    private final OnDeviceExpiredListener expiredListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so expiry
     * checks run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Each run calls expireStaleDevices, which reschedules this runnable, so checks repeat every
     * EXPIRY_MILLIS until clearDevices drops the callbacks.
     */
    private final Runnable expireRunnable = () -> expireStaleDevices();

    public interface OnDeviceClickListener {
        void onDeviceClicked(DashDevice dashDevice);
    }

    public interface OnDeviceAddedListener {
        void onDeviceAdded(DashDevice dashDevice);
    }

    public interface OnDeviceExpiredListener {
        void onDeviceExpired(DashDevice dashDevice);
    }

    public DeviceAdapter(OnDeviceClickListener clickListener, OnDeviceAddedListener addedListener,
                         OnDeviceExpiredListener expiredListener) {
        this.clickListener = clickListener;
        this.addedListener = addedListener;
        this.expiredListener = expiredListener;
        // Starts the expiry loop; on the empty list this only schedules the first check.
        expireStaleDevices();
        // Ids come from the device hashCode, see getItemId.
        setHasStableIds(true);
    }

    /**
     * Adds a device or updates its signal strength and notifies the added listener
     * for newly found devices.
     *
     * @param device   the BLE device being added or updated
     * @param newRssi  the rssi of the new device
     */
    public synchronized void addOrUpdateDevice(DashDevice device, int newRssi) {
        // Stays -1 when the device is not listed yet; used below to tell an insert from an update.
        int index = -1;
        DeviceEntry entry = null;

        final int count = devices.size();
        for(int i = 0; i < count; i++) {
            DeviceEntry currentEntry = devices.get(i);
            // look up an existing entry for this device
            if (currentEntry.device.equals(device)) {
                index = i;
                entry = currentEntry;
                break;
            }
        }

        if(index < 0) {
            // device not yet contained in list, create entry and add it
            entry = new DeviceEntry(device, newRssi);
            devices.add(entry);
        } else {
            // value already contained
            entry.refreshTimestamp();
            if(entry.signalStrength == newRssi) {
                // no update necessary
                return;
            }
            // update the rssi
            entry.signalStrength = newRssi;
        }

        // indexOf then finds the entry by identity, since DeviceEntry does not override equals.
        Collections.sort(devices, DEVICE_ORDER);
        final int newIndex = devices.indexOf(entry);
        // Compares the old position with the position after sorting; an update that keeps its
        // position sends no notification.
        if(index < 0) {
            // new entry
            notifyItemInserted(newIndex);
            // Called after the insert notification and while still holding the adapter lock.
            addedListener.onDeviceAdded(device);
        } else if(index != newIndex) {
            // changed order due to new rssi, move the item
            notifyItemMoved(index, newIndex);
        }
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        return inflateDeviceViewHolder(parent, p);
    }

    public DashViewHolder inflateDeviceViewHolder(ViewGroup parent, int p) {
        View v = ((LayoutInflater)parent.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.list_item_device, parent, false);
        return new DashViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(DashViewHolder dashDeviceViewHolder, int p) {
        bindDeviceViewHolder(dashDeviceViewHolder, p);
    }

    public void bindDeviceViewHolder(DashViewHolder dashDeviceViewHolder, int p) {
        DeviceEntry e = devices.get(p);
        dashDeviceViewHolder.bindDash(e.device, e.signalStrength);
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public long getItemId(int p) {
        DeviceEntry deviceEntry = devices.get(p);
        // Equal devices get the same id, so the id follows the device across re-sorts.
        return deviceEntry.device.hashCode();
    }

    /**
     * Removes expired devices and schedules the next expiry check.
     */
    private synchronized void expireStaleDevices() {
        // Drops any pending run, so exactly one check stays scheduled whether this is called from
        // the constructor or from the runnable.
        handler.removeCallbacksAndMessages(null);

        if(!devices.isEmpty()) {
            // Wall clock, the same clock refreshTimestamp uses.
            final long now = System.currentTimeMillis();
            int count = devices.size();
            for(int i = 0; i < count; i++) {
                DeviceEntry entry = devices.get(i);
                // never expire DemoDevices
                if(!(entry.device instanceof DemoDevice) && entry.isExpired(now)) {
                    devices.remove(i);
                    notifyItemRemoved(i);
                    // Shrinking count and stepping i back checks the entry that moved into slot i;
                    // removing index 2 of 5 checks the new index 2 next, with count 4.
                    count--;
                    expiredListener.onDeviceExpired(entry.device);
                    i--;
                }
            }
        }
        // Rescheduled even when the list is empty, so the loop keeps running.
        handler.postDelayed(expireRunnable, EXPIRY_MILLIS);
    }

    /** Clear all device entries */
    public void clearDevices() {
        // Stops the expiry loop; nothing here restarts it.
        handler.removeCallbacksAndMessages(null);
        devices.clear();
    }

    /**
     * Per-device record of the last report time and the latest RSSI.
     */
    private static class DeviceEntry {
        public final DashDevice device;
        public long lastSeenMillis;
        public int signalStrength;

        public DeviceEntry(DashDevice d, int _signalStrength) {
            device = d;
            signalStrength = _signalStrength;
            refreshTimestamp();
        }

        public void refreshTimestamp() {
            lastSeenMillis = System.currentTimeMillis();
        }

        public boolean isExpired(final long now) {
            // Strictly greater, so an entry last seen exactly 180000 ms ago is kept.
            return  now - lastSeenMillis > EXPIRY_MILLIS;
        }
    }
}
