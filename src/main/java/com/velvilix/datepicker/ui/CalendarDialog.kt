/*
 * Renders a modal date picker that converts an incoming LocalDate to a NepDate, lets the user
 * browse months in a horizontal pager or jump through a year picker, and reports a choice only
 * when OK is pressed. CalendarDialog owns three state holders: the working selection, the pager
 * position and the date whose month is on view. It hands these to helpers such as
 * CurrentPageCollector, YearPickerContent, MonthPageContent and ConfirmSelection, which read or
 * write them. Cancel and dismissal call only onDismissRequest, so the caller's date stays
 * unchanged. CalendarHeader echoes the working selection above the month view.
 */
package com.velvilix.datepicker.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import com.velvilix.datepicker.calendar.YEAR_RANGE
import com.velvilix.datepicker.date.NepDate
import com.velvilix.datepicker.date.fromADToBS
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import java.time.LocalDate

/**
 * selectedDate is used only if it lies within minDate..maxDate inclusive; otherwise the dialog
 * opens on minDate. The defaults span NepDate.MIN to NepDate.MAX in AD terms.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CalendarDialog(
    selectedDate: LocalDate,
    title: String = "Select date",
    dialogProperties: DialogProperties = DialogProperties(
        usePlatformDefaultWidth = false
    ),
    minDate: LocalDate = NepDate.MIN.adEquivalent,
    maxDate: LocalDate = NepDate.MAX.adEquivalent,
    onDismissRequest: () -> Unit,
    onDateChange: (LocalDate) -> Unit,
) {
    // This holder is shared by the header's toggle and the year picker, and decides whether the
    // year picker covers the month grid.
    val yearPickerShowing = remember { mutableStateOf(false) }

    Dialog(onDismissRequest = onDismissRequest, properties = dialogProperties) {

        Column(
            modifier = Modifier
                .padding(32.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(MaterialTheme.shapes.large)
                .background(MaterialTheme.colors.surface)
        ) {
            // remember has no keys, so this value is computed once. Later changes to selectedDate,
            // minDate or maxDate from the caller do not reset the working selection.
            val internalSelection = remember {
                mutableStateOf(
                    if (selectedDate >= minDate && selectedDate <= maxDate) fromADToBS(
                        selectedDate
                    )
                    else fromADToBS(minDate)
                )
            }

            // One pager page per month, counted from the start of YEAR_RANGE
            val pagerState = rememberPagerState(
                (internalSelection.value.year - YEAR_RANGE.first) * 12 + (internalSelection.value.month - 1)
            )
            // This holder starts at today's NepDate, not at the selection. CalendarViewHeader
            // renders it, and both CurrentPageCollector and YearPickerContent receive the mutable
            // holder.
            val currentDate = remember { mutableStateOf(NepDate.now()) }

            // The effect is keyed only on pagerState, so the collector restarts only if the pager
            // state object changes, not on every recomposition.
            LaunchedEffect(pagerState, block = CurrentPageCollector(pagerState, currentDate))

            CalendarHeader(title = title, selectedDate = internalSelection.value)
            CalendarViewHeader(
                viewDate = currentDate.value,
                yearPickerShowing = yearPickerShowing.value,
                pagerState = pagerState,
                toggleYearPicker = ToggleYearPicker(yearPickerShowing)
            )

            // A weight with fill = false lets this area take at most the space left after the
            // headers and buttons without stretching to fill it.
            Box(modifier = Modifier.weight(1f, fill = false)) {
                // Year Picker (Above Calendar)
                androidx.compose.animation.AnimatedVisibility(
                    visible = yearPickerShowing.value,
                    enter = slideInVertically(initialOffsetY = YearPickerEnterOffset),
                    exit = slideOutVertically(targetOffsetY = YearPickerExitOffset),
                    modifier = Modifier
                        .zIndex(0.7f)
                        .background(MaterialTheme.colors.surface)
                        .clipToBounds()

                ) {
                    // YearPickerContent returns a lambda that is run with the AnimatedVisibility
                    // scope as receiver. The wrapper's zIndex and surface background draw it over
                    // the month Column below it.
                    YearPickerContent(
                        pagerState = pagerState,
                        yearPickerShowing = yearPickerShowing,
                        currentDate = currentDate
                    )(this)
                }

                // The pager has YEAR_RANGE.count() * 12 pages, one per month, which matches the
                // initial page formula. For example, a selection in month 3 two years after
                // YEAR_RANGE.first opens on page 2 * 12 + 2 = 26. Each page receives its index
                // plus the shared selection, bounded by minDate and maxDate.
                Column() {
                    DayOfWeekHeader()

                    // Main Content (Calendar Pager)
                    HorizontalPager(
                        count = YEAR_RANGE.count() * 12,
                        state = pagerState,
                        verticalAlignment = Alignment.Top
                    ) { index ->
                        MonthPageContent(
                            minDate,
                            maxDate,
                            internalSelection = internalSelection
                        )(this, index)
                    }
                }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(onClick = onDismissRequest) {
                    Text("Cancel")
                }
                Spacer(Modifier.width(8.dp))
                // ConfirmSelection is built and invoked inside the click handler, so it reads
                // internalSelection as it is at the moment of the click.
                TextButton(onClick = {
                    ConfirmSelection(onDateChange, onDismissRequest, internalSelection)()
                }) {
                    Text("OK")
                }
            }
        }
    }
}

/**
 * CalendarHeader shows the title and the selected date formatted as "monthName day, year".
 */
@Composable
private fun CalendarHeader(
    title: String,
    selectedDate: NepDate,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 0.dp)) {
            Text(
                text = title,
                Modifier.paddingFromBaseline(top = 24.dp),
                style = TextStyle(fontSize = 12.sp, )
            )
            Box(modifier = Modifier
                .fillMaxWidth()
                .paddingFromBaseline(top = 0.dp)) {
                // setLocale is called on the same NepDate instance held in internalSelection, on
                // every recomposition, before monthName is read.
                val locale = LocalConfiguration.current.locale
                selectedDate.setLocale(locale)

                Text(
                    text = "${selectedDate.monthName} ${selectedDate.day}, ${selectedDate.year}",
                    Modifier.align(Alignment.CenterStart),
                    style = TextStyle(fontSize = 30.sp, fontWeight = FontWeight.W400)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * This preview uses today's date with empty callbacks; if today falls outside the NepDate range,
 * the dialog opens on minDate.
 */
@Composable
@Preview
fun Preview_MonthView() {
    Surface {
        CalendarDialog(
            selectedDate = LocalDate.now(),
            onDismissRequest = { }
        ) {

        }
    }
}
