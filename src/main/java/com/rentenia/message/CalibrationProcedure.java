/*
 * Immutable payload holding one procedure code, built through its nested Builder because the
 * constructor is private; its type is fixed to CALIBRATION_PROCEDURE and equality compares only
 * the code.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.AbstractPayload;
import com.rentenia.protocol.Typed;

public class CalibrationProcedure extends AbstractPayload implements Typed {

    public final int procedure;

    private CalibrationProcedure(Builder builder) {
        super(DataExchangeType.CALIBRATION_PROCEDURE);

        procedure = builder.procedure;
    }

    @Override
    public DataExchangeType getType() {
        // Returns the constant directly, which matches the inherited type field because the
        // constructor passes the same constant to super.
        return DataExchangeType.CALIBRATION_PROCEDURE;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CalibrationProcedure that = (CalibrationProcedure) o;

        return procedure == that.procedure;

    }

    @Override
    public int hashCode() {
        // The code itself serves as the hash, so equal codes give equal hashes.
        return procedure;
    }

    public static class Builder {

        /**
         * Stays 0 if setProcedure is never called.
         */
        private int procedure;

        public Builder setProcedure(int procedure) {
            this.procedure = procedure;
            return this;
        }

        public CalibrationProcedure build() {
            return new CalibrationProcedure(this);
        }
    }
}
