/*
 * Turns an uploaded spreadsheet, CSV, Word or PDF file into a JSON object of tables, each with
 * headers, data rows and a column mapping. extractTables picks a parser by file extension; every
 * parser returns a list of tables, each a list of rows of cell strings. For XLSX and DOCX,
 * unzipXmlEntries unpacks the archive and parseXml builds DOM trees that the format parsers walk.
 * For PDF, tokens are taken from each page's text, or from OCR when a page has none, and
 * groupIntoLines turns them into rows and columns. Size, row, column, page and entry limits are
 * checked along the way and raise IllegalArgumentException.
 */
package app.common

import android.app.Application
import app.business.ImportSupport
import app.business.NoExternalEntityResolver
import app.business.TableConfig
import app.business.TableToken
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import jxl.Sheet
import jxl.Workbook
import org.json.JSONArray
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.SAXException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipInputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlin.math.abs
import kotlin.math.max

object TableImporter {

    @JvmStatic
    @Throws(Exception::class)
    fun extractTables(application: Application?, filename: String, bytes: ByteArray): JSONObject {
        // The size limit is checked on the raw bytes, before any decoding or unzipping.
        if (bytes.size > 5_000_000) {
            throw IllegalArgumentException("El archivo supera 5 MB")
        }

        // With no dot the whole name becomes the extension, so "datos" yields "datos" and falls to
        // the unsupported-format error.
        val ext = filename.substringAfterLast('.', filename).lowercase()
        val tables = when (ext) {
            "csv", "tsv", "txt", "cvs" -> listOf(ImportSupport.parseCsv(decodeText(bytes)))
            "xlsx" -> parseXlsx(bytes)
            "xls" -> parseXls(bytes)
            "docx" -> parseDocx(bytes)
            "pdf" -> parsePdf(application, bytes)
            else -> throw IllegalStateException("Formato no compatible. Usa XLSX, XLS, CSV, PDF con texto o Word DOCX")
        }

        val result = JSONArray()
        // idx counts every parsed table, including ones skipped below, so if table 1 is empty the
        // next is still labelled "Tabla / hoja 2".
        tables.forEachIndexed { idx, rows ->
            val cleaned = rows.filter { row -> row.any { it.isNotBlank() } }
            if (cleaned.isEmpty()) return@forEachIndexed
            // The check runs after blank rows are removed, so up to 5001 non-blank rows pass.
            if (cleaned.size > 5001) {
                throw IllegalArgumentException("Máximo 5.000 filas por tabla")
            }
            // Header row: the one among the first 30 rows that maps the most columns
            val headerRow = cleaned.take(30).indices.maxByOrNull { i -> ImportSupport.mapHeaders(cleaned[i]).size } ?: 0
            // Headers span the widest row, but data rows are not padded, so JSON rows may be
            // shorter than the header list.
            val width = cleaned.maxOfOrNull { it.size } ?: 0
            if (width > 100) throw IllegalArgumentException("Máximo 100 columnas")
            val headers = (0 until width).map { i ->
                cleaned[headerRow].getOrNull(i).orEmpty()
                    .ifBlank { "Columna ${i + 1}" }
            }
            val dataRows = cleaned.drop(headerRow + 1)
            if (dataRows.isEmpty()) return@forEachIndexed
            result.put(
                JSONObject()
                    .put("label", "Tabla / hoja ${idx + 1}")
                    .put("headers", JSONArray(headers))
                    .put("rows", JSONArray(dataRows.map { JSONArray(it) }))
                    .put("mapping", JSONObject(ImportSupport.mapHeaders(headers)))
            )
        }
        if (result.length() <= 0) {
            throw IllegalArgumentException("No se encontraron filas. Revisa la estructura del archivo")
        }
        return JSONObject()
            .put("tables", result)
            .put("filename", filename)
            .put(
                "notice",
                "Revisa las columnas y los valores antes de confirmar. " +
                "PDF y Word pueden necesitar ajustes de tabla."
            )
    }

    @JvmStatic
    fun decodeText(bytes: ByteArray): String {
        // A UTF-16 byte-order mark selects that encoding; the decoded BOM character is then
        // stripped from the text.
        if (bytes.size >= 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xFE.toByte()) {
            return String(bytes, Charsets.UTF_16LE).removePrefix("\uFEFF")
        }
        if (bytes.size >= 2 && bytes[0] == 0xFE.toByte() && bytes[1] == 0xFF.toByte()) {
            return String(bytes, Charsets.UTF_16BE).removePrefix("\uFEFF")
        }
        val utf8 = String(bytes, Charsets.UTF_8)
        // Any replacement character, whether from invalid bytes or present in the source, makes
        // the text be decoded again as windows-1252.
        val badUtf8 = utf8.any { it == '\uFFFD' }
        return if (badUtf8) String(bytes, Charset.forName("windows-1252")) else utf8
    }

