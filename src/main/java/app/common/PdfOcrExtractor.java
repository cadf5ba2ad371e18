/*
 * Renders one page of an in-memory PDF to a bitmap, runs text recognition on it, and returns a
 * TableToken for each recognized element that has a bounding box. The bytes are written to a temp
 * file in the cache dir, because PdfRenderer reads from a ParcelFileDescriptor. Resources open in
 * the order descriptor, renderer, page, bitmap, recognizer and close in reverse, and the temp file
 * is deleted on every path. Blocks are flattened to lines and lines to elements before tokens are
 * built, and any exception escapes unchecked.
 */
package app.common;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.business.TableToken;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PdfOcrExtractor {
    public static ArrayList<TableToken> ocrPdfPage(Application context, byte[] pdfBytes, int pageIndex) throws Exception {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            // createTempFile gives each call its own uniquely named file, so concurrent calls do
            // not overwrite each other's bytes.
            File tmp = File.createTempFile("wops-ocr-", ".pdf", context.getCacheDir());
            try {
                Intrinsics.checkNotNull(tmp);
                FilesKt.writeBytes(tmp, pdfBytes);
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(tmp, 268435456);
                Throwable pfdFailure = null;
                try {
                    PdfRenderer renderer = new PdfRenderer(pfd);
                    Throwable rendererFailure = null;
                    try {
                        // openPage throws for an index outside 0..pageCount-1, and only one page
                        // of a renderer may be open at a time.
                        PdfRenderer.Page page = renderer.openPage(pageIndex);
                        Throwable pageFailure = null;
                        try {
                            // Render at up to 2.5x, with the longer side at most 2200 px.
                            float scale = Math.min(2.5F, 2200.0F / Math.max(page.getWidth(), page.getHeight()));
                            // Example: a 612x792 page gets scale min(2.5, 2200/792≈2.78) = 2.5 and
                            // a 1530x1980 bitmap; a 4400x2200 page gets 0.5 and 2200x1100.
                            int width = (int) (page.getWidth() * scale);
                            int height = (int) (page.getHeight() * scale);
                            // createBitmap rejects zero sizes, so a degenerate page is clamped to
                            // at least 1x1.
                            Bitmap bitmap = Bitmap.createBitmap(width < 1 ? 1 : width, height < 1 ? 1 : height,
                                    Bitmap.Config.ARGB_8888);
                            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                            try {
                                // Fills the bitmap with opaque white before rendering, so the page
                                // is drawn on a white background rather than transparent pixels.
                                bitmap.eraseColor(-1);
                                // Null clip and transform make the page fill the whole bitmap.
                                page.render(bitmap, null, null, 1);
                                // A new recognizer is created for each call and closed in the
                                // finally below, whether recognition succeeds or fails.
                                TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
                                ArrayList tokens;
                                try {
                                    // Blocks the calling thread until recognition finishes.
                                    Iterable blocks = Tasks.await(
                                            recognizer.process(InputImage.fromBitmap(bitmap, 0)), 60L, TimeUnit.SECONDS).getTextBlocks();
                                    Intrinsics.checkNotNullExpressionValue(blocks, "getTextBlocks(...)");
                                    ArrayList lines = new ArrayList<>();
                                    for (Text.TextBlock block : (Iterable<Text.TextBlock>) blocks) {
                                        List blockLines;
                                        // Each block's lines are read while holding the block's
                                        // lock, then appended in block order.
                                        synchronized (block) {
                                            blockLines = block.getLines();
                                        }
                                        Intrinsics.checkNotNullExpressionValue(blockLines, "getLines(...)");
                                        lines.addAll(blockLines);
                                    }
                                    ArrayList elements = new ArrayList<>();
                                    // Elements are flattened line by line, so token order follows
                                    // block, line, then element order.
                                    for (Text.Line line : (ArrayList<Text.Line>) lines) {
                                        List lineElements;
                                        synchronized (line) {
                                            lineElements = line.getElements();
                                        }
                                        Intrinsics.checkNotNullExpressionValue(lineElements, "getElements(...)");
                                        elements.addAll(lineElements);
                                    }
                                    tokens = new ArrayList<>();
                                    Iterator iterator = elements.iterator();
                                    while (iterator.hasNext()) {
                                        Text.Element element = (Text.Element) iterator.next();
                                        Rect box = element.getBoundingBox();
                                        TableToken token;
                                        // Elements without a bounding box produce no token.
                                        if (box != null) {
                                            String text = element.getText();
                                            // A null text becomes ""; box (10,40,90,60) gives left
                                            // 10, bottom 60, right 90 and height 20.
                                            token = new TableToken(text == null ? "" : text, box.left, box.bottom,
                                                    box.right, box.height());
                                        } else {
                                            token = null;
                                        }
                                        if (token != null) {
                                            tokens.add(token);
                                        }
                                    }
                                } finally {
                                    recognizer.close();
                                }
                                // Returning here still runs, inner to outer, the recognizer close,
                                // bitmap recycle, page, renderer and descriptor closes, and the
                                // temp-file delete.
                                return tokens;
                            } finally {
                                bitmap.recycle();
                            }
                        } catch (Throwable e) {
                            // The failure is kept so that closeFinally receives it together with
                            // the page; on success null is passed.
                            pageFailure = e;
                            throw e;
                        } finally {
                            AutoCloseableKt.closeFinally(page, pageFailure);
                        }
                    } catch (Throwable e) {
                        rendererFailure = e;
                        throw e;
                    } finally {
                        AutoCloseableKt.closeFinally(renderer, rendererFailure);
                    }
                } catch (Throwable e) {
                    pfdFailure = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(pfd, pfdFailure);
                }
            } finally {
                // Runs even when opening or rendering fails; the boolean result of delete is not
                // checked.
                tmp.delete();
            }
        } catch (Throwable thrown) {
            // Checked exceptions from file creation or from opening the descriptor leave through
            // here unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
