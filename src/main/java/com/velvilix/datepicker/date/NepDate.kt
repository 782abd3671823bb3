package com.velvilix.datepicker.date

import com.velvilix.datepicker.calendar.YEAR_RANGE
import com.velvilix.datepicker.calendar.monthLength
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale

/** The AD date of BS 2000-01-01, the first day of YEAR_RANGE, from which both ways are counted. */
private val FIRST_DAY_AD = LocalDate.of(1943, 4, 14)

private val ENGLISH_MONTH_NAMES = listOf(
    "Baisakh", "Jestha", "Asar", "Shrawan", "Bhadra", "Asoj",
    "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra"
)
private val NEPALI_MONTH_NAMES = listOf(
    "बैशाख", "जेठ", "असार", "साउन", "भदौ", "असोज", "कात्तिक", "मंसिर", "पुस", "माघ", "फागुन", "चैत"
)

/** A Bikram Sambat date: [month] is 1 (Baisakh) to 12 (Chaitra). */
data class NepDate(val year: Int, val month: Int, val dayOfMonth: Int) : Comparable<NepDate> {
    val day get() = dayOfMonth

    private var nepali = false

    /** Month names are Nepali for a Nepali [locale], English for any other. */
    fun setLocale(locale: Locale) {
        nepali = locale.language == "ne"
    }

    val monthName get() = (if (nepali) NEPALI_MONTH_NAMES else ENGLISH_MONTH_NAMES)[month - 1]

    /** The same day in the AD calendar. */
    val adEquivalent: LocalDate
        get() {
            var days = dayOfMonth - 1L
            for (y in YEAR_RANGE.first until year) for (m in 1..12) days += monthLength(y, m)
            for (m in 1 until month) days += monthLength(year, m)
            return FIRST_DAY_AD.plusDays(days)
        }

    override fun compareTo(other: NepDate) = compareValuesBy(this, other, NepDate::year, NepDate::month, NepDate::day)

    companion object {
        val MIN = NepDate(YEAR_RANGE.first, 1, 1)
        val MAX = NepDate(YEAR_RANGE.last, 12, monthLength(YEAR_RANGE.last, 12))

        fun now() = fromADToBS(LocalDate.now())
    }
}

/** The BS date of the AD [date]; it must lie between NepDate.MIN and NepDate.MAX. */
fun fromADToBS(date: LocalDate): NepDate {
    var days = ChronoUnit.DAYS.between(FIRST_DAY_AD, date)
    if (days >= 0) for (year in YEAR_RANGE) for (month in 1..12) {
        val length = monthLength(year, month)
        if (days < length) return NepDate(year, month, days.toInt() + 1)
        days -= length
    }
    throw IllegalArgumentException("$date lies outside the BS years $YEAR_RANGE")
}