    private fun parseXlsx(bytes: ByteArray): List<List<List<String>>> {
        val entries = unzipXmlEntries(bytes)
        // Each shared-string item becomes one string from its full textContent, so formatted runs
        // inside an item are concatenated; a workbook without the part gets an empty list.
        val shared = entries["xl/sharedStrings.xml"]?.let { xml ->
            val doc = parseXml(xml)
            val nodes = doc.getElementsByTagNameNS("*", "si")
            (0 until nodes.length).map { nodes.item(it).textContent.orEmpty() }
        }.orEmpty()

        // Sheets are ordered by the number in their entry name, so sheet10 follows sheet9.
        val sheetFiles = entries.filterKeys { it.matches(Regex("xl/worksheets/sheet[0-9]+\\.xml")) }
            .toSortedMap(compareBy { it.filter(Char::isDigit).toInt() })
        return sheetFiles.values.map { xml ->
            val doc = parseXml(xml)
            val rowNodes = doc.getElementsByTagNameNS("*", "row")
            if (rowNodes.length > 5001) {
                throw IllegalArgumentException("Máximo 5.000 filas")
            }
            (0 until rowNodes.length).map { r ->
                val rowEl = rowNodes.item(r) as Element
                val cellNodes = rowEl.getElementsByTagNameNS("*", "c")
                val map = mutableMapOf<Int, String>()
                for (c in 0 until cellNodes.length) {
                    val cell = cellNodes.item(c) as Element
                    // Only the column letters of a reference such as "AB12" are kept; a cell
                    // without an r attribute gives "" and so index -1, which is rejected below.
                    val ref = cell.getAttribute("r").takeWhile { it.isLetter() }
                    val col = columnIndex(ref)
                    if (col < 0 || col >= 100) throw IllegalArgumentException("Máximo 100 columnas")
                    val type = cell.getAttribute("t")
                    val value = when (type) {
                        "s" -> {
                            // An absent or non-numeric index becomes -1 and getOrElse turns it
                            // into an empty string.
                            val idx = cell.getElementsByTagNameNS("*", "v").item(0)?.textContent?.toIntOrNull() ?: -1
                            shared.getOrElse(idx) { "" }
                        }
                        "inlineStr" -> cell.getElementsByTagNameNS("*", "is").item(0)?.textContent.orEmpty()
                        else -> cell.getElementsByTagNameNS("*", "v").item(0)?.textContent.orEmpty()
                    }
                    map[col] = value
                }
                // Cells are placed by their column letter, so a row with only A and C becomes
                // ["a", "", "c"]; a row with no cells becomes empty.
                val width = (map.keys.maxOrNull() ?: -1) + 1
                (0 until width).map { map[it] ?: "" }
            }
        }
    }

    private fun parseXls(bytes: ByteArray): List<List<List<String>>> {
        val workbook = Workbook.getWorkbook(ByteArrayInputStream(bytes))
        return try {
            workbook.sheets.map { item ->
                val sheet = item
                if (sheet.rowCount > 5001) {
                    throw IllegalArgumentException("Hoja demasiado grande")
                }
                if (sheet.columnCount > 100) {
                    throw IllegalArgumentException("Hoja demasiado grande")
                }
                (0 until sheet.rowCount).map { r ->
                    (0 until sheet.columnCount).map { c ->
                        // A position without a cell yields an empty cell, so every position has
                        // contents.
                        val cell = sheet.getCell(c, r)
                        cell.contents
                    }
                }
            }
        } finally {
            // Runs whether mapping succeeds or throws, dropping the workbook's raw data and,
            // unless disabled in settings, requesting a collection.
            workbook.close()
        }
    }

