/*
 * Turns an invoice or quote JSON object into a PDF or XML file in the app's cache directory and
 * returns that file. generateDocument first normalizes the input through buildDocumentJson, then
 * either streams an XML tree through writeXmlElement or lays out PDF pages. The PDF path shares a
 * page counter, the current page, its canvas and a vertical cursor through mutable ref holders, so
 * drawWrappedText can call startPage in the middle of some text and every later draw uses the new
 * canvas. startPage always closes the previous page with finishPage's footer first, and a final
 * finishPage must run before the document is written out.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.util.Base64;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.Charsets;

public abstract class InvoiceDocumentExporter {

    /**
     * Any exception, including a checked JSONException or IOException, reaches the caller
     * unchanged through rethrow. The input must carry a lines array plus number, type, client,
     * currency and createdAt, or a JSONException ends the export; a missing item field such as
     * description, quantity or priceCents fails the same way.
     */
    public static File generateDocument(Context context, JSONObject invoiceInput, String formatInput) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(formatInput, "format");
            String format = formatInput;
            // The format match is exact and case-sensitive, so "PDF" is rejected with
            // IllegalArgumentException before any directory or file is created.
            if (!CollectionsKt.listOf(new String[]{"pdf", "xml"}).contains(format)) throw new IllegalArgumentException("Formato inválido");
            // Only whitelisted keys survive normalization and the fixed notice is added, so
            // everything below reads this normalized copy and never invoiceInput again.
            JSONObject invoice = buildDocumentJson(invoiceInput);
            // A fresh random subdirectory for each call keeps two exports of the same invoice
            // number from overwriting each other.
            File outputDirectory = new File(context.getCacheDir(), "wops-documents/" + UUID.randomUUID());
            outputDirectory.mkdirs();
            // The file name is built from the invoice number, with the chosen format as its
            // extension.
            File outputFile = new File(outputDirectory, invoice.getString("number") + "." + format);
            if (Intrinsics.areEqual(format, "xml")) {
                // Normalizing the already normalized invoice yields the same fields again, since
                // every whitelisted key, the issuer strings and the item keys carry over and the
                // notice is set anew.
                JSONObject document = buildDocumentJson(invoice);
                StringWriter stringWriter = new StringWriter();
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(stringWriter);
                // UTF-8 is declared here and is also the charset used when the text is written to
                // disk below.
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "DocumentoInformativoWOPS");
                serializer.attribute(null, "version", "1.0");
                serializer.attribute(null, "validezFiscal", "false");
                writeXmlElement(serializer, "Tipo", documentTypeName(document));
                String number = document.getString("number");
                Intrinsics.checkNotNullExpressionValue(number, "getString(...)");
                writeXmlElement(serializer, "Numero", number);
                String notice = document.getString("notice");
                Intrinsics.checkNotNullExpressionValue(notice, "getString(...)");
                writeXmlElement(serializer, "Aviso", notice);
                // createdAt holds epoch milliseconds; Instant.toString gives ISO-8601 in UTC, so 0
                // becomes 1970-01-01T00:00:00Z.
                String createdAt = Instant.ofEpochMilli(document.getLong("createdAt")).toString();
                Intrinsics.checkNotNullExpressionValue(createdAt, "toString(...)");
                writeXmlElement(serializer, "Fecha", createdAt);
                serializer.startTag(null, "Emisor");
                JSONObject issuer = document.getJSONObject("issuer");
                // Every issuer field is written even when empty, because normalization stored an
                // empty string for each missing one; terms goes out later as Condiciones, and the
                // logo never goes into the XML.
                for (String field : CollectionsKt.listOf(new String[]{"name", "address", "phone", "email", "ruc", "dv", "website"})) {
                    String value = issuer.optString(field);
                    Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
                    writeXmlElement(serializer, field, value);
                }
                serializer.endTag(null, "Emisor");
                serializer.startTag(null, "Cliente");
                String clientName = document.getString("client");
                Intrinsics.checkNotNullExpressionValue(clientName, "getString(...)");
                writeXmlElement(serializer, "Nombre", clientName);
                // optString yields an empty string for absent client fields, so the Cliente block
                // always has all four children.
                String clientEmail = document.optString("clientEmail");
                Intrinsics.checkNotNullExpressionValue(clientEmail, "optString(...)");
                writeXmlElement(serializer, "Correo", clientEmail);
                String clientRuc = document.optString("clientRuc");
                Intrinsics.checkNotNullExpressionValue(clientRuc, "optString(...)");
                writeXmlElement(serializer, "RUC", clientRuc);
                String clientAddress = document.optString("clientAddress");
                Intrinsics.checkNotNullExpressionValue(clientAddress, "optString(...)");
                writeXmlElement(serializer, "Direccion", clientAddress);
                serializer.endTag(null, "Cliente");
                String currency = document.getString("currency");
                Intrinsics.checkNotNullExpressionValue(currency, "getString(...)");
                writeXmlElement(serializer, "Moneda", currency);
                serializer.startTag(null, "Items");
                JSONArray lines = document.getJSONArray("lines");
                int length = lines.length();
                for (int index = 0; index < length; index++) {
                    JSONObject line = lines.getJSONObject(index);
                    serializer.startTag(null, "Item");
                    String description = line.getString("description");
                    Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
                    writeXmlElement(serializer, "Descripcion", description);
                    String sku = line.optString("sku");
                    Intrinsics.checkNotNullExpressionValue(sku, "optString(...)");
                    writeXmlElement(serializer, "SKU", sku);
                    String unit = line.optString("unit");
                    Intrinsics.checkNotNullExpressionValue(unit, "optString(...)");
                    writeXmlElement(serializer, "Unidad", unit);
                    // Quantity and tax rate go out as JSON text; the Android getString coerces a
                    // number, so 2 is written as "2".
                    String quantity = line.getString("quantity");
                    Intrinsics.checkNotNullExpressionValue(quantity, "getString(...)");
                    writeXmlElement(serializer, "Cantidad", quantity);
                    // Cents become a plain two-place decimal: 12345 gives "123.45", 5 gives "0.05"
                    // and -250 gives "-2.50"; toPlainString avoids exponent notation.
                    String unitPrice = new BigDecimal(line.getLong("priceCents")).movePointLeft(2).toPlainString();
                    Intrinsics.checkNotNullExpressionValue(unitPrice, "toPlainString(...)");
                    writeXmlElement(serializer, "PrecioUnitario", unitPrice);
                    String taxRate = line.getString("taxRate");
                    Intrinsics.checkNotNullExpressionValue(taxRate, "getString(...)");
                    writeXmlElement(serializer, "TasaImpuesto", taxRate);
                    String netAmount = new BigDecimal(line.getLong("netCents")).movePointLeft(2).toPlainString();
                    Intrinsics.checkNotNullExpressionValue(netAmount, "toPlainString(...)");
                    writeXmlElement(serializer, "Subtotal", netAmount);
                    String taxAmount = new BigDecimal(line.getLong("taxCents")).movePointLeft(2).toPlainString();
                    Intrinsics.checkNotNullExpressionValue(taxAmount, "toPlainString(...)");
                    writeXmlElement(serializer, "Impuesto", taxAmount);
                    serializer.endTag(null, "Item");
                }
                serializer.endTag(null, "Items");
                // The totals are three sibling elements after Items, using the same
                // cents-to-decimal conversion as the item amounts.
                for (Pair pair : CollectionsKt.listOf(new Pair[]{new Pair("subtotalCents", "Subtotal"), new Pair("taxCents", "Impuestos"), new Pair("totalCents", "Total")})) {
                    String amountKey = (String) pair.getFirst();
                    String tagName = (String) pair.getSecond();
                    String amount = new BigDecimal(document.getLong(amountKey)).movePointLeft(2).toPlainString();
                    Intrinsics.checkNotNullExpressionValue(amount, "toPlainString(...)");
                    writeXmlElement(serializer, tagName, amount);
                }
                String notes = document.optString("notes");
                Intrinsics.checkNotNullExpressionValue(notes, "optString(...)");
                writeXmlElement(serializer, "Notas", notes);
                // Terms come from the issuer object, not from the document, and like Notas and
                // ValidezHasta they are written even when empty.
                String terms = issuer.optString("terms");
                Intrinsics.checkNotNullExpressionValue(terms, "optString(...)");
                writeXmlElement(serializer, "Condiciones", terms);
                String validUntil = document.optString("validUntil");
                Intrinsics.checkNotNullExpressionValue(validUntil, "optString(...)");
                writeXmlElement(serializer, "ValidezHasta", validUntil);
                serializer.endTag(null, "DocumentoInformativoWOPS");
                serializer.endDocument();
                String xml = stringWriter.toString();
                Intrinsics.checkNotNullExpressionValue(xml, "toString(...)");
                FilesKt.writeText(outputFile, xml, Charsets.UTF_8);
                return outputFile;
            }
            // The PDF is laid out in points on 612 by 792 pages, with a 36-point left margin and a
            // 540-point text width running from 36 to 576.
            final PdfDocument pdfDocument = new PdfDocument();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // These holders are shared with startPage, drawWrappedText and finishPage, and any of
            // those may swap the page and canvas or reset cursorY, so their values must be read
            // again after each call rather than cached.
            IntRef pageNumber = new IntRef();
            FloatRef cursorY = new FloatRef();
            final ObjectRef page = new ObjectRef();
            final ObjectRef canvas = new ObjectRef();

            try {
                // This first call finds no open page, so no footer is drawn; it opens page 1,
                // draws the header and sets cursorY to 166.
                startPage(pageNumber, page, pdfDocument, canvas, paint, invoice, cursorY);
                drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, "Cliente: " + invoice.getString("client"), true);
                // Client RUC, address and email are drawn in that order, one wrapped block each,
                // and only when not blank.
                List<String> clientDetails = CollectionsKt.listOf(new String[]{invoice.optString("clientRuc"), invoice.optString("clientAddress"), invoice.optString("clientEmail")});
                ArrayList<String> visibleClientDetails = new ArrayList<>();
                for (String detail : clientDetails) {
                    Intrinsics.checkNotNull(detail);
                    if (!StringsKt.isBlank(detail)) {
                        visibleClientDetails.add(detail);
                    }
                }
                for (String detail : visibleClientDetails) {
                    Intrinsics.checkNotNull(detail);
                    drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, detail, false);
                }
                String validUntil = invoice.optString("validUntil");
                Intrinsics.checkNotNullExpressionValue(validUntil, "optString(...)");
                if (!StringsKt.isBlank(validUntil)) {
                    drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, "Válida hasta: " + invoice.optString("validUntil"), false);
                }
                // Adds an extra gap before the item list.
                cursorY.element += 14.0f;
                JSONArray lines = invoice.getJSONArray("lines");
                String currency = invoice.getString("currency");
                int length = lines.length();
                for (int i = 0; i < length; i++) {
                    JSONObject line = lines.getJSONObject(i);
                    // An item that would start below y 650 moves to a fresh page so its separator
                    // and first lines stay together; a longer item can still break inside
                    // drawWrappedText once the cursor passes 720.
                    if (cursorY.element > 650.0f) {
                        startPage(pageNumber, page, pdfDocument, canvas, paint, invoice, cursorY);
                    }
                    // drawStyledText resets the paint color on every call, so a shape's color must
                    // be set right before the shape is drawn.
                    paint.setColor(-3355444);
                    Object canvasObject = canvas.element;
                    if (canvasObject == null) {
                        Intrinsics.throwUninitializedProperty("canvas");
                        throw null;
                    }
                    // The separator sits 8 points above the item's first baseline and spans the
                    // full text width.
                    float y = cursorY.element;
                    ((Canvas) canvasObject).drawLine(36.0f, y - 8.0f, 576.0f, y - 8.0f, paint);
                    drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, (i + 1) + ". " + line.getString("description"), true);
                    String sku = line.optString("sku");
                    Intrinsics.checkNotNullExpressionValue(sku, "optString(...)");
                    if (!StringsKt.isBlank(sku)) {
                        drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, "Código: " + line.getString("sku"), false);
                    }
                    String quantity = line.getString("quantity");
                    String unit = line.optString("unit");
                    long priceCents = line.getLong("priceCents");
                    Intrinsics.checkNotNull(currency);
                    // Quantity, unit and unit price share one line; an empty unit leaves a double
                    // space after the quantity.
                    drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, quantity + " " + unit + " × " + formatMoney(currency, priceCents), false);
                    drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, "Subtotal: " + formatMoney(currency, line.getLong("netCents")) + " · Impuesto " + line.getString("taxRate") + "%: " + formatMoney(currency, line.getLong("taxCents")), false);
                    cursorY.element += 12.0f;
                }
                // With the cursor at most 640, the three total lines land at 670 at the latest,
                // below the 720 break, so they always stay on one page.
                if (cursorY.element > 640.0f) {
                    startPage(pageNumber, page, pdfDocument, canvas, paint, invoice, cursorY);
                }
                drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, "Subtotal: " + formatMoney(currency, invoice.getLong("subtotalCents")), false);
                drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, "Impuestos: " + formatMoney(currency, invoice.getLong("taxCents")), false);
                // Only the total line is bold.
                drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, "TOTAL: " + formatMoney(currency, invoice.getLong("totalCents")), true);
                cursorY.element += 14.0f;
                String notes = invoice.optString("notes");
                Intrinsics.checkNotNullExpressionValue(notes, "optString(...)");
                if (!StringsKt.isBlank(notes)) {
                    // Notes and then terms are each drawn as wrapped text without a heading, and
                    // only when not blank.
                    String noteText = invoice.getString("notes");
                    Intrinsics.checkNotNullExpressionValue(noteText, "getString(...)");
                    drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, noteText, false);
                }
                String terms = invoice.getJSONObject("issuer").optString("terms");
                Intrinsics.checkNotNullExpressionValue(terms, "optString(...)");
                if (!StringsKt.isBlank(terms)) {
                    String termsText = invoice.getJSONObject("issuer").getString("terms");
                    Intrinsics.checkNotNullExpressionValue(termsText, "getString(...)");
                    drawWrappedText(paint, cursorY, pageNumber, page, pdfDocument, canvas, invoice, termsText, false);
                }
                // Closes the last page with its footer; PdfDocument needs every page finished
                // before writeTo.
                finishPage(page, invoice, pageNumber, pdfDocument, paint, canvas);
                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    pdfDocument.writeTo(fos);
                } catch (Throwable writeFailure) {
                    // On a write failure the pending throwable is handed to closeFinally and then
                    // rethrown; on success null is passed instead.
                    CloseableKt.closeFinally(fos, writeFailure);
                    throw writeFailure;
                }
                CloseableKt.closeFinally(fos, null);
            } finally {
                // The document is closed on every path, including layout and write failures.
                pdfDocument.close();
            }
            return outputFile;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Closes the open page, if there is one, then opens the next page and draws the header: a
     * 10-point band across the top, an optional logo, the issuer name and details, the document
     * type and number, the creation date and the fixed notice. It leaves cursorY at 166, the first
     * body baseline.
     */
    public static final void startPage(IntRef pageNumber, ObjectRef page, PdfDocument pdfDocument, ObjectRef canvas, Paint paint, JSONObject invoice, FloatRef cursorY) {
        try {
            // The footer has to be drawn now, while page.element still points at the old page.
            finishPage(page, invoice, pageNumber, pdfDocument, paint, canvas);
            // The counter is raised before the new page is created, so the footer later drawn by
            // finishPage shows this page's number.
            pageNumber.element++;
            // 612 by 792 points is US Letter at 72 points per inch.
            PdfDocument.Page newPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(612, 792, pageNumber.element).create());
            page.element = newPage;
            Intrinsics.checkNotNull(newPage);
            canvas.element = newPage.getCanvas();
            // This color serves only the band drawn below; the next drawStyledText call replaces
            // it.
            paint.setColor(Color.rgb(8, 35, 52));
            Object canvasObject = canvas.element;
            if (canvasObject == null) {
                Intrinsics.throwUninitializedProperty("canvas");
                throw null;
            }
            ((Canvas) canvasObject).drawRect(0.0f, 0.0f, 612.0f, 10.0f, paint);
            JSONObject issuer = invoice.getJSONObject("issuer");
            String logo = issuer.optString("logo");
            Intrinsics.checkNotNull(logo);
            float textX = 36.0f;
            // A blank logo skips the image and keeps the header text at the 36-point margin.
            if (!StringsKt.isBlank(logo)) {
                try {
                    // The logo may be a data URI; only the part after the comma is Base64.
                    byte[] logoBytes = Base64.decode(StringsKt.substringAfter(logo, ',', logo), 0);
                    Bitmap logoBitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                    if (logoBitmap != null) {
                        // The scale fits the bitmap into a 64 by 64 box and keeps its aspect
                        // ratio: a 200 by 100 logo gets min(0.32, 0.64) = 0.32 and is drawn 64 by
                        // 32 with its corner at (36, 28); smaller logos are scaled up the same
                        // way.
                        float scale = Math.min(64.0f / logoBitmap.getWidth(), 64.0f / logoBitmap.getHeight());
                        Object logoCanvas = canvas.element;
                        if (logoCanvas == null) {
                            Intrinsics.throwUninitializedProperty("canvas");
                            throw null;
                        }
                        ((Canvas) logoCanvas).drawBitmap(logoBitmap, null, new RectF(36.0f, 28.0f, (logoBitmap.getWidth() * scale) + 36.0f, (logoBitmap.getHeight() * scale) + 28.0f), paint);
                        logoBitmap.recycle();
                        // The header text moves right of the logo only after a logo was actually
                        // drawn.
                        textX = 112.0f;
                    }
                } catch (Throwable logoFailure) {
                    // A failure while decoding or drawing the logo is caught and handed to
                    // createFailure; textX is then still 36, because it is set only after a
                    // successful draw.
                    ResultKt.createFailure(logoFailure);
                }
            }
            String issuerName = issuer.optString("name");
            Intrinsics.checkNotNullExpressionValue(issuerName, "optString(...)");
            // The issuer name is limited by take to 47 characters and drawn bold at 16 points,
            // since style 128 leaves bold and size as passed.
            drawStyledText(paint, canvas, StringsKt.take(issuerName, 47), textX, 45.0f, 16.0f, true, 128);
            // The phone/email and RUC/DV entries always contain their labels, so only the address
            // can be dropped as blank; empty fields still show as bare labels.
            List<String> issuerDetails = CollectionsKt.listOf(new String[]{issuer.optString("address"), "Tel. " + issuer.optString("phone") + " · " + issuer.optString("email"), "RUC " + issuer.optString("ruc") + " DV " + issuer.optString("dv")});
            ArrayList<String> visibleIssuerDetails = new ArrayList<>();
            for (String detail : issuerDetails) {
                Intrinsics.checkNotNull(detail);
                if (!StringsKt.isBlank(detail)) {
                    visibleIssuerDetails.add(detail);
                }
            }
            // Detail lines start at y 63 and sit 14 points apart; each is limited to 86 characters
            // and drawn at 9 points, and style 192 forces regular weight.
            float lineY = 63.0f;
            for (String detail : visibleIssuerDetails) {
                Intrinsics.checkNotNull(detail);
                drawStyledText(paint, canvas, StringsKt.take(detail, 86), textX, lineY, 9.0f, false, 192);
                lineY += 14.0f;
            }
            // The type name and number are drawn at the left margin in bold 15 points.
            drawStyledText(paint, canvas, documentTypeName(invoice) + "  " + invoice.getString("number"), 36.0f, 127.0f, 15.0f, true, 128);
            // The date uses the device's default time zone with Locale.US digits, while the XML
            // carries a UTC timestamp; style 224 forces regular 10 points, so the 0.0 size passed
            // is ignored.
            String createdDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(invoice.getLong("createdAt")));
            Intrinsics.checkNotNullExpressionValue(createdDate, "format(...)");
            drawStyledText(paint, canvas, createdDate, 480.0f, 127.0f, 0.0f, false, 224);
            String notice = invoice.getString("notice");
            Intrinsics.checkNotNullExpressionValue(notice, "getString(...)");
            // The fixed notice from buildDocumentJson is drawn bold at 8 points.
            drawStyledText(paint, canvas, notice, 36.0f, 145.0f, 8.0f, true, 128);
            // Body content starts at 166, below the header.
            cursorY.element = 166.0f;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Word-wraps text to the 540-point body width and draws each line at x 36, 15 points apart,
     * starting a new page when the cursor has passed 720 before a line. Each newline starts a new
     * paragraph, and every paragraph produces at least one line, so an empty paragraph still moves
     * the cursor down by 15.
     */
    public static final void drawWrappedText(Paint paint, FloatRef cursorY, IntRef pageNumber, ObjectRef page, PdfDocument pdfDocument, ObjectRef canvas, JSONObject invoice, String text, boolean bold) {
        // Widths are measured at 10-point regular sans-serif; drawStyledText then draws at the
        // same size but may switch to bold.
        paint.setTextSize(10.0f);
        paint.setTypeface(Typeface.create("sans-serif", 0));
        ArrayList<String> wrappedLines = new ArrayList<>();
        for (String paragraph : StringsKt.split(text, new char[]{'\n'}, false, 0)) {
            Pattern whitespace = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
            Intrinsics.checkNotNullParameter(paragraph, "input");
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = whitespace.matcher(paragraph);
            Iterable<String> words;
            // Words are split on runs of whitespace; leading whitespace yields an empty first
            // word, which is absorbed because an empty current line simply takes the next word.
            if (!matcher.find()) {
                words = CollectionsKt.listOf(paragraph.toString());
            } else {
                ArrayList<String> parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(paragraph.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                parts.add(paragraph.subSequence(start, paragraph.length()).toString());
                words = parts;
            }
            String currentLine = "";
            for (String word : words) {
                // Greedy fill: the current line is flushed when a space plus the word would exceed
                // 540 points, but never while it is empty, so a line always gets at least one
                // word.
                if (paint.measureText(currentLine + " " + word) > 540.0f && currentLine.length() > 0) {
                    wrappedLines.add(currentLine);
                    currentLine = "";
                }
                // Words wider than the line are split at the width that still fits.
                while (paint.measureText(word) > 540.0f) {
                    // breakText counts the leading characters that fit in 540 points, and forcing
                    // at least 1 makes every pass shorten the word, so the loop ends even when one
                    // character is wider than the line. Each chunk becomes its own line: an
                    // unbroken 1300-point string yields two full-width lines and a remainder of
                    // about 220 points that carries on as the word.
                    int breakCount = paint.breakText(word, true, 540.0f, null);
                    if (breakCount < 1) {
                        breakCount = 1;
                    }
                    if (currentLine.length() > 0) {
                        wrappedLines.add(currentLine);
                        currentLine = "";
                    }
                    wrappedLines.add(StringsKt.take(word, breakCount));
                    word = StringsKt.drop(word, breakCount);
                }
                if (currentLine.length() == 0) {
                    currentLine = word;
                } else {
                    currentLine = currentLine + " " + word;
                }
            }
            // The last line of each paragraph is kept, even when it is empty.
            wrappedLines.add(currentLine);
        }
        for (String line : wrappedLines) {
            // The check runs before drawing, so baselines reach 720 at most and stay clear of the
            // footer at 755.
            if (cursorY.element > 720.0f) {
                startPage(pageNumber, page, pdfDocument, canvas, paint, invoice, cursorY);
            }
            // Style 128 keeps the caller's bold flag and the 10-point size.
            drawStyledText(paint, canvas, line, 36.0f, cursorY.element, 10.0f, bold, 128);
            cursorY.element += 15.0f;
        }
    }

    /**
     * Draws the footer, with the invoice number and the fixed notice text on the left and the page
     * label at x 505, then finishes the page. With no open page it only clears the reference, so
     * calling it again does nothing.
     */
    public static final void finishPage(ObjectRef page, JSONObject invoice, IntRef pageNumber, PdfDocument pdfDocument, Paint paint, ObjectRef canvas) throws JSONException {
        PdfDocument.Page objPage = (PdfDocument.Page) page.element;
        if (objPage != null) {
            drawStyledText(paint, canvas, invoice.getString("number") + "  ·  Documento informativo sin validez fiscal", 36.0f, 755.0f, 8.0f, false, 192);
            drawStyledText(paint, canvas, "Página " + pageNumber.element, 505.0f, 755.0f, 8.0f, false, 192);
            pdfDocument.finishPage(objPage);
        }
        // Cleared so that a later call never finishes the same page twice.
        page.element = null;
    }

    /**
     * Empty text still produces an element, so optional fields appear as empty tags instead of
     * being left out.
     */
    public static final void writeXmlElement(XmlSerializer serializer, String tag, String text) throws IOException {
        serializer.startTag(null, tag);
        serializer.text(text);
        serializer.endTag(null, tag);
    }

    /**
     * With 150000 cents the amount text is 1500.00; setScale(2) never has to round, because
     * movePointLeft(2) on a whole number already gives scale 2.
     */
    public static String formatMoney(String currency, long cents) {
        return currency + " " + new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    // Bit 64 of style turns bold off, bit 32 forces the default 10pt size.
    public static void drawStyledText(Paint paint, ObjectRef canvas, String text, float x, float y,
                                      float txtSize, boolean isBold, int style) {
        // Examples: 128 keeps bold and size as passed, 192 forces regular weight, and 224 forces
        // regular at 10 points. The color is always set to dark gray, replacing whatever the caller
        // set.
        int regularFlag = style & 64;
        boolean useBold = (regularFlag != 0) ? false : isBold;
        txtSize = (style & 32) != 0 ? 10.0f : txtSize;

        paint.setTextSize(txtSize);
        paint.setColor(Color.DKGRAY);
        paint.setTypeface(useBold ? Typeface.create("sans-serif", Typeface.BOLD)
                : Typeface.create("sans-serif", Typeface.NORMAL));
        Object canvasObject = canvas.element;
        if (canvasObject != null) {
            ((Canvas) canvasObject).drawText(text, x, y, paint);
        } else {
            Intrinsics.throwUninitializedProperty("canvas");
            throw null;
        }
    }

    /**
     * Builds a new object from whitelisted keys only; top-level keys missing from source stay
     * absent, so later getString or getLong calls on them throw JSONException, and any notice in
     * source is ignored.
     */
    public static JSONObject buildDocumentJson(JSONObject source) throws JSONException {
        JSONObject document = new JSONObject();
        for (String key : CollectionsKt.listOf(new String[]{"type", "number", "createdAt", "client", "clientEmail", "clientRuc", "clientAddress", "currency", "subtotalCents", "taxCents", "totalCents", "notes", "validUntil"})) {
            if (source.has(key)) {
                document.put(key, source.get(key));
            }
        }
        JSONObject issuer = new JSONObject();
        JSONObject sourceIssuer = source.optJSONObject("issuer");
        // A missing issuer object is treated as empty, so the issuer always gets all nine fields
        // as strings, empty where source has none.
        JSONObject issuerSource = sourceIssuer == null ? new JSONObject() : sourceIssuer;
        for (String key : CollectionsKt.listOf(new String[]{"name", "address", "phone", "email", "ruc", "dv", "website", "terms", "logo"})) {
            issuer.put(key, issuerSource.optString(key));
        }
        document.put("issuer", issuer);
        JSONArray lines = new JSONArray();
        // Source must hold a lines array, or getJSONArray throws.
        JSONArray sourceLines = source.getJSONArray("lines");
        int length = sourceLines.length();
        for (int i = 0; i < length; i++) {
            JSONObject line = new JSONObject();
            for (String key : CollectionsKt.listOf(new String[]{"sku", "description", "unit", "quantity", "priceCents", "taxRate", "netCents", "taxCents"})) {
                // JSONObject.put with a null value removes the key, so an item field missing from
                // source stays absent instead of being stored as null.
                line.put(key, sourceLines.getJSONObject(i).opt(key));
            }
            lines.put(line);
        }
        // put returns the same object, so result is document with the lines and the fixed notice
        // added last.
        JSONObject result = document.put("lines", lines).put("notice", "DOCUMENTO INFORMATIVO · SIN VALIDEZ FISCAL");
        Intrinsics.checkNotNullExpressionValue(result, "put(...)");
        return result;
    }

    public static String documentTypeName(JSONObject invoice) throws JSONException {
        // Only the exact string QUOTE maps to COTIZACIÓN; any other type, including lowercase
        // quote, becomes PREFACTURA, and a missing type throws JSONException.
        return Intrinsics.areEqual(invoice.getString("type"), "QUOTE") ? "COTIZACIÓN" : "PREFACTURA";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so a checked exception leaves methods that don't
        // declare it; the RuntimeException return type lets callers write throw rethrow(failure).
        throw (T) thrown;
    }
}
