/*
 * Builds the same three-column table in memory as CSV, XLSX, XLS, DOCX and PDF. It checks that
 * TableImporter.extractTables gives back the same first table from each format. The header row
 * must become a mapping from sku, name and stock to column indexes 0, 1 and 2, and only the two
 * data rows may remain. The XLSX and DOCX archives each hold a single XML part.
 */
package app.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import jxl.Workbook
import jxl.write.Label
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class TableImporterTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A header plus two rows; every builder below writes these cells.
     */
    private val table = listOf(listOf("Código", "Nombre", "Existencia"), listOf("A1", "Tornillo", "10"), listOf("B2", "Tuerca", "4"))

    /**
     * Writes each name and XML pair as an entry of an in-memory zip. Closing the stream finishes
     * the archive before its bytes are taken.
     */
    private fun zip(vararg entries: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> entries.forEach { (name, xml) -> z.putNextEntry(ZipEntry(name)); z.write(xml.toByteArray()) } }
    }.toByteArray()

    /**
     * Cells are inline strings, with references such as A1 or C3 built from the column letter and
     * the 1-based row.
     */
    private fun xlsx() = zip("xl/worksheets/sheet1.xml" to "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>" +
        table.mapIndexed { r, row -> "<row>" + row.mapIndexed { c, v -> "<c r=\"${'A' + c}${r + 1}\" t=\"inlineStr\"><is><t>$v</t></is></c>" }.joinToString("") + "</row>" }.joinToString("") +
        "</sheetData></worksheet>")

    // Word splits a cell's text into runs ("1" + "0"); a document without a table holds one paragraph a row.
    private fun docx() = zip("word/document.xml" to "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:tbl>" +
        table.joinToString("") { row -> "<w:tr>" + row.joinToString("") { "<w:tc><w:p><w:r><w:t>${it.take(1)}</w:t></w:r><w:r><w:t>${it.drop(1)}</w:t></w:r></w:p></w:tc>" } + "</w:tr>" } +
        "</w:tbl></w:body></w:document>")

    /**
     * A row's cells are runs in one paragraph, separated by tab runs.
     */
    private fun docxLines() = zip("word/document.xml" to "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>" +
        table.joinToString("") { row -> "<w:p>" + row.joinToString("<w:r><w:tab/></w:r>") { "<w:r><w:t>$it</w:t></w:r>" } + "</w:p>" } + "</w:body></w:document>")

    /**
     * JExcelApi's Label takes the column before the row.
     */
    private fun xls() = ByteArrayOutputStream().also { out ->
        val book = Workbook.createWorkbook(out)
        val sheet = book.createSheet("Hoja", 0)
        table.forEachIndexed { r, row -> row.forEachIndexed { c, v -> sheet.addCell(Label(c, r, v)) } }
        book.write(); book.close()
    }.toByteArray()

    private fun pdf() = ByteArrayOutputStream().also { out ->
        PDFBoxResourceLoader.init(app)
        PDDocument().use { doc ->
            val page = PDPage().also { doc.addPage(it) }
            // Each cell is its own text object at x = 50 + 120 × column and y = 700 − 20 × row, so
            // the last row's 4 sits at (290, 660).
            PDPageContentStream(doc, page).use { s ->
                table.forEachIndexed { r, row -> row.forEachIndexed { c, v ->
                    s.beginText(); s.setFont(PDType1Font.HELVETICA, 10f); s.newLineAtOffset(50f + 120f * c, 700f - 20f * r); s.showText(v); s.endText()
                } }
            }
            doc.save(out)
        }
    }.toByteArray()

    private fun assertTables(files: Map<String, ByteArray>) {
        for ((name, bytes) in files) {
            // Only the first extracted table is checked. The file name serves as the assertion
            // message, so a failure names its format.
            val t = TableImporter.extractTables(app, name, bytes).getJSONArray("tables").getJSONObject(0)
            assertEquals(name, "{\"sku\":0,\"name\":1,\"stock\":2}", t.getJSONObject("mapping").toString())
            assertEquals(name, "[[\"A1\",\"Tornillo\",\"10\"],[\"B2\",\"Tuerca\",\"4\"]]", t.getJSONArray("rows").toString())
        }
    }

    @Test
    fun eachFormatGivesItsTableWithHeaderMapping() = assertTables(mapOf(
        "stock.csv" to table.joinToString("\n") { it.joinToString(";") }.toByteArray(),
        "stock.xlsx" to xlsx(), "stock.xls" to xls(), "stock.docx" to docx(), "lines.docx" to docxLines()
    ))

    // PdfBox reads its fonts from the AAR's assets, which the build must merge into resources.ap_.
    @Test
    fun textPdfGivesItsTable() {
        assertTables(mapOf("stock.pdf" to pdf()))
    }
}
