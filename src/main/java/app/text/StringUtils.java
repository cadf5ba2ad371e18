// Stands for kotlin.text.StringsKt: the string helpers DocumentJob and InvoiceDocumentExporter call.
package app.text;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String take(int count, String text) {
        return StringsKt.take(text, count);
    }

    public static String truncate(int count, String text) {
        return StringsKt.take(text, count);
    }

    public static String drop(int count, String text) {
        return StringsKt.drop(text, count);
    }

    public static String padStart(int length, String text, char padChar) {
        return StringsKt.padStart(text, length, padChar);
    }

    public static CharSequence sanitize(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static void checkRadix(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }
}
