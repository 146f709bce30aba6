package com.rentenia.dash.lib.dash.peripheral.task;

import android.content.Context;

import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

/**
 * Abstract superclass for simulation tasks that handle BLE protocol commands.
 */
public abstract class Task implements Runnable {

    /**
     * Injects the context and command if required by the implementing class.
     *
     * @param context The context
     * @param command The BLE command that demands this task to be prepared.
     */
    public void prepare(Context context, BleCommand command) {
    }
}
