package com.rentenia.protocol;

/**
 * Typical communication transmits data payload on GATT characteristics.
 */
public interface Payload2 {

    /*
     * All properties of concrete event classes must be public and final.
     */
}
