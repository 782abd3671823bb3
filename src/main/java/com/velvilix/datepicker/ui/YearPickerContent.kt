/*
 * Fills the animated year-picker area by handing YearPicker the month currently shown and the
 * shared pager state.
 */
package com.velvilix.datepicker.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.velvilix.datepicker.date.NepDate
import com.google.accompanist.pager.PagerState

internal class YearPickerContent(
        private val pagerState: PagerState,
        private val yearPickerShowing: MutableState<Boolean>,
        private val currentDate: MutableState<NepDate>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val nepDate = currentDate.value
        // Only sets the flag to false, unlike ToggleYearPicker, so repeated calls keep the picker
        // hidden.
        val onDismiss: () -> Unit = remember(yearPickerShowing) { { yearPickerShowing.value = false } }
        YearPicker(nepDate, pagerState, onDismiss)
    }
}
