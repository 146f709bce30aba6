package com.rentenia.dash.app.util;

public class VersionUtils {

	/**
	 * Strip off the patch version.
	 * E.g. 1.2.3 will be stripped to 1.2
	 * <p>
	 * Supported Formats:
	 * - major.minor.patch: x.y.z
	 * -major.minor: x.y
	 *
	 * @param version The version to be strip
	 * @return The version without the patch. If the {@code isMajorMinorPatch(version) == false} then the version
	 * will not be modified
	 */
	public static String stripPatch(String version) {
		// Null or any version without exactly two dots comes back unchanged.
		if (isMajorMinorPatch(version)) {
			// Cuts at the last dot: "1.2.3" becomes "1.2" and "10.20.30" becomes "10.20".
			return version.substring(0, version.lastIndexOf('.'));
		}
		return version;
	}

	/**
	 * Determines whether or not a version is of type major.minor.patch
	 * <p>
	 * note: null is considered false
	 *
	 * @param version Version which will be validated
	 * @return true if the version is of type major.minor.patch, false otherwise
	 */
	public static boolean isMajorMinorPatch(String version) {
		if (version == null) {
			return false;
		}
		return countChar(version, '.') == 2;
	}

	private static int countChar(String text, char target) {
		int counter = 0;
		int l = text.length();
		for (int i = 0; i < l; i++) {
			if (text.charAt(i) == target) {
				counter++;
			}
		}
		return counter;
	}

	/**
	 * Converts the major.minor format to major.minor.patch format.
	 * It is assumed that the specified version corresponds to the format major.minor. Thus the patch gets appended with 0. I.e. 1.2.patch with 1.2.0
	 * <p>
	 * Note: This method will do nothing if called with a major.minor.patch version
	 *
	 *
	 * @param version The version which is expected of the format major.minor
	 * @return The full version. I.e: version = 1.2.3
	 * <pre>
	 * 1.2 -> 1.2.0
	 * 1.2.3 -> no changes will be made
	 * null -> null
	 * </pre>
	 */
	public static String toFullVersion(String version) {

		if (version == null) {
			return null;
		}

		if (isMajorMinorPatch(version)) { // version is in the format major.minor.patch. Do nothing
			return version;
		}

		return version + ".0"; // version is in the format major.minor. 1.2 becomes 1.2.0

	}

}
