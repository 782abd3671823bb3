/*
 * Callback that reports the chosen date as a LocalDate and then asks for the dialog to close.
 */
package com.velvilix.datepicker.ui

import androidx.compose.runtime.MutableState
import com.velvilix.datepicker.date.NepDate
import java.time.LocalDate

internal class ConfirmSelection(
        private val onDateChange: (LocalDate) -> Unit,
        private val onDismissRequest: () -> Unit,
        private val internalSelection: MutableState<NepDate>
) : () -> Unit {
    override fun invoke() {
        // Converts the held NepDate to its adEquivalent before passing it on.
        onDateChange(internalSelection.value.adEquivalent)
        onDismissRequest()
    }
}
