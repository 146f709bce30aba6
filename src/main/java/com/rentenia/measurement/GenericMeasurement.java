/*
 * Wraps a payload of any type in a public mutable field, with equality and hashing built from that
 * payload and the inherited characteristic.
 */
package com.rentenia.measurement;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.protocol.CharacteristicHolder;
import com.rentenia.protocol.CharacteristicPayload;

/**
 * GenericMeasurement holds a characteristic payload of any format as a plain object.
 */
public class GenericMeasurement extends CharacteristicPayload implements CharacteristicHolder {

    public Object payload;

    /**
     * Hands null to the superclass as the characteristic. equals and hashCode dereference both
     * payload and characteristic, so both must be non-null before either is called.
     */
    protected GenericMeasurement() {
        super(null);
    }

    @Override
    public CharacteristicType getCharacteristic() {
        return this.characteristic;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final GenericMeasurement that = (GenericMeasurement) o;
        return this.payload.equals(that.payload) && this.characteristic == that.characteristic;
    }

    @Override
    public int hashCode() {
        int result = this.payload.hashCode();
        result = 31 * result + this.characteristic.hashCode();
        return result;
    }

}
