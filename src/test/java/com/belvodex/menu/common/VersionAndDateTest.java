/*
 * Plain JUnit tests, with no Robolectric runner, of VersionUtils.isNewVersion and of DateUtils
 * parsing and formatting.
 */
package com.belvodex.menu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionAndDateTest {

    @Test
    public void versionsCompareByTheirDigits() {
        assertTrue(VersionUtils.isNewVersion("1.2.3", "1.2.4"));
        assertFalse(VersionUtils.isNewVersion("1.2.4", "1.2.4"));
        // A non-numeric candidate does not count as newer, while a null current version makes any
        // candidate newer.
        assertFalse(VersionUtils.isNewVersion("1.0", "beta"));
        assertTrue(VersionUtils.isNewVersion(null, "0.1"));
    }

    @Test
    public void multiDigitPartsCompareAsNumbers() {
        assertTrue(VersionUtils.isNewVersion("1.10", "2.0"));
    }

    @Test
    public void datesRoundTripAndBadInputGivesNull() {
        Long time = DateUtils.parseDate("2026-12-15 08:30", "yyyy-MM-dd HH:mm");
        assertEquals("2026-12-15 08:30", DateUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
        // A pattern of a single space falls back to the date-only form, yyyy-MM-dd.
        assertEquals("2026-12-15", DateUtils.formatDate(time, " "));
        // Input that cannot be parsed gives null instead of throwing.
        assertNull(DateUtils.parseDate("tomorrow", "yyyy-MM-dd"));
    }
}
