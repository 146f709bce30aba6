/*
 * Carries a session's key, label, URL, enabled flag, payload and two optional UUIDs held as raw
 * bytes, assembled through the nested Builder. build() turns null strings into empty ones and a
 * null payload into an empty array, so those getters return non-null values on a built instance.
 * The UUID byte arrays may remain null, in which case their getters return an empty string. Arrays
 * are stored and returned by reference, not copied.
 */
package io.mimi.sdk.core;

import java.nio.ByteBuffer;
import java.util.UUID;

public class SessionInfo {

    private String key;
    private String label;
    private byte[] firstUuidBytes;
    private byte[] secondUuidBytes;
    private String url;
    /**
     * Package-visible and not private, unlike the other fields, so code in io.mimi.sdk.core can
     * change it after construction.
     */
    boolean enabled;

    private byte[] payload;

    /**
     * Copies the builder's fields as they are; defaults are applied only in build(), so passing an
     * unbuilt Builder here can leave key, label, url or payload null.
     */
    public SessionInfo(Builder builder) {
        key = builder.key;
        label = builder.label;
        firstUuidBytes = builder.firstUuidBytes;
        secondUuidBytes = builder.secondUuidBytes;
        url = builder.url;
        enabled = builder.enabled;
        payload = builder.payload;
    }

    /**
     * Reads the first 16 bytes big-endian (ByteBuffer's default order), the first 8 as the high
     * half and the next 8 as the low half. For example, bytes 0x00 through 0x0F give
     * "00010203-0405-0607-0809-0a0b0c0d0e0f". Fewer than 16 bytes throws BufferUnderflowException,
     * and any bytes past 16 are ignored.
     */
    private static String toUuidString(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Long mostSignificantBits = buffer.getLong();
        Long leastSignificantBits = buffer.getLong();
        return new UUID(mostSignificantBits, leastSignificantBits).toString();
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Yields an empty string rather than null when no bytes were set.
     */
    final String getFirstUuid() {
        return (firstUuidBytes != null) ? toUuidString(firstUuidBytes) : "";
    }

    final String getSecondUuid() {
        return (secondUuidBytes != null) ? toUuidString(secondUuidBytes) : "";
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the stored array itself, so changes by the caller show up in this instance.
     */
    public byte[] getPayload() { return payload; }

    public static class Builder {
        private String key;
        private String label;
        private byte[] firstUuidBytes;
        private byte[] secondUuidBytes;
        private String url;
        private boolean enabled;
        private byte[] payload;

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setFirstUuidBytes(byte[] firstUuidBytes) {
            this.firstUuidBytes = firstUuidBytes;
            return this;
        }

        public Builder setSecondUuidBytes(byte[] secondUuidBytes) {
            this.secondUuidBytes = secondUuidBytes;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Writes the defaults back into the builder's own fields before constructing, so a reused
         * builder keeps them.
         */
        public SessionInfo build() {
            if (key == null)
                key = "";

            if (label == null)
                label = "";

            if (firstUuidBytes == null) {
                firstUuidBytes = null;
            }

            if (secondUuidBytes == null) {
                secondUuidBytes = null;
            }

            if (url == null) {
                url = "";
            }

            // An empty array stands in for a missing payload, so getPayload() never returns null
            // on a built instance.
            if (payload == null) {
                payload = new byte[0];
            }

            return new SessionInfo(this);
        }

    }

}
