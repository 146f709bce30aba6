package com.rentenia.dash.lib.dash.dispatch

import com.rentenia.protocol.CharacteristicHolder
import com.rentenia.protocol.AbstractPayload
import com.rentenia.protocol.Payload2
import com.rentenia.protocol.CharacteristicPayload
import com.rentenia.protocol.Typed
import com.rentenia.dash.lib.dash.ServiceCommand
import com.rentenia.dash.lib.dash.bridge.DashBridge
import com.rentenia.dash.lib.dash.peripheral.advertisement.GattCommands
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand.CustomWriteCommand
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand.WriteCommand
import com.rentenia.dash.lib.util.Resettable
import rx.Observable

/**
 * Routes raw data, commands and requests either back into the data flow or to the ble queue.
 */
class CommandDispatcher(private val bridgeUpdater: CommandHandler) : Resettable {

    private val commandQueue: CommandSubject<BleCommand> = CommandSubject()

    /**
     * Requests are given from observers trying to use the command api of the data flow.
     */
    private val requestQueue: CommandSubject<ServiceCommand<*>> = CommandSubject()

    /**
     * Decides whether a command has to be written to the device.
     */
    private val commandHandler: CommandRouter = CommandRouter()

    fun observeCommands(): Observable<BleCommand> = commandQueue.observe()

    fun observeRequests(): Observable<ServiceCommand<*>> = requestQueue.observe()

    /**
     * Only routing state is reset. Both queues and their observers keep running.
     */
    override fun reset() {
        commandHandler.reset()
    }

    /*
     * Raw data handling
     */

    fun handleRawData(rawData: Payload2) {
        // A target of 0 goes back into the data flow, 1 is written to the device, and any other
        // value is dropped.
        val target = GattCommands.targetFor(rawData)
        routeRawData(rawData, target)
    }

    private fun routeRawData(rawData: Payload2, target: Int) {
        when (target) {
            0 -> forwardData(rawData)
            1 -> enqueueWrite(rawData)
            else -> { /* do nothing */
            }
        }
    }

    private fun enqueueWrite(rawData: Payload2) {
        if (DashBridge.isSimulationActive()) {
            /*
             * in simulation mode the raw data is put back into the data flow
             * instead of being written to the device.
             */
            forwardData(rawData)
        } else {
            // Typed is tested first, so a payload that is both Typed and CharacteristicHolder
            // becomes a CustomWriteCommand. Any other payload throws IllegalArgumentException.
            commandQueue.send(when (rawData) {
                is Typed -> CustomWriteCommand(rawData)
                is CharacteristicHolder -> WriteCommand(rawData)
                else -> throw IllegalArgumentException("Unknown writing subtype")
            })
        }
    }

    /*
     * Command Consumption
     */

    /**
     * Commands are given by observers of the dataflow.
     * They are routed and only submitted to the ble queue if a write to the device is required.
     */
    fun handleCommand(command: BleCommand) {
        val handled = commandHandler.route(command)

        // Commands that need no device write, such as repeat subscriptions, are dropped here.
        if (handled.writeRequired) {
            commandQueue.send(handled.command)
        }
    }

    fun submitRequest(command: ServiceCommand<*>) {
        requestQueue.send(command)
    }

    /**
     * Any payload that is not an AbstractPayload must be a CharacteristicPayload, or the cast throws
     * ClassCastException.
     */
    @Suppress("RedundantObjectTypeCheck")
    fun onEvent(event: PayloadHolder) {
        // Custom data is forwarded as custom data, everything else as standard data.
        when (val payload = event.payload) {
            is AbstractPayload -> forwardData(payload)
            else -> forwardData(payload as CharacteristicPayload)
        }
    }

    fun forwardData(data: Payload2) {
        bridgeUpdater.handle(data, DashBridge.INSTANCE)
    }
}
