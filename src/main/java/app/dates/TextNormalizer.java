/*
 * Cleans user text for matching and display. normalize lowercases, strips accents and collapses
 * whitespace, so text can be compared against accent-free lowercase patterns like those in
 * MoneyParser. truncate builds a one-line preview, running stripEmojiJoiners first. Only the
 * diacritics pattern is shared; the other patterns are compiled on each call.
 */
package app.dates;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Domain-agnostic text helpers for cleaning up and normalizing input.
 */
public abstract class TextNormalizer {
    /** Matches combining diacritical marks (accents/tildes) in an NFD string. */
    public static final Regex diacritics = new Regex("\\p{M}+");

    public static String stripEmojiJoiners(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        // U+FE0F is the emoji presentation selector and U+200D the zero-width joiner; removing
        // them breaks joined emoji sequences into their separate parts.
        Pattern emojiJoiners = Pattern.compile("[\\uFE0F\\u200D]");
        Intrinsics.checkNotNullExpressionValue(emojiJoiners, "compile(...)");
        String stringReplaceAll = emojiJoiners.matcher(input).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(stringReplaceAll, "replaceAll(...)");
        return StringsKt.trim(stringReplaceAll).toString();
    }

    public static String truncate(int i, String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        String stripped = stripEmojiJoiners(input);
        Pattern compilePattern = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(compilePattern, "compile(...)");
        Intrinsics.checkNotNullParameter(stripped, "input");
        String strReplaceAll = compilePattern.matcher(stripped).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(strReplaceAll, "replaceAll(...)");
        String collapsed = StringsKt.trim(strReplaceAll).toString();
        // Length counts UTF-16 units, so characters outside the Basic Multilingual Plane count
        // twice. Keeping i - 1 leaves room for the one-character ellipsis: with i = 10, a
        // 15-character string is cut to 9 before "…" is added.
        if (collapsed.length() > i) {
            int limit = i - 1;
            String head = StringsKt.take(collapsed, limit);
            collapsed = StringsKt.trimEnd(head).toString() + "…";
        }
        return collapsed;
    }

    public static String normalize(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        // Locale.ROOT keeps lowercasing independent of the device language, so no Turkish dotless
        // i appears.
        String strLowerCase = input.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(strLowerCase, "toLowerCase(...)");
        // NFD splits accented letters into a base letter plus combining marks, so removing the
        // marks turns "canción" into "cancion" and "ñ" into "n".
        String withoutMarks = diacritics.toPattern().matcher(Normalizer.normalize(strLowerCase, Normalizer.Form.NFD)).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(withoutMarks, "replaceAll(...)");
        // Char 160 is the no-break space, which Java's default \s does not match, so it becomes a
        // plain space before whitespace runs collapse.
        String withSpaces = StringsKt.replace(withoutMarks, (char) 160, ' ', false);
        Pattern compilePattern = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(compilePattern, "compile(...)");
        String strReplaceAll = compilePattern.matcher(withSpaces).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(strReplaceAll, "replaceAll(...)");
        return StringsKt.trim(strReplaceAll).toString();
    }
}
