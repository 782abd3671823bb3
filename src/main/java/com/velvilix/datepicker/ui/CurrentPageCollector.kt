/*
 * Keeps currentDate in step with the pager by turning each newly shown page index into the first
 * day of that month. It watches pagerState.currentPage through a snapshot flow.
 */
package com.velvilix.datepicker.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.velvilix.datepicker.calendar.YEAR_RANGE
import com.velvilix.datepicker.date.NepDate
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CurrentPageCollector(
        private val pagerState: PagerState,
        private val currentDate: MutableState<NepDate>
) : suspend (CoroutineScope) -> Unit {
    /**
     * collectLatest drops unfinished handling of an older page when a newer one arrives. The scope
     * argument is unused. For example, page 14 gives year YEAR_RANGE.first + 1, month 3, day 1.
     */
    override suspend operator fun invoke(scope: CoroutineScope) =
            snapshotFlow { pagerState.currentPage }.collectLatest {
                // Each page is one month, counted from the first year of YEAR_RANGE.
                currentDate.value =
                        NepDate(
                                year = YEAR_RANGE.first + it / 12,
                                month = 1 + (it % 12),
                                dayOfMonth = 1
                        )
            }
}
