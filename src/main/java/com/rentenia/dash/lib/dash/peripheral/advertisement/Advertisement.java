/*
 * Models the possible results of parsing an advertisement and includes a package-private Builder
 * that collects parsed values and picks the result type. Each subclass returns a fixed KIND_
 * constant from getKind, so callers can switch on an int instead of testing types. This matters
 * because FirmwareAdvertisement extends VersionedAdvertisement, so a firmware result also passes
 * an instanceof check for VersionedAdvertisement. The Builder can be filled in any order, and
 * build then walks a fixed chain: not connected gives UnknownAdvertisement; connected but not
 * bonded gives PlainAdvertisement; bonded without a firmware string gives VersionedAdvertisement;
 * bonded with one gives FirmwareAdvertisement.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

public abstract class Advertisement {
    /**
     * Kind codes returned by getKind, one per subclass.
     */
    public static final int KIND_FALLBACK    = -1;
    public static final int KIND_PLAIN       = 0;
    public static final int KIND_VERSIONED   = 1;
    public static final int KIND_FIRMWARE    = 2;

    public abstract int getKind();

    public static class UnknownAdvertisement extends Advertisement {
        @Override
        public int getKind() {
            return KIND_FALLBACK;
        }
    }

    public static class PlainAdvertisement extends Advertisement {

        @Override
        public int getKind() {
            return KIND_PLAIN;
        }

    }

    public static class VersionedAdvertisement extends Advertisement {
        public final int majorVersion;

        public VersionedAdvertisement(int majorVersion) {
            this.majorVersion = majorVersion;
        }

        @Override
        public int getKind() {
            return KIND_VERSIONED;
        }
    }

    public static class FirmwareAdvertisement extends VersionedAdvertisement {

        public final int minorVersion;
        public final String firmwareVersion;
        public final boolean hasExtendedInfo;

        public FirmwareAdvertisement(
                int majorVersion,
                int minorVersion,
                String firmwareVersion,
                boolean hasExtendedInfo
        ) {
            super(majorVersion);
            this.minorVersion = minorVersion;
            this.firmwareVersion = firmwareVersion;
            this.hasExtendedInfo = hasExtendedInfo;
        }

        @Override
        public int getKind() {
            return KIND_FIRMWARE;
        }
    }

    /**
     * A mutable accumulator where the last call to each setter wins, so a later segment in the
     * same parse overwrites an earlier one. Defaults leave both flags and hasExtendedInfo false,
     * both versions 0, and firmwareVersion null.
     */
    static class Builder {

        private int majorVersion;
        private int minorVersion;

        private String firmwareVersion;

        private boolean connected = false;
        private boolean bonded = false;
        private boolean hasExtendedInfo;

        Builder() {
            firmwareVersion = null;
            hasExtendedInfo = false;
        }

        Builder setConnected(boolean connected) {
            this.connected = connected;
            return this;
        }

        Builder setBonded(boolean bonded) {
            this.bonded = bonded;
            return this;
        }

        Builder setMajorVersion(int majorVersion) {
            this.majorVersion = majorVersion;
            return this;
        }

        Builder setMinorVersion(int minorVersion) {
            this.minorVersion = minorVersion;
            return this;
        }

        Builder setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
            return this;
        }

        Builder setExtendedInfo(boolean hasExtendedInfo) {
            this.hasExtendedInfo = hasExtendedInfo;
            return this;
        }

        /**
         * connected is checked before bonded, so if bonded is set without connected the result is
         * still UnknownAdvertisement.
         */
        Advertisement build() {
            if (connected) {
                return buildBonded();
            }
            return new UnknownAdvertisement();
        }

        private Advertisement buildBonded() {
            if (bonded) {
                return buildWithFirmware();
            }
            return new PlainAdvertisement();
        }

        /**
         * A null firmwareVersion is the only thing separating the two bonded outcomes. A skipped
         * firmware byte therefore yields a VersionedAdvertisement that carries majorVersion, and
         * the minorVersion and hasExtendedInfo already set are not passed on.
         */
        private Advertisement buildWithFirmware() {
            if (firmwareVersion != null) {
                return new FirmwareAdvertisement(majorVersion, minorVersion, firmwareVersion, hasExtendedInfo);
            }
            return new VersionedAdvertisement(majorVersion);
        }

    }

}
