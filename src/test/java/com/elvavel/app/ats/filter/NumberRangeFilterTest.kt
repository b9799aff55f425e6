/*
 * Tests that an EditText carrying NumberRangeFilter keeps typed digits only while the whole text
 * stays a number within the bounds.
 */
package com.elvavel.app.ats.filter

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.elvavel.app.AppTestRunner

@RunWith(AppTestRunner::class)
class NumberRangeFilterTest {

    /**
     * The field carries only this filter, so any dropped input comes from it alone.
     */
    private fun field(min: String, max: String) = EditText(ApplicationProvider.getApplicationContext()).apply {
        filters = arrayOf(NumberRangeFilter(min, max))
    }

    @Test
    fun keepsTypingInsideTheRangeAndDropsWhatLeavesIt() {
        val years = field("0", "40")
        years.append("1")
        years.append("2")
        years.append("5")   // 125 is past 40: dropped
        assertEquals("12", years.text.toString())
    }

    @Test
    fun takesBoundsInEitherOrderAndRefusesWhatIsNoNumber() {
        // Bounds given high-first still mean 1..10: "7" lies inside, while "7x" is no number and
        // is refused.
        val score = field("10", "1")
        score.append("7")
        score.append("x")
        assertEquals("7", score.text.toString())
    }
}
