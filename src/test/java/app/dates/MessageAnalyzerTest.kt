package app.dates

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneId

class MessageAnalyzerTest {
    private val now = millis(2025, 3, 18, 10, 0) // a Tuesday

    private fun millis(y: Int, mo: Int, d: Int, h: Int, mi: Int) =
        LocalDateTime.of(y, mo, d, h, mi).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun promiseToPayGivesAmountCurrencyAndDueDate() {
        val insight = MessageAnalyzer.analyze("Te pago 150 dólares el viernes", now, "MXN", "Ana").single()
        assertEquals(MessageInsight("COLLECTION", "Te pago 150 dólares el viernes", 15000L, "USD", millis(2025, 3, 21, 9, 0), "Ana", 0.95), insight)
    }

    @Test
    fun moneyTakesTheNamedCurrencyItsDecimalMarkAndMultipliers() {
        fun money(text: String) = MessageAnalyzer.analyze(text, now, "COP").first().let { it.amountCents to it.currency }
        assertEquals(2_000_000L to "MXN", money("te debo 20 mil pesos mexicanos"))
        assertEquals(150_050L to "PEN", money("te deposito s/ 1.500,50"))
        // no currency named: the default one, with its decimal comma (COP writes 2.500 for 2500)
        assertEquals(250_000L to "COP", money("saldo 2.500"))
        // a day or a time is no amount
        assertEquals(30_000L to "PEN", money("te pago el 15 a las 10, son 300 soles"))
        assertEquals(null to null, money("te pago el 15"))
        // of several amounts the named currency wins, then the larger
        assertEquals(5_000L to "USD", money("deuda: 900 y 50 dolares"))
    }

    @Test
    fun intentsNeedAStrongPhraseAndLongerPhrasesWin() {
        assertTrue(MessageAnalyzer.analyze("ok", now, "USD").isEmpty())
        // "envio" (DELIVERY) inside "te envio" (COMMITMENT) counts only as the commitment
        assertEquals(listOf("COMMITMENT"), MessageAnalyzer.analyze("te envio la foto", now, "USD").map { it.type })
        val both = MessageAnalyzer.analyze("Reclamo: no me llegó el paquete", now, "USD")
        assertEquals(listOf("COMPLAINT" to 0.95, "DELIVERY" to 0.6), both.map { it.type to it.confidence })
        assertNull(both[0].amountCents)
    }
}
