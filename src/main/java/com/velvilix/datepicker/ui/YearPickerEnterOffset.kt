/*
 * Negates the given size, giving an offset one full length toward negative.
 */
package com.velvilix.datepicker.ui

internal object YearPickerEnterOffset : (Int) -> Int {
    override fun invoke(it: Int) = -it
}
