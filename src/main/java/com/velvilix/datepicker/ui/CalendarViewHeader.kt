/*
 * Draws the header above a month pager, with a tappable month-and-year label on the left that
 * toggles a year picker and previous/next arrows on the right that animate the pager by one page.
 * The caller owns the PagerState and the picker-visibility flag. This composable reads the pager's
 * current page and count, asks the pager to scroll, and reports label taps through
 * toggleYearPicker. The label text comes from viewDate after its locale is set from the device
 * configuration.
 */
package com.velvilix.datepicker.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvilix.datepicker.date.NepDate
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

/**
 * Needs the accompanist pager opt-in because it takes a PagerState and calls its scroll API.
 */
@ExperimentalPagerApi
@Composable
internal fun CalendarViewHeader(
    viewDate: NepDate,
    yearPickerShowing: Boolean,
    pagerState: PagerState,
    toggleYearPicker: () -> Unit,
) {
    // Read from the current Configuration, so a locale change recomposes this header with the new
    // locale.
    val locale = LocalConfiguration.current.locale
    // Runs on every recomposition before monthName is read, so the label always uses the locale
    // just read.
    viewDate.setLocale(locale);
    // The scope is tied to this composable, so scroll animations it launches are cancelled when
    // the header leaves composition. It is needed because animateScrollToPage suspends and cannot
    // run directly in a click handler.
    val coroutineScope = rememberCoroutineScope()
    // Keyed on yearPickerShowing, so the icon is re-chosen only when the flag flips. It shows an
    // up arrow while the picker is open and a down arrow while it is closed.
    val yearDropDownIcon : ImageVector = remember (yearPickerShowing) {
        if (yearPickerShowing) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown
    }
    Box(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp).fillMaxWidth(),

    ) {
        // Clip comes before clickable so the ripple is circular. The two padding calls add up to
        // 6dp start, 4dp end and 8dp top and bottom inside the touch area.
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .align(Alignment.CenterStart)
                .clickable(onClick = toggleYearPicker)
                .padding(start = 6.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                .padding(vertical = 8.dp, horizontal = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "${viewDate.monthName} ${viewDate.year}",
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W600),
                modifier = Modifier.paddingFromBaseline(top = 16.dp).padding(start = 2.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The icon sits inside the clickable row, so tapping the arrow toggles the picker just
            // like tapping the text.
            Icon(
                imageVector = yearDropDownIcon,
                contentDescription = "Year Selector",
                modifier = Modifier.size(24.dp)
            )
        }
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowLeft,
                contentDescription = "Previous Month",
                modifier = Modifier
                    .clip(
                        CircleShape
                    )
                    .size(40.dp).clickable {
                        // currentPage is read when the coroutine runs, so each tap moves one page
                        // from the page current at that moment.
                        coroutineScope.launch {
                            // On page 0 a tap does nothing instead of asking for page -1.
                            if(pagerState.currentPage - 1 >= 0){
                                pagerState.animateScrollToPage(pagerState.currentPage - 1)
                            }
                        }

                    }
                    .padding(8.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = "Next Month",
                modifier = Modifier
                    .clip(
                        CircleShape
                    )
                    .size(40.dp)
                    .size(24.dp).clickable {
                        coroutineScope.launch {
                            // The last valid index is pageCount - 1, so with 12 pages a tap on
                            // page 11 is ignored.
                            if(pagerState.currentPage + 1 < pagerState.pageCount){
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }

                    }
                    .padding(8.dp)
            )
        }

    }
}
