/*
 * Checks that currency formatting follows each code's decimal mark and falls back for an unknown
 * code. Also checks the catalog's countries for USD and its currency count.
 */
package app.time

import org.junit.Assert.assertEquals
import org.junit.Test

class CurrencyFormatterTest {
    @Test
    fun formatUsesTheCurrencysDecimalMark() {
        assertEquals("$1.234,56", CurrencyFormatter.format(123456, "ARS"))
        assertEquals("US$1,234.56", CurrencyFormatter.format(123456, "USD"))
        assertEquals("$1,234.56", CurrencyFormatter.format(123456, "XYZ"))
        val usd = CountryCatalog.currencyInfos().single { it.code == "USD" }
        assertEquals(listOf("Ecuador", "El Salvador", "Puerto Rico"), usd.countries)
        assertEquals(23, CountryCatalog.currencyInfos().size)
    }
}
