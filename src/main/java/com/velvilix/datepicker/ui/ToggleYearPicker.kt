/*
 * Each call flips yearPickerShowing, so successive calls alternately show and hide the year
 * picker.
 */
package com.velvilix.datepicker.ui

import androidx.compose.runtime.MutableState

internal class ToggleYearPicker(private val yearPickerShowing: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        yearPickerShowing.value = !yearPickerShowing.value
    }
}
