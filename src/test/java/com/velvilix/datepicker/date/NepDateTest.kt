/*
 * Checks BS to AD conversion both ways against known day pairs, the rollover from month to month
 * and from Chaitra to the next year, and the MIN/MAX limits. At those limits, fromADToBS throws
 * one day outside the range. The last test checks that monthName follows the locale set on the
 * date.
 */
package com.velvilix.datepicker.date

import java.time.LocalDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class NepDateTest {
    @Test
    fun convertsBothWays() {
        assertEquals(NepDate(2083, 9, 1), fromADToBS(LocalDate.of(2026, 12, 16)))
        assertEquals(LocalDate.of(2026, 12, 16), NepDate(year = 2083, month = 9, dayOfMonth = 1).adEquivalent)
    }

    @Test
    fun lastDayOfMonthRollsToNextMonthAndChaitraToNextYear() {
        assertEquals(NepDate(2083, 8, 29), fromADToBS(LocalDate.of(2026, 12, 15)))
        // Chaitra 30, 2082 falls the day before Baisakh 1, 2083 in the next line, so together the
        // two lines cover the year rollover in both directions.
        assertEquals(LocalDate.of(2026, 4, 13), NepDate(2082, 12, 30).adEquivalent)
        assertEquals(NepDate(2083, 1, 1), fromADToBS(LocalDate.of(2026, 4, 14)))
    }

    @Test
    fun minAndMaxBoundTheConversion() {
        assertEquals(LocalDate.of(1943, 4, 14), NepDate.MIN.adEquivalent)
        assertEquals(LocalDate.of(2034, 4, 13), NepDate.MAX.adEquivalent)
        assertEquals(NepDate.MAX, fromADToBS(LocalDate.of(2034, 4, 13)))
        // One day before FIRST_DAY_AD makes the day count negative, so the loop is skipped and the
        // exception is thrown.
        assertThrows(IllegalArgumentException::class.java) { fromADToBS(LocalDate.of(1943, 4, 13)) }
        // One day past MAX uses up every month of YEAR_RANGE without returning, so the call falls
        // through to the throw.
        assertThrows(IllegalArgumentException::class.java) { fromADToBS(LocalDate.of(2034, 4, 14)) }
    }

    @Test
    fun monthNameFollowsLocale() {
        val date = NepDate(2083, 9, 1)
        date.setLocale(Locale("ne"))
        assertEquals("पुस", date.monthName)
        date.setLocale(Locale.ENGLISH)
        assertEquals("Poush", date.monthName)
    }
}
