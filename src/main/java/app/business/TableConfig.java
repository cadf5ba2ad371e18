/*
 * A PDFTextStripper over a row list given by the caller: writeString adds one TableToken for each
 * word the stripper writes, with its position, right edge and height, so TableImporter can group
 * a page's words into rows and columns. The stripper's own defaults are kept.
 */
package app.business;

import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TableConfig extends PDFTextStripper {
    public final ArrayList rows;

    public TableConfig(ArrayList arrayList) throws IOException {
        super();
        // Keeps the caller's list reference as given.
        this.rows = arrayList;
    }

    @Override
    protected void writeString(String text, List<TextPosition> textPositions) throws IOException {
        if (text.trim().isEmpty() || textPositions.isEmpty()) {
            return;
        }
        TextPosition first = textPositions.get(0);
        TextPosition last = textPositions.get(textPositions.size() - 1);
        float height = 0f;
        for (TextPosition position : textPositions) {
            height = Math.max(height, position.getHeightDir());
        }
        rows.add(new TableToken(text.trim(), first.getXDirAdj(), first.getYDirAdj(),
                last.getXDirAdj() + last.getWidthDirAdj(), height));
    }
}
