/*
 * Checks that MoneyParser.parseAmount returns cents plus a flag that marks an ambiguous read, for
 * both decimal marks. It also checks the exact set of currencies written with a decimal comma.
 */
package app.dates

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MoneyParserTest {
    private fun amount(raw: String, decimalComma: Boolean) = MoneyParser.parseAmount(raw, decimalComma)?.let { it.first to it.second }

    @Test
    fun parseAmountReadsTheDecimalMark() {
        assertEquals(123456L to false, amount("1.234,56", false))
        // With decimalComma true, the dot is a thousands mark: 1.500 is 1500.00, which is 150000
        // cents.
        assertEquals(150000L to false, amount("1.500", true))
        assertEquals(150L to true, amount("1.500", false)) // ambiguous: read as 1.5
        assertEquals(125000000L to false, amount("1.250.000", false))
        assertEquals(1250L to false, amount("12,5", false))
        assertNull(amount("1.234,5678", false)) // more than three decimals
        assertEquals(setOf("ARS", "BOB", "BRL", "CLP", "COP", "CRC", "CUP", "EUR", "PYG", "UYU", "VES"), MoneyParser.decimalCommaCurrencies)
    }
}
