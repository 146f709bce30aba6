/*
 * Converters that coerce any Number to a boxed Integer, Float or Long through the standard Number
 * narrowing methods.
 */
package com.rentenia.ble;

public interface NumberConverter {
    Number convert(Number value);

    NumberConverter INT_CONVERTER = new NumberConverter() {
        @Override
        public Number convert(Number value) {
            // Truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
            return value.intValue();
        }
    };

    NumberConverter FLOAT_CONVERTER = new NumberConverter() {
        @Override
        public Number convert(Number value) {
            return value.floatValue();
        }
    };

    NumberConverter LONG_CONVERTER = new NumberConverter() {
        @Override
        public Number convert(Number value) {
            return value.longValue();
        }
    };
}
