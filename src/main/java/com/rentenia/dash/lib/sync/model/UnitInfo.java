package com.rentenia.dash.lib.sync.model;

import com.rentenia.dash.lib.util.TextSpans;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import timber.log.Timber;

import java.io.IOException;

/**
 * Immutable unit description, built only through UnitInfoBuilder. When UnitInfoAdapter is
 * registered, it decides which fields appear in JSON.
 */
public class UnitInfo {

    /**
     * DASH Unit serial number.
     */
    @SerializedName("sn")
    public final String serialNumber;

    /**
     * Type of the DASH unit that should be synced.
     */
    @SerializedName("unitType")
    public final String unitType;

    /**
     * Ver of Kinetis firmware in DASH unit. Optional.
     */
    @SerializedName("kinetisVer")
    public final String kinetisVer;

    /**
     * Sync timestamp as string. Optional.
     */
    @SerializedName("syncedAt")
    public final String syncedAt;

    /**
     * Internal constructor for Builder.
     */
    private UnitInfo(UnitInfoBuilder builder) {
        this.serialNumber = builder.serialNumber;
        this.unitType = builder.unitType;
        this.kinetisVer = builder.kinetisVer;
        this.syncedAt = builder.syncedAt;
    }

    @Override
    public String toString() {
        return new GsonBuilder()
                .registerTypeAdapter(UnitInfo.class, new UnitInfoAdapter())
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }

    /**
     * Builder for {@code UnitInfo}.
     */
    public static class UnitInfoBuilder {
        /**
         * Setters overwrite and can be called in any order. When parsing, a key repeated in the
         * JSON keeps its last value.
         */
        private String serialNumber;
        private String unitType;
        private String kinetisVer;
        private String syncedAt;

        /**
         * Set the DASH unit serial number.
         *
         * @param serialNumber DASH Unit serial number.
         * @return Builder.
         */
        public UnitInfoBuilder setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        /**
         * Set the unitType.
         *
         * @param unitType Type of the DASH unit that should be synced.
         * @return Builder.
         */
        public UnitInfoBuilder setUnitType(String unitType) {
            this.unitType = unitType;
            return this;
        }

        /**
         * Set the unit's KinetisVer. Optional.
         *
         * @param kinetisVer Version of Kinetis firmware in the unit.
         * @return Builder.
         */
        public UnitInfoBuilder setKinetisVer(String kinetisVer) {
            this.kinetisVer = kinetisVer;
            return this;
        }

        /**
         * Set the time the unit was synced. Optional.
         *
         * @param syncedAt Timestamp as string.
         * @return Builder.
         */
        public UnitInfoBuilder setSyncedAt(String syncedAt) {
            this.syncedAt = syncedAt;
            return this;
        }

        /**
         * Builds the unit.
         *
         * @return UnitInfo.
         */
        public UnitInfo build() {
            // No field is required here; anything not set stays null.
            return new UnitInfo(this);
        }
    }

    /**
     * TypeAdapter for {@code UnitInfo}.
     */
    public static class UnitInfoAdapter extends TypeAdapter<UnitInfo> {

        @Override
        public void write(JsonWriter out, UnitInfo value) throws IOException {
            writeUnit(out, value);
        }

        /**
         * unitType and sn are always handed to the writer, even when null. Whether a null pair
         * then appears depends on the writer's serializeNulls setting.
         */
        public void writeUnit(JsonWriter out, UnitInfo value) throws IOException {
            out.beginObject();
            out.name("unitType").value(value.unitType);
            out.name("sn").value(value.serialNumber != null ? value.serialNumber : null);
            // Optional fields are dropped when null or empty. Read back, an empty kinetisVer or
            // syncedAt therefore comes out as null rather than "".
            if (!TextSpans.isNullOrEmpty(value.kinetisVer)) {
                out.name("kinetisVer").value(value.kinetisVer);
            }
            if (!TextSpans.isNullOrEmpty(value.syncedAt)) {
                out.name("syncedAt").value(value.syncedAt);
            }

            out.endObject();
        }

        @Override
        public UnitInfo read(JsonReader in) throws IOException {
            return readUnit(in);
        }

        /**
         * Fields may come in any order. Missing fields and fields holding JSON null stay null in
         * the result, so an empty object yields a unit with all fields null.
         */
        public UnitInfo readUnit(JsonReader in) throws IOException {
            UnitInfoBuilder builder = new UnitInfoBuilder();
            String name;
            String value;
            in.beginObject();
            while (in.hasNext()) {
                name = in.nextName();
                // null values (e.g. a missing serial number) are skipped
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                // Every non-null field, including an unknown one, must hold a string or number. A
                // number is returned as its text, while an object, array or boolean makes
                // nextString throw and aborts the whole read.
                value = in.nextString();

                if (value != null) {
                    switch (name) {
                        case "sn":
                            builder.setSerialNumber(value);
                            break;
                        case "unitType":
                            builder.setUnitType(value);
                            break;
                        case "kinetisVer":
                            builder.setKinetisVer(value);
                            break;
                        case "syncedAt":
                            builder.setSyncedAt(value);
                            break;
                        default:
                            // Unknown names are ignored. Their value has already been consumed
                            // above, so the reader stays positioned on the next name.
                            Timber.d("Skipping unknown field: %s=%s", name, value);
                            break;
                    }
                }
            }
            in.endObject();
            return builder.build();
        }
    }
}
