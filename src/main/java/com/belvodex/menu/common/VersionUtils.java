package com.belvodex.menu.common;

public final class VersionUtils {

	public static int parseVersion(String aVersion) {
		int curNumber = 0;
		if (aVersion != null && aVersion.trim().length() > 0) {
			// Dots are removed, so "1.2.3" becomes 123, and "1.10" gives 110, above "2.0" at 20.
			// Non-numeric text throws, and isNewVersion returns false.
			String versionStr = aVersion.replaceAll("\\.", "");
			curNumber = Integer.parseInt(versionStr);
		}
		return curNumber;
	}

	public static boolean isNewVersion(String oldVersion, String newVersion) {
		try {

			int oldNumber = 0;
			int newNumber = 0;
			oldNumber = parseVersion(oldVersion);

			newNumber = parseVersion(newVersion);

			String logMessage = "isNewVersion oldNumber:" + oldNumber
					+ ",newNumber:" + newNumber;

			return newNumber > oldNumber;
		} catch (Exception e) {
			return false;
		}
	}
}
