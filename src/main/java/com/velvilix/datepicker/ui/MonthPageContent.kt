/*
 * Draws one pager page as a month view and writes the tapped dates into the shared
 * internalSelection. It derives the month from the page index with the same arithmetic
 * CurrentPageCollector uses.
 */
package com.velvilix.datepicker.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.velvilix.datepicker.calendar.YEAR_RANGE
import com.velvilix.datepicker.date.NepDate
import com.velvilix.datepicker.date.fromADToBS
import com.google.accompanist.pager.PagerScope
import java.time.LocalDate

internal class MonthPageContent(
        private val minDate: LocalDate,
        private val maxDate: LocalDate,
        private val internalSelection: MutableState<NepDate>
) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // Page 25 maps to year YEAR_RANGE.first + 2, month 2, day 1.
        val nepDate = remember { NepDate(YEAR_RANGE.first + page / 12, 1 + page % 12, 1) }
        // Keyed on internalSelection, so the same lambda is reused unless the state object itself
        // changes.
        val onDateSelected: (NepDate) -> Unit =
                remember(internalSelection) { { internalSelection.value = it } }
        // Reading internalSelection.value here makes the page recompose when the selection
        // changes.
        MonthView(
                nepDate = nepDate,
                selectedDate = internalSelection.value,
                minDate = fromADToBS(minDate),
                maxDate = fromADToBS(maxDate),
                onDateSelected = onDateSelected
        )
    }
}
