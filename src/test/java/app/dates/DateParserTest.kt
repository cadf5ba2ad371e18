/*
 * Checks DateParser against one fixed reference time, Tuesday 18 March 2025 at 10:00 in the system
 * zone. Weekdays, tomorrow, clock times, day-month forms and "en 2 semanas" therefore resolve to
 * exact instants. When no hour is given, the expected result falls at 09:00.
 */
package app.dates

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneId

class DateParserTest {
    private fun millis(y: Int, mo: Int, d: Int, h: Int, mi: Int = 0) =
        LocalDateTime.of(y, mo, d, h, mi).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private val now = millis(2025, 3, 18, 10) // Tuesday 18 March 2025, 10:00

    /**
     * Gives null when the parser finds no date, as "sin fecha" shows.
     */
    private fun due(text: String) = DateParser.parse(text, now)?.epochMillis

    @Test
    fun datesAreReadRelativeToTheReferenceTime() {
        assertEquals(millis(2025, 3, 21, 9), due("el viernes"))
        assertEquals(millis(2025, 3, 19, 15), due("mañana a las 3"))
        assertEquals(millis(2025, 3, 18, 11), due("a las 11 de la mañana")) // not tomorrow
        // 08:00 is already past at 10:00, so it rolls to the next day. 11:00 on the line above is
        // still ahead and stays today.
        assertEquals(millis(2025, 3, 19, 8), due("a las 8")) // past today: tomorrow
        assertEquals(millis(2025, 3, 18, 20), due("a las 8 p.m. en la oficina"))
        assertEquals(millis(2025, 3, 19, 17), due("mañana 5 p.m."))
        assertEquals(millis(2026, 3, 5, 9), due("5 de marzo")) // past this year: next year
        assertEquals(millis(2025, 4, 5, 9), due("05/04/25"))
        // Two weeks after 18 March is 1 April.
        assertEquals(millis(2025, 4, 1, 9), due("en 2 semanas"))
        assertEquals(millis(2025, 3, 31, 9), due("vence el 31"))
        assertEquals(millis(2025, 3, 25, 9), due("pagar 25"))
        assertNull(due("sin fecha"))
    }

    @Test
    fun anAmountAfterPagoIsNoDayOfTheMonth() {
        // the 20th (Thursday) would come before Friday
        assertEquals(millis(2025, 3, 21, 9), due("te pago 20 dolares el viernes"))
        // "15 mil" after "pago" is likewise an amount, so Friday the 21st wins over the 15th.
        assertEquals(millis(2025, 3, 21, 9), due("te pago 15 mil el viernes"))
    }
}
