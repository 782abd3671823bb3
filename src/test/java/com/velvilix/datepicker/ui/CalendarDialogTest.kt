/*
 * Drives CalendarDialog under Robolectric through the Compose test rule, checking the title, the
 * BS headers, the month arrows, the year picker, the OK and Cancel callbacks, tap selection within
 * min and max, and the grid alignment. Each test calls show once. The callbacks append to reported
 * and count into dismissed, so the assertions read those two fields.
 */
package com.velvilix.datepicker.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.velvilix.datepicker.date.NepDate
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarDialogTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val reported = mutableListOf<LocalDate>()
    private var dismissed = 0

    /**
     * The default selection 2026-12-16 is BS Poush 1, 2083, as NepDateTest checks, and the default
     * bounds cover the whole BS range.
     */
    private fun show(
        selectedDate: LocalDate = LocalDate.of(2026, 12, 16),
        minDate: LocalDate = NepDate.MIN.adEquivalent,
        maxDate: LocalDate = NepDate.MAX.adEquivalent,
    ) = compose.setContent {
        CalendarDialog(
            selectedDate = selectedDate,
            minDate = minDate,
            maxDate = maxDate,
            onDismissRequest = { dismissed++ },
            onDateChange = { reported += it }
        )
    }

    /**
     * onNodeWithText fails when no node or more than one node matches, so every text clicked here
     * must appear exactly once on screen.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    @Test
    fun opensWithTitleAndSelectionInBS() {
        show()
        compose.onNodeWithText("Select date").assertIsDisplayed()
        compose.onNodeWithText("Poush 1, 2083").assertIsDisplayed()
        compose.onNodeWithText("Poush 2083").assertIsDisplayed()
    }

    @Test
    fun monthArrowsMoveOnePageAndStopAtTheFirst() {
        // Opening on MIN puts the dialog on the first page, so the first Previous Month tap has
        // nowhere to go and the header stays on Baisakh 2000.
        show(selectedDate = NepDate.MIN.adEquivalent)
        compose.onNodeWithContentDescription("Previous Month").performClick()
        compose.onNodeWithText("Baisakh 2000").assertIsDisplayed()
        compose.onNodeWithContentDescription("Next Month").performClick()
        compose.onNodeWithText("Jestha 2000").assertIsDisplayed()
        compose.onNodeWithContentDescription("Previous Month").performClick()
        compose.onNodeWithText("Baisakh 2000").assertIsDisplayed()
    }

    @Test
    fun yearPickerOpensOnTheShownYearAndMovesToThePickedOne() {
        show()
        // Tapping the month header opens the year list, which shows the current year.
        click("Poush 2083")
        compose.onNodeWithText("2083").assertIsDisplayed()
        click("2085")
        compose.onNodeWithText("Poush 2085").assertIsDisplayed()
        // Picking a year closes the list, so no node with just "2085" remains.
        compose.onNodeWithText("2085").assertDoesNotExist()
        // with the picker open, the arrows cross into the next year, and the old year still moves
        click("Poush 2085")
        // Four steps from Poush (month 9) go through Magh, Falgun and Chaitra to Baisakh 2086.
        // Picking 2085 then keeps Baisakh and changes only the year.
        repeat(4) { compose.onNodeWithContentDescription("Next Month").performClick() }
        click("2085")
        compose.onNodeWithText("Baisakh 2085").assertIsDisplayed()
    }

    @Test
    fun okReportsTheSelectionAndCancelOnlyDismisses() {
        show()
        // OK both reports the selection and dismisses the dialog.
        click("OK")
        assertEquals(listOf(LocalDate.of(2026, 12, 16)), reported)
        assertEquals(1, dismissed)
        // The content stays on screen after OK, so Cancel can still be tapped; it only adds to
        // dismissed.
        click("Cancel")
        assertEquals(1, reported.size)
        assertEquals(2, dismissed)
    }

    @Test
    fun tappedDayBecomesTheSelection() {
        show()
        // Poush 5 is four days after Poush 1, so the date reported after OK is 2026-12-16 plus 4,
        // which is 2026-12-20.
        click("5")
        compose.onNodeWithText("Poush 5, 2083").assertIsDisplayed()
        click("OK")
        assertEquals(listOf(LocalDate.of(2026, 12, 20)), reported)
    }

    @Test
    fun daysOutsideMinAndMaxIgnoreTaps() {
        // Poush 1 to 3, 2083; the selectedDate before them opens on the first
        show(LocalDate.of(2026, 12, 10), LocalDate.of(2026, 12, 16), LocalDate.of(2026, 12, 18))
        compose.onNodeWithText("Poush 1, 2083").assertIsDisplayed()
        // Day 10 lies outside Poush 1 to 3, so its cell is disabled and the selection does not
        // change.
        click("10")
        compose.onNodeWithText("Poush 1, 2083").assertIsDisplayed()
        click("3")
        compose.onNodeWithText("Poush 3, 2083").assertIsDisplayed()
    }

    @Test
    fun firstDayOfMonthSitsUnderItsWeekday() {
        show() // BS 2083-09-01 is Wednesday 2026-12-16
        // Both bounds are taken unclipped within the root, so the two centres can be compared
        // directly in the same coordinates.
        val day = compose.onNodeWithText("1").getUnclippedBoundsInRoot()
        val wednesday = compose.onNodeWithText("W").getUnclippedBoundsInRoot()
        assertEquals((wednesday.left + wednesday.right) / 2, (day.left + day.right) / 2)
    }
}
