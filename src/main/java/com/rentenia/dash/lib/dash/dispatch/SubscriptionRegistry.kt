package com.rentenia.dash.lib.dash.dispatch

import com.rentenia.ble.DataExchangeType
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand.CustomSubscribeCommand
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand.CustomUnsubscribeCommand
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand.ExchangeCommand
import com.rentenia.dash.lib.util.Resettable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Keeps track of the active subscriptions. Reference-counts subscriptions so that
 * multiple subscribers to the same type don't cause repeated ble subscribe commands.
 *
 */
class SubscriptionRegistry : Resettable, CommandComponent<CustomSubscribeCommand, CustomUnsubscribeCommand> {

    /**
     * Synchronizes access to the lists of subscriptions references.
     */
    private val lock = ReentrantLock()

    /**
     * Contains the number of references per data exchange type the CustomSubscription.
     */
    private val refCounts = LinkedHashMap<DataExchangeType, Int>()

    /**
     * Clears references to registered subscriptions.
     */
    override fun reset() {
        // Once cleared, the next subscribe to any type counts it as new and sends a device
        // subscribe again.
        lock.withLock {
            refCounts.clear()
        }
    }

    override fun subscribe(subscribeCommand: CustomSubscribeCommand): DeviceCommand {
        // Checked before taking the lock, so the non-null assertions below cannot fail.
        requireExchangeTypes(subscribeCommand)
        lock.withLock {
            val onlies = mutableListOf<DataExchangeType>()

            // Keeps only types whose count goes from 0 to 1. A type listed twice in one command is
            // kept once and counted twice. Example: counts {A:1}, subscribe [A, B] gives {A:2,
            // B:1} and sends subscribe(B).
            subscribeCommand.exchangeTypes!!
                    .filterTo(onlies) {
                        addReference(it)
                    }

            return if (onlies.size != 0) { // ble subscribe call required
                // clone, so that later modifications of actual don't change send
                val clone = onlies.toTypedArray()
                DeviceCommand(CustomSubscribeCommand(*clone), true)
            } else { // no ble subscription change -> just return command
                // Every type was already registered, so the original command is returned with no
                // device write.
                DeviceCommand(subscribeCommand, false)
            }
        }
    }

    /**
     * Adds a reference for the given [type]. Returns true if the type has not been registered.
     */
    private fun addReference(type: DataExchangeType): Boolean =
        refCounts[type]?.let {
            // Only reached when the type is present, so the count always goes up by exactly one.
            incrementReference(type)
            false
        } ?: run {
            refCounts[type] = 1
            true
        }

    /**
     * Increments the reference count of the given [type] if it is registered.
     */
    private fun incrementReference(type: DataExchangeType) {
        refCounts[type]?.let { refCounts[type] = it + 1 }
    }

    override fun unsubscribe(unsubscribeCommand: CustomUnsubscribeCommand): DeviceCommand {
        requireExchangeTypes(unsubscribeCommand)

        lock.withLock {
            return releaseTypes(unsubscribeCommand.exchangeTypes!!)
        }
    }

    /**
     * Releases the given exchange [types] and returns a [DeviceCommand] that
     * defines the unsubscribe action that needs to be send to the device.
     *
     * @param types an array of data exchange types
     * @return the [DeviceCommand] that needs to be send to the device to unsubscribe
     * the given [types].
     */
    private fun releaseTypes(types: Array<DataExchangeType>): DeviceCommand {
        val onlies = mutableListOf<DataExchangeType>()

        types.filterTo(onlies) {
            // Keeps only types whose count reaches zero. Unregistered types are ignored. Example:
            // counts {A:2, B:1}, unsubscribe [A, B] gives {A:1} and sends unsubscribe(B).
            releaseReference(it)
        }

        return if (onlies.size != 0) { // ble unsubscribe call required
            // clone, so that later modifications of actual don't change send command
            val clone = onlies.toTypedArray()
            DeviceCommand(CustomUnsubscribeCommand(*clone), true)
        } else { // no ble subscription change -> just return command
            // Not written to the device, so carrying only the first type is enough. This needs a
            // non-empty array.
            DeviceCommand(CustomUnsubscribeCommand(types[0]), false)
        }
    }

    /**
     * Releases the given [type] and returns true if no reference to it is left.
     */
    private fun releaseReference(type: DataExchangeType): Boolean =
        refCounts[type]?.let { decrementReference(it, type) } ?: false

    private fun decrementReference(count: Int, type: DataExchangeType): Boolean =
        (count - 1).let {
            // Removing the entry rather than storing 0 lets addReference treat the type as new on
            // its next subscribe.
            if (it == 0) { // no reference left -> remove type
                refCounts.remove(type)
                true
            } else {
                refCounts[type] = it
                false
            }
        }

    /**
     * Checks if the given [ExchangeCommand] has valid exchange types or
     * throws an [IllegalArgumentException].
     *
     * @param command the command to test for valid exchange types
     */
    private fun requireExchangeTypes(command: ExchangeCommand) {
        if (command.exchangeTypes == null) {
            throw IllegalArgumentException("No dex type array given")
        }
    }
}
