/*
 * Holds a text value for a characteristic type given when the builder is created. The text arrives
 * through setInfo, and build() passes the builder to the private constructor, which rejects a null
 * text. equals and hashCode combine the text with the characteristic.
 */
package com.rentenia.measurement;

import com.rentenia.ble.CharacteristicType;
import com.rentenia.protocol.CharacteristicPayload;

/**
 * This CharacteristicPayload holds the text info of a characteristic.
 */
public class TextInfo extends CharacteristicPayload {
    public final String info;

    /**
     * The type goes to the superclass first. The null check then throws IllegalArgumentException
     * for any build() made without a setInfo call or after setInfo(null).
     */
    private TextInfo(final TextInfoBuilder builder) {
        super(builder.type);
        this.info = builder.info;
        if (info == null) {
            throw new IllegalArgumentException("Info must not be null!");
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TextInfo textInfo = (TextInfo) o;
        return this.info.equals(textInfo.info) && characteristic == textInfo.characteristic;
    }

    @Override
    public int hashCode() {
        int result = this.info.hashCode();
        result = 31 * result + characteristic.hashCode();
        return result;
    }

    public static class TextInfoBuilder {
        private final CharacteristicType type;
        private String info;

        /**
         * The type is fixed once here and is not checked for null. info starts as null, so setInfo
         * must be called before build().
         */
        public TextInfoBuilder(final CharacteristicType type) {
            this.type = type;
            this.info = null;
        }

        public TextInfoBuilder setInfo(final String info) {
            this.info = info;
            return this;
        }

        public TextInfo build() {
            return new TextInfo(this);
        }
    }

}
