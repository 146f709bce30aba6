/*
 * Parses a dotted version string into numeric major, minor and optional patch parts and orders
 * versions numerically, with a null string sorting below every real version.
 */
package com.rentenia.dash.app.state.fw;

public class FirmwareVersion implements Comparable<FirmwareVersion> {
    public final String firmwareRevString;

    private final Integer major;
    private final Integer minor;
    private final Integer patch;

    /**
     * Needs at least two dot-separated parts: "3.1" gives major 3, minor 1 and patch null, while
     * "3" throws. A part that is not an integer makes Integer.valueOf throw NumberFormatException,
     * and parts after the third are ignored.
     */
    public FirmwareVersion(String firmwareRevString) {
        this.firmwareRevString = firmwareRevString;

        if (firmwareRevString == null) {
            major = null;
            minor = null;
            patch = null;
        } else {
            String[] versionNumbers = firmwareRevString.split("\\.");

            if (versionNumbers.length < 2) {
                throw new IllegalArgumentException("Firmware rev string must contain major and minor version");
            }

            major = Integer.valueOf(versionNumbers[0]);
            minor = Integer.valueOf(versionNumbers[1]);
            patch = (versionNumbers.length > 2 ? Integer.valueOf(versionNumbers[2]) : null);
        }
    }

    @Override
    public int compareTo(FirmwareVersion another) {

        if (onlyOtherIsNull(another)) {
            return 1;
        }

        if (onlyThisIsNull(another)) {
            return -1;
        }

        if (bothAreNull(another)) {
            return 0;
        }

        // Parts compare as numbers, not text, so "3.10" is higher than "3.9" because minor 10
        // beats 9.
        if (!major.equals(another.major)) {
            return compareVersionNumber(major, another.major);
        }

        if (!minor.equals(another.minor)) {
            return compareVersionNumber(minor, another.minor);
        }

        // major and minor are the same so now we compare the patch
        if (patch == null) {
            // A missing patch ranks below any patch, so "3.1" sorts before "3.1.0", while two
            // versions without a patch are equal.
            if (another.patch == null) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if (another.patch == null) {
                return 1;
            } else {
                return compareVersionNumber(patch, another.patch);
            }
        }
    }

    private int compareVersionNumber(Integer num1, Integer num2) {

        return num1 > num2 ? 1 : (num1 < num2) ? -1 : 0;
    }

    private boolean onlyOtherIsNull(FirmwareVersion another) {
        return (another.firmwareRevString == null && firmwareRevString != null);
    }

    private boolean onlyThisIsNull(FirmwareVersion another) {
        return (another.firmwareRevString != null && firmwareRevString == null);
    }

    private boolean bothAreNull(FirmwareVersion another) {
        return (another.firmwareRevString == null && firmwareRevString == null);
    }


    /**
     * False for a null version; otherwise true when the major part is 3 or more.
     */
    public boolean isSupportedUpToDateFirmware() {
        return major != null && major >= 3;
    }
}
