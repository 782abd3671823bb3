/*
 * Shows every year of YEAR_RANGE in a three-column scrolling grid, opened at the year of viewDate,
 * and lets the user pick one. Tapping another year moves the month pager by twelve pages per year
 * of difference and then closes the picker. Tapping the year already shown only closes it.
 * YearPickerItem draws each cell as a rounded pill, filled with the primary color when selected.
 */
package com.velvilix.datepicker.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvilix.datepicker.calendar.YEAR_RANGE
import com.velvilix.datepicker.date.NepDate
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun YearPicker(
    viewDate: NepDate,
    pagerState: PagerState,
    onDismissYearPicker: () -> Unit
) {
    // The start index is the year's offset from the range start, so the grid opens on the current
    // year; for example, a range starting at 2000 and a year of 2079 give index 79.
    val gridState = rememberLazyGridState(
        initialFirstVisibleItemIndex = viewDate.year - YEAR_RANGE.first,
        initialFirstVisibleItemScrollOffset = 0
    )
    // scrollToPage suspends, so clicks need a coroutine scope tied to this composable.
    val scope = rememberCoroutineScope()
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        state = gridState
    ) {
        itemsIndexed(YEAR_RANGE.toList()) { idx: Int, year: Int ->
            val selected = remember(viewDate.year) { year == viewDate.year }
            YearPickerItem(
                year = year,
                selected = selected,
                onClick = {
                    if (!selected) {
                        // For example, from page 100, moving from 2079 to 2081 gives page 100 + 2
                        // * 12 = 124, which keeps the same month.
                        scope.launch {
                            // one pager page per month, so move by 12 pages per year
                            pagerState.scrollToPage(pagerState.currentPage + (year - viewDate.year) * 12)
                        }
                    }
                    onDismissYearPicker()
                }
            )
        }
    }
}

@Composable
internal fun YearPickerItem(
    year: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        // Padding inside the 88x52 size leaves a 72x36 pill, and clipping first makes the fill and
        // the click ripple follow the circle shape.
        Box(
            modifier = Modifier
                .size(width = 88.dp, height = 52.dp)
                .padding(8.dp)
                .clip(CircleShape)
                .background(if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.surface)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The text color is chosen to contrast with the background picked above.
            Text(
                text = year.toString(),
                color = if (selected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface,
                fontSize = 18.sp
            )
        }
    }
}
