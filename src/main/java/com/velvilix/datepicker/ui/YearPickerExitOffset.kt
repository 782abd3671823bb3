/*
 * Uses the same negation as YearPickerEnterOffset, so entering and exiting share one offset.
 */
package com.velvilix.datepicker.ui

internal object YearPickerExitOffset : (Int) -> Int {
    override fun invoke(it: Int) = -it
}
