/*
 * Immutable key/value Setting that rejects nulls at construction and provides value-based
 * equality, hashing and a readable toString.
 */
package com.amazon.alexa;

abstract class SettingValue extends Setting {
    private final String key;
    private final String value;

    SettingValue(String key, String value) {
        // The key is checked before the value, so when both are null the message names the key.
        if (key == null) {
            throw new NullPointerException("Null key");
        } else {
            this.key = key;
            if (value == null) {
                throw new NullPointerException("Null value");
            } else {
                this.value = value;
            }
        }
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        // Equality accepts any Setting, not only SettingValue, and compares key and value through
        // the other object's getters.
        if (o == this) {
            return true;
        } else if (o instanceof Setting) {
            Setting that = (Setting)o;
            return this.key.equals(that.getKey()) && this.value.equals(that.getValue());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes in the key, then the value, with the 1000003 multiply-xor pattern; swapping key
        // and value generally changes the hash, which matches the order-sensitive equals.
        int h = 1;
        h *= 1000003;
        h ^= this.key.hashCode();
        h *= 1000003;
        h ^= this.value.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Setting{key=" + this.key + ", value=" + this.value + "}";
    }
}
