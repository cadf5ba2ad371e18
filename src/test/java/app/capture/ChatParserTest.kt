/*
 * Checks that ChatParser turns a chat export into messages and takes the chat name from the
 * export's file name.
 */
package app.capture

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneId

class ChatParserTest {
    /**
     * Epoch millis for the given time on the log's day, in the default zone.
     */
    private fun millis(h: Int, mi: Int) = LocalDateTime.of(2024, 3, 12, h, mi).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun exportLinesBecomeMessages() {
        // System notices, member changes and the missed call are dropped, and the untimed line
        // joins the message above it with a space. Media placeholders become empty bodies flagged
        // as media, and both 12-hour forms map to 21:xx.
        val log = """
            12/03/24, 10:00 - Los mensajes y las llamadas están cifrados de extremo a extremo.
            12/03/24, 10:01 - Ana añadió a Luis
            12/03/24, 10:02 - Ana: Hola, left the keys
            and added the invoice
            12/03/24, 10:03 - Luis: <Multimedia omitido>
            [12/03/24, 10:05:00] Ana: ‎Missed voice call
            ‎[12/03/24, 9:06:00 p. m.] Luis: ‎imagen omitida
            12/03/24, 9:08 PM - Ana: voy
            12/03/24, 22:07 - Ana: listo
        """.trimIndent()
        assertEquals(
            listOf(
                ExportedMessage(millis(10, 2), "Ana", "Hola, left the keys and added the invoice", false),
                ExportedMessage(millis(10, 3), "Luis", "", true),
                ExportedMessage(millis(21, 6), "Luis", "", true),
                ExportedMessage(millis(21, 8), "Ana", "voy", false),
                ExportedMessage(millis(22, 7), "Ana", "listo", false),
            ),
            ChatParser.parseMessages(log),
        )
        // The name is what follows con, without the extension.
        assertEquals("Ana", ChatParser.extractChatName("Chat de WhatsApp con Ana.txt"))
    }
}
