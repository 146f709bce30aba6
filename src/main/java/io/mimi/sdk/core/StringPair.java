/*
 * Holds two package-visible strings: the constructor's key as first and its value as second.
 */
package io.mimi.sdk.core;

public class StringPair {
    String 	first;
    String 	second;

    public StringPair(String key, String value) {
        first = key;
        second = value;
    }
}
