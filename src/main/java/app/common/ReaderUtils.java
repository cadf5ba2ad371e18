/*
 * Reads a BufferedReader to its end and returns all of the text as one string.
 */
package app.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringWriter;

import kotlin.jvm.internal.Intrinsics;

public abstract class ReaderUtils {
    public static final String readAll(BufferedReader bufferedReader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[8192];
        // Reads in 8192-character chunks until read returns -1; empty input gives an empty string,
        // and the reader is left open for the caller to close.
        int read = bufferedReader.read(buffer);
        while (read >= 0) {
            stringWriter.write(buffer, 0, read);
            read = bufferedReader.read(buffer);
        }
        String text = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }
}