    private fun parseDocx(bytes: ByteArray): List<List<List<String>>> {
        val entries = unzipXmlEntries(bytes)
        val doc = parseXml(entries["word/document.xml"] ?: throw IllegalStateException("Word sin contenido"))
        val tables = mutableListOf<List<List<String>>>()
        // A paragraph's text runs are joined as they stand, since Word splits words and numbers
        // into several runs; a tab inside a run becomes a tab character.
        fun paragraphText(p: Element): String {
            val nodes = p.getElementsByTagNameNS("*", "*")
            return (0 until nodes.length).joinToString("") { i ->
                val node = nodes.item(i)
                when (node.localName) {
                    "t" -> node.textContent.orEmpty()
                    "tab" -> if (node.parentNode?.localName == "r") "\t" else ""
                    else -> ""
                }
            }
        }
        val tblNodes = doc.getElementsByTagNameNS("*", "tbl")
        for (t in 0 until tblNodes.length) {
            val tbl = tblNodes.item(t) as Element
            // Rows and cells are collected with descendant lookups; each cell's paragraphs are
            // joined with single spaces.
            val rowNodes = tbl.getElementsByTagNameNS("*", "tr")
            val rows = (0 until rowNodes.length).map { r ->
                val tr = rowNodes.item(r) as Element
                val cellNodes = tr.getElementsByTagNameNS("*", "tc")
                (0 until cellNodes.length).map { c ->
                    val tc = cellNodes.item(c) as Element
                    val paragraphs = tc.getElementsByTagNameNS("*", "p")
                    (0 until paragraphs.length).joinToString(" ") { paragraphText(paragraphs.item(it) as Element) }
                }
            }
            tables.add(rows)
        }
        // Without any table element, the document's paragraphs become lines, and the non-blank
        // ones are read as a fallback.
        if (tables.isEmpty()) {
            val paragraphs = doc.getElementsByTagNameNS("*", "p")
            val text = (0 until paragraphs.length).joinToString("\n") { paragraphText(paragraphs.item(it) as Element) }
            val lines = text.lines().filter { it.isNotBlank() }
            // A tab or semicolon on any line sends the whole text through the CSV parser.
            val hasTab = lines.any { it.contains('\t') || it.contains(';') }
            val rows = if (hasTab) {
                ImportSupport.parseCsv(lines.joinToString("\n"))
            } else {
                // Otherwise a line splits on runs of two or more spaces or on a pipe, so "Fecha
                // Importe | Nota" gives ["Fecha", "Importe", "Nota"].
                lines.map { line ->
                    line.trim().split(Regex("\\s{2,}|\\s*\\|\\s*"))
                }
            }
            tables.add(rows)
        }
        return tables
    }

    private fun parsePdf(application: Application?, bytes: ByteArray): List<List<List<String>>> {
        // A null application fails here, since OCR and PDF assets need a context.
        requireNotNull(application)
        // Set before parsing so the PDF code can load its bundled resources from the app's assets.
        PDFBoxResourceLoader.init(application.applicationContext)
        val doc = PDDocument.load(bytes)
        // use closes the document after all pages are read, also when a limit or OCR error is
        // thrown.
        val text = doc.use {
            if (pageCount(doc) > 50) {
                throw IllegalArgumentException("Máximo 50 páginas por archivo")
            }
            val all = ArrayList<List<String>>()
            val pages = pageCount(doc)
            var ocrAttempts = 0
            // Pages are handled one at a time by limiting the stripper to a single page, so each
            // page's tokens are grouped separately.
            for (page in 1..pages) {
                val tokens = ArrayList<TableToken>()
                val stripper = TableConfig(tokens)
                stripper.sortByPosition = true
                stripper.startPage = page
                stripper.endPage = page
                stripper.getText(doc)
                // A page without extractable text is treated as a scan and read by OCR
                if (tokens.isEmpty()) {
                    // Only pages with no text tokens count toward the OCR limit; the thirteenth
                    // such page aborts the import.
                    ocrAttempts++
                    if (ocrAttempts > 12) {
                        throw IllegalArgumentException(
                            "Máximo 12 páginas escaneadas por importación; divide el PDF"
                        )
                    }
                    // OCR receives the original bytes and a zero-based page index, while the loop
                    // counts from 1.
                    tokens.addAll(PdfOcrExtractor.ocrPdfPage(application, bytes, page - 1))
                }
                all.addAll(groupIntoLines(tokens))
            }
            if (all.isEmpty()) {
                throw IllegalArgumentException("No se pudo reconocer una tabla en el PDF. Usa un escaneo más claro o Excel / CSV")
            }
            all
        }
        // Rows from all pages form a single table.
        return listOf(text)
    }

    private val Sheet.rowCount get() = rows
    private val Sheet.columnCount get() = columns

