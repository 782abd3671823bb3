/*
 * Lays out one BS month as a Sunday-first grid of round day cells, with a row of weekday initials
 * that goes above it. MonthView converts day 1 to AD to find its weekday and asks monthLength for
 * the day count. It then fills rows of seven cells, leaving the cells before day 1 and after the
 * last day empty. Each real day goes to MonthViewDay, which shades the selected day, dims days
 * outside minDate..maxDate and passes taps to onDateSelected only for enabled days.
 * DayOfWeekHeader uses the same horizontal padding and equal weights as the grid, so its columns
 * line up with the grid's.
 */
package com.velvilix.datepicker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvilix.datepicker.calendar.monthLength
import com.velvilix.datepicker.date.NepDate

/** The weekday initials, Sunday first, in the seven columns of [MonthView]. */
@Composable
internal fun DayOfWeekHeader() {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        listOf("S", "M", "T", "W", "T", "F", "S").forEach {
            Text(
                text = it,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The days of [nepDate]'s BS month in rows of seven, Sunday first, day 1 under its real weekday.
 * Only the days within [minDate]..[maxDate] can be picked.
 */
@Composable
internal fun MonthView(
    nepDate: NepDate,
    selectedDate: NepDate,
    minDate: NepDate,
    maxDate: NepDate,
    onDateSelected: (NepDate) -> Unit
) {
    // java.time numbers Monday 1 to Sunday 7, so Sunday's column is 7 % 7 = 0
    val firstColumn = nepDate.adEquivalent.dayOfWeek.value % 7
    val length = monthLength(nepDate.year, nepDate.month)
    Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // The row count rounds (firstColumn + length) / 7 up; for example, firstColumn 3 and
        // length 29 give 38 / 7 = 5 rows, which is 35 cells for the 32 that are needed.
        for (week in 0 until (firstColumn + length + 6) / 7) {
            Row {
                for (column in 0..6) {
                    // This maps a cell to its day number; with firstColumn 3, week 0 and column 3
                    // give day 1, while columns 0 to 2 give 0 or less and stay empty.
                    val day = week * 7 + column - firstColumn + 1
                    Box(Modifier.weight(1f).height(40.dp), contentAlignment = Alignment.Center) {
                        if (day in 1..length) {
                            val date = NepDate(nepDate.year, nepDate.month, day)
                            // Equality here uses the data class fields year, month and dayOfMonth,
                            // so the locale flag set by setLocale does not matter. The range check
                            // uses compareTo on year, month and day.
                            MonthViewDay(date, date == selectedDate, date in minDate..maxDate, onDateSelected)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MonthViewDay(
    date: NepDate,
    selected: Boolean,
    enabled: Boolean,
    onDateSelected: (NepDate) -> Unit
) {
    // With enabled false, clickable ignores taps, so days outside the range can never reach
    // onDateSelected.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.surface)
            .clickable(enabled = enabled) { onDateSelected(date) },
        contentAlignment = Alignment.Center
    ) {
        // The text of a disabled day is drawn at 0.38 alpha over its usual colour, for both the
        // selected and the unselected colour.
        Text(
            text = date.day.toString(),
            color = (if (selected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface)
                .copy(alpha = if (enabled) 1f else 0.38f),
            fontSize = 14.sp
        )
    }
}
