/*
 * Abstract class with no members; nothing here to subclass or call.
 */
package com.rentenia.dash.lib.dash.peripheral.state;

public abstract class ConnectionPredicates {
}
