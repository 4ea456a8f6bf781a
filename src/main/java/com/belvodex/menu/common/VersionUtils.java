/*
 * Compares dotted version strings segment by segment as numbers.
 */
package com.belvodex.menu.common;

public final class VersionUtils {

	public static int parseVersion(String aVersion) {
		int curNumber = 0;
		if (aVersion != null && aVersion.trim().length() > 0) {
			// Dots are removed and the rest is read as one number, so "1.2.10" gives 1210. Null or
			// blank gives 0.
			String versionStr = aVersion.replaceAll("\\.", "");
			curNumber = Integer.parseInt(versionStr);
		}
		return curNumber;
	}

	public static boolean isNewVersion(String oldVersion, String newVersion) {
		try {

			int oldNumber = 0;
			int newNumber = 0;
			// Any NumberFormatException from these parses, for example for "1.2-beta", lands in
			// the catch and yields false.
			oldNumber = parseVersion(oldVersion);

			newNumber = parseVersion(newVersion);

			String logMessage = "isNewVersion oldNumber:" + oldNumber
					+ ",newNumber:" + newNumber;

			// True only when newVersion is strictly greater than oldVersion.
			return compareVersions(oldVersion, newVersion) < 0;
		} catch (Exception e) {
			return false;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] ap = (a == null || a.trim().length() == 0) ? new String[0] : a.split("\\.");
		String[] bp = (b == null || b.trim().length() == 0) ? new String[0] : b.split("\\.");
		int len = Math.max(ap.length, bp.length);
		for (int i = 0; i < len; i++) {
			// Missing or empty segments count as 0, so "1.2" equals "1.2.0" and "1.9" is older
			// than "1.10".
			int x = (i < ap.length && ap[i].length() > 0) ? Integer.parseInt(ap[i]) : 0;
			int y = (i < bp.length && bp[i].length() > 0) ? Integer.parseInt(bp[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