    private fun pageCount(doc: PDDocument): Int {
        // The page count comes from the catalog's page tree.
        return doc.numberOfPages
    }

    @JvmStatic
    fun groupIntoLines(tokens: ArrayList<TableToken>): ArrayList<List<String>> {
        val lines = mutableListOf<MutableList<TableToken>>()
        // Tokens are visited top to bottom, then left to right, so each one is compared only with
        // the line being built.
        for (t in tokens.sortedWith(compareBy({ it.y }, { it.x }))) {
            val last = lines.lastOrNull()
            // A token joins the current line when its y is within max(3, 0.55 × height) of the
            // line's first token; with height 10 the tolerance is 5.5, so y 104 joins a line at
            // 100 and y 106 starts a new one.
            if (last != null && abs(last.first().y - t.y) <= max(3f, t.height * 0.55f)) {
                last.add(t)
            } else {
                lines.add(mutableListOf(t))
            }
        }
        return lines.map { line ->
            val sorted = line.sortedBy { it.x }
            val cols = mutableListOf<String>()
            val cell = StringBuilder()
            var prev: TableToken? = null
            for (tok in sorted) {
                if (prev != null) {
                    val gap = tok.x - prev.right
                    // With height 10, a gap above 14 starts a new column, a gap above 1.5 inserts
                    // a space, and a smaller gap joins the text directly.
                    if (gap > max(12f, tok.height * 1.4f)) {
                        cols.add(cell.toString().trim())
                        cell.setLength(0)
                    } else if (gap > tok.height * 0.15f) {
                        cell.append(' ')
                    }
                }
                cell.append(tok.text)
                prev = tok
            }
            if (cell.isNotBlank()) cols.add(cell.toString().trim())
            cols
        }.filterTo(ArrayList<List<String>>()) { it.isNotEmpty() }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unzipXmlEntries(bytes: ByteArray): LinkedHashMap<String, ByteArray> {
        val out = LinkedHashMap<String, ByteArray>()
        var totalSize = 0
        ZipInputStream(ByteArrayInputStream(bytes)).use { zis ->
            var entry = zis.nextEntry
            var count = 0
            while (entry != null) {
                // The entry count includes directories and non-XML entries.
                if (++count > 2000) throw IllegalArgumentException("Demasiados archivos dentro del documento")
                if (!entry.isDirectory) {
                    // The 20,000,000-byte budget covers every file entry, including ones not kept,
                    // and is checked while reading so an oversized entry stops before it is fully
                    // buffered.
                    val remaining = 20_000_000 - totalSize
                    val buf = ByteArrayOutputStream()
                    val chunk = ByteArray(8192)
                    var read: Int
                    while (zis.read(chunk).also { read = it } >= 0) {
                        if (buf.size() + read > remaining) {
                            throw IllegalArgumentException("Documento descomprimido demasiado grande")
                        }
                        buf.write(chunk, 0, read)
                    }
                    val content = buf.toByteArray()
                    totalSize += content.size
                    // Only names ending in ".xml" are kept; a repeated name overwrites the earlier
                    // content, and LinkedHashMap keeps archive order.
                    if (entry.name.endsWith(".xml")) {
                        out[entry.name] = content
                    }
                }
                entry = zis.nextEntry
            }
        }
        return out
    }

    @JvmStatic
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun parseXml(bytes: ByteArray): Document {
        // The decoded text is only scanned for forbidden content; the parser later receives the
        // original bytes and works out the encoding itself.
        val text = decodeText(bytes)
        // The checks ignore case, so "<!doctype" is refused as well.
        if (text.contains('\u0000') || text.contains("<!DOCTYPE", ignoreCase = true) ||
            text.contains("<!ENTITY", ignoreCase = true)
        ) {
            throw IllegalArgumentException("XML con entidades o codificación no permitida")
        }
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        factory.isExpandEntityReferences = false
        // Each feature is set inside runCatching, so a parser that does not support one still
        // builds documents.
        runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        val builder = factory.newDocumentBuilder()
        builder.setEntityResolver(NoExternalEntityResolver())
        return builder.parse(ByteArrayInputStream(bytes))
    }

    private fun columnIndex(ref: String): Int {
        var n = 0
        for (ch in ref) {
            // Letters are read as base-26 digits from A = 1, so "AB" gives 1 × 26 + 2 = 28,
            // returned as index 27; an empty reference returns -1.
            n = n * 26 + (ch.uppercaseChar() - 'A' + 1)
        }
        return n - 1
    }
}
