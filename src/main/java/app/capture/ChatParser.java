/*
 * Turns exported chat text into ExportedMessage values, and also tests whether text looks like
 * such a log and derives a chat name from a file name. parseMessages reads the log line by line. A
 * line matching TIMESTAMP_PATTERN closes the open message through flushMessage and opens a new
 * one; any other line extends the open message. The open message is a StringBuilder plus three
 * holders whose element field carries the timestamp, the sender and the media flag. flushMessage emits
 * these and partly clears them, so it must run before a new timestamp overwrites them and once
 * more after the last line.
 */
package app.capture;

import app.dates.TextNormalizer;

import kotlin.jvm.internal.Ref;


import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ChatParser {
    /**
     * Compared against normalized message text to set the media flag. Entries are lowercase and
     * unaccented, in Spanish and English, and include the literal word null.
     */
    public static final List MEDIA_MARKERS;
    /**
     * A timestamped line whose normalized text hits any of these entries is treated as a notice
     * and closes the current message instead of being stored.
     */
    public static final List SYSTEM_MARKERS;
    public static final Regex TIMESTAMP_PATTERN;

    static {
        final List mediaMarkers = CollectionsKt.listOf(new String[]{
                "multimedia omitido",
                "imagen omitida",
                "audio omitido",
                "video omitido",
                "sticker omitido",
                "documento omitido",
                "gif omitido",
                "media omitted",
                "image omitted",
                "audio omitted",
                "video omitted",
                "sticker omitted",
                "document omitted",
                "gif omitted",
                "null"
        });
        MEDIA_MARKERS = mediaMarkers;
        final List systemMarkers = CollectionsKt.listOf(new String[]{
                "los mensajes y las llamadas estan cifrados",
                "messages and calls are end-to-end encrypted",
                "se unio",
                "anadio a",
                "anadio",
                "joined using this group",
                "agrego a",
                "added",
                "cambio el asunto",
                "changed the subject",
                "cambio el numero",
                "changed the number",
                "elimino este mensaje",
                "deleted this message",
                "creo el grupo",
                "created group",
                "salio del grupo",
                "left",
                "ahora puedes",
                "you're now an admin",
                "ahora eres administrador",
                "cifrado de extremo a extremo",
                "llamada perdida",
                "missed voice call",
                "llamada de voz",
                "voice call",
                "video call"
        });
        SYSTEM_MARKERS = systemMarkers;
        // After an optional '[', reads day and month separated by '/' or '.', a year of 2 to 4
        // digits, a comma or spaces, then hour and minute. Seconds are optional, as is an am/pm
        // marker such as pm, p.m. or PM. An optional ']' and an optional hyphen, en dash or em dash
        // follow. parseMessages reads groups 1 to 8 as day, month, year, hour, minute, second,
        // marker and the rest of the line.
        Regex timestampRegex = new Regex("^\\[?(\\d{1,2})[/.](\\d{1,2})[/.](\\d{2,4})[,\\s]+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s*([aApP]\\.?\\s?[mM]\\.?)?\\]?\\s*[-\\u2013\\u2014]?\\s*(.*)$");
        TIMESTAMP_PATTERN = timestampRegex;
    }

    /**
     * Adds the collected message, if it has a timestamp and a non-blank body or media, and resets the buffer.
     */
    public static final void flushMessage(
            StringBuilder builder,
            Ref.ObjectRef timestampMillis,
            ArrayList messages,
            Ref.ObjectRef sender,
            Ref.BooleanRef mediaPlaceholder
    ) {
        // Only the body text is tested before adding; the sender may be null, which happens when
        // no name prefix was accepted.
        final String cleanBody = StringsKt.trim(builder.toString()).toString();
        if (timestampMillis.element != null && (!StringsKt.isBlank(cleanBody) || mediaPlaceholder.element)) {
            messages.add(
                    new ExportedMessage(((Number) timestampMillis.element).longValue(),
                            (String) sender.element,
                            cleanBody,
                            mediaPlaceholder.element)
            );
        }
        // The builder and media flag are always reset, even when nothing was added, but timestamp
        // and sender are left for the caller to overwrite.
        builder.setLength(0);
        mediaPlaceholder.element = false;
    }

    /**
     * Returns null for null or blank input. Text from the dot index onward is dropped. Four
     * patterns with English, Spanish, German and Portuguese wording then return their captured
     * rest. Failing those, the remaining name is returned only if it has 2 to 60 characters and
     * the StringsKt.contains check against "Chat" is false.
     */
    public static String extractChatName(String fileName) {
        String chatName = null;
        if (fileName != null && !StringsKt.isBlank(fileName)) {
            int dot = StringsKt.lastIndexOf(fileName, '.', StringsKt.getLastIndex(fileName), false);
            if (dot != -1) {
                fileName = fileName.substring(0, dot);
            }

            final String baseName = StringsKt.trim(fileName).toString();
            final Regex[] patterns = new Regex[]{
                    new Regex("^WhatsApp[ _-]?Chat[ _-]?with[ _-]?(.+)$"),
                    new Regex("^Chat[ _-]?de[ _-]?WhatsApp[ _-]?con[ _-]?(.+)$"),
                    new Regex("^WhatsApp[ _-]?Chat[ _-]?mit[ _-]?(.+)$"),
                    new Regex("^Conversa[ _-]?do[ _-]?WhatsApp[ _-]?com[ _-]?(.+)$")
            };
            for (final Regex regex : patterns) {
                final MatchResult match = regex.find(baseName, 0);
                if (match != null) {
                    String captured = CollectionsKt.getOrNull(match.getGroupValues(), 1);
                    if (captured != null) {
                        return StringsKt.trim(captured).toString();
                    }
                }
            }
            final int length = baseName.length();
            if (2 <= length && length < 61 && !StringsKt.contains(baseName, "Chat", false)) {
                chatName = baseName;
            }
        }
        return chatName;
    }

    /**
     * True when at least two of the first 60 lines start with a timestamp.
     */
    public static boolean looksLikeChatLog(String lines) {
        final List firstLines = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.take(StringsKt.lineSequence(lines), 60));
        int matchCount = 0;
        if (!firstLines.isEmpty()) {
            final Iterator iterator = firstLines.iterator();
            while (iterator.hasNext()) {
                // Each line goes through StringsKt.trimEnd before the anchored pattern is tried; unlike
                // parseMessages, direction marks are not replaced first.
                final MatchResult match = ChatParser.TIMESTAMP_PATTERN.find(StringsKt.trimEnd((String) iterator.next()).toString(), 0);
                if (match != null && ++matchCount < 0) {
                    throw null;
                }
            }
        }
        final int minMatches = 2;
        return matchCount >= minMatches;
    }

    /**
     * Messages come out in file order. Their epoch milliseconds are computed in the default time
     * zone at call time, so the same text gives different values on devices set to different
     * zones.
     */
    public static ArrayList parseMessages(String chatLog) {
        final ZoneId zone = ZoneId.systemDefault();
        // Line endings are unified to \n before splitting. \r\n is handled before lone \r,
        // otherwise each Windows line break would become two breaks and yield extra blank lines.
        final List lines = StringsKt.split(StringsKt.replace(StringsKt.replace(chatLog, "\r\n", "\n", false), "\r", "\n", false), new String[]{"\n"}, false, 0);
        final ArrayList<ExportedMessage> messages = new ArrayList<ExportedMessage>();
        // Per-message state shared with flushMessage through the element fields; a null timestamp means
        // no message is open.
        final Ref.ObjectRef timestampMillis = new Ref.ObjectRef();
        final Ref.ObjectRef sender = new Ref.ObjectRef();
        final StringBuilder sb = new StringBuilder();
        final Ref.BooleanRef mediaPlaceholder = new Ref.BooleanRef();
        final Iterator iterator = lines.iterator();
        while (iterator.hasNext()) {
            // Direction marks are replaced by spaces before matching
            final String line = StringsKt.trim(StringsKt.replace(StringsKt.replace((String) iterator.next(), '\u200e', ' ', false), '\u200f', ' ', false)).toString();
            // Blank lines neither end nor extend the open message.
            if (StringsKt.isBlank(line)) {
                continue;
            }
            final MatchResult match = ChatParser.TIMESTAMP_PATTERN.find(line, 0);
            if (match == null) {
                // A line without a timestamp continues the current message
                if (timestampMillis.element == null) {
                    continue;
                }
                // Continuation lines are joined with a single space, so a multi-line message comes
                // out as one line.
                sb.append(' ');
                sb.append(StringsKt.trim(line).toString());
            } else {
                // The open message is emitted before this line is read, because the steps below
                // overwrite its timestamp and sender.
                flushMessage(sb, timestampMillis, messages, sender, mediaPlaceholder);
                final Integer dayValue = StringsKt.toIntOrNull(match.getGroupValues().get(1));
                // If this line's date fails, the previous timestamp and sender stay set, so
                // following untimestamped lines are collected under them.
                if (dayValue == null) {
                    continue;
                }
                final int day = dayValue;
                final Integer monthValue = StringsKt.toIntOrNull(match.getGroupValues().get(2));
                if (monthValue == null) {
                    continue;
                }
                final int month = monthValue;
                final Integer yearValue = StringsKt.toIntOrNull(match.getGroupValues().get(3));
                if (yearValue == null) {
                    continue;
                }
                int year = yearValue;
                // Two-digit years are read as 20xx: 24 becomes 2024 and 99 becomes 2099. Three-
                // and four-digit years are kept as given.
                if (year < 100) {
                    year += 2000;
                }
                final Integer hourValue = StringsKt.toIntOrNull(match.getGroupValues().get(4));
                if (hourValue == null) {
                    continue;
                }
                int hour = hourValue;

                final Integer minuteValue = StringsKt.toIntOrNull(match.getGroupValues().get(5));
                int minute;
                if (minuteValue != null) {
                    minute = minuteValue;
                } else {
                    minute = 0;
                }
                // The seconds group is optional in the pattern; a value that does not parse
                // becomes 0.
                final Integer secondValue = StringsKt.toIntOrNull(match.getGroupValues().get(6));
                int second;
                if (secondValue != null) {
                    second = secondValue;
                } else {
                    second = 0;
                }

                // Spaces and dots are removed and the marker is lowercased in Locale.ROOT, so "P.
                // M." and "pm" compare equal. With no marker the hour is kept as a 24-hour value.
                String amPm = StringsKt.replace(StringsKt.replace(match.getGroupValues().get(7), " ", "", false), ".", "", false).toLowerCase(Locale.ROOT);
                // 9 pm gives 21, 12 pm stays 12 and 12 am gives 0. 13 pm stays 13, since only
                // hours below 12 are shifted.
                if (amPm.equals("pm") && hour < 12) {
                    hour += 12;
                }
                if (amPm.equals("am") && hour == 12) {
                    hour = 0;
                }
                // This is a coarse check. Day 31 passes for every month, and seconds are not
                // checked, so dates such as 31/4 are left for LocalDateTime.of to reject.
                if (month < 1 || month >= 13 || day < 1 || day >= 32 || 23 < hour || 59 < minute) {
                    continue;
                }
                Object result;
                // A Throwable from LocalDateTime.of, for example for 30 February or second 60, is
                // caught rather than propagated. The result is then null and the
                // line skipped.
                try {
                    result = LocalDateTime.of(year, month, day, hour, minute, second).atZone(zone).toInstant().toEpochMilli();
                } catch (final Throwable failure) {
                    result = null;
                }
                if (!(result instanceof Long)) {
                    result = null;
                }
                final Long epochMillis = (Long) result;
                if (epochMillis == null) {
                    continue;
                }
                // Set before the notice test; that test clears it again when the line turns out to
                // be a notice.
                timestampMillis.element = epochMillis;

                final String messageText = StringsKt.trim(match.getGroupValues().get(8)).toString();
                final String content = messageText;
                final List systemMarkers = ChatParser.SYSTEM_MARKERS;
                final String normalized = TextNormalizer.normalize(content);
                boolean systemMessage = false;
                // In a "Name: text" line only a text that begins with a phrase marker ("Missed voice
                // call") is a notice; a line without a name is one when any marker is in it.
                final int nameEnd = StringsKt.indexOf(content, ':', 0, false);
                final String spoken = 1 <= nameEnd && nameEnd < 65 && StringsKt.split(StringsKt.trim(content.substring(0, nameEnd)), new char[]{' '}, false, 0).size() <= 5
                        ? TextNormalizer.normalize(content.substring(nameEnd + 1)) : null;
                final Iterator markerIterator = ((Iterable) systemMarkers).iterator();
                while (markerIterator.hasNext()) {
                    final String marker = (String) markerIterator.next();
                    // Markers are lowercase and unaccented, so they only hit if normalize yields
                    // text in that form.
                    if (spoken != null ? !(StringsKt.startsWith(spoken, marker, false) && marker.indexOf(' ') > 0) : !StringsKt.contains(normalized, marker, false)) {
                        continue;
                    }
                    systemMessage = true;
                    break;
                }
                // System messages and empty lines end the current message
                if (systemMessage || StringsKt.isBlank(content)) {
                    // With no timestamp, later lines without one are dropped until the next
                    // timestamped line.
                    sender.element = null;
                    timestampMillis.element = null;
                } else {
                    // Example: "Team: hi there" gives colon 4, sender "Team" and body "hi there".
                    // A colon at index 0 or beyond 64, or a prefix with more than five
                    // space-separated parts, falls through to the unnamed branch.
                    final int colon = StringsKt.indexOf(content, ':', 0, false);
                    final List<String> mediaMarkers = ChatParser.MEDIA_MARKERS;
                    if (1 <= colon && colon < 65) {
                        final String name = StringsKt.trim(content.substring(0, colon)).toString();
                        if (StringsKt.split(name, new char[]{' '}, false, 0).size() <= 5) {
                            sender.element = name;
                            final String body = StringsKt.trim(content.substring(colon + 1)).toString();
                            final String normalizedBody = TextNormalizer.normalize(body);
                            boolean isMedia = false;
                            if (mediaMarkers.isEmpty()) {
                                isMedia = false;
                            } else {
                                final Iterator mediaIterator = mediaMarkers.iterator();
                                while (mediaIterator.hasNext()) {
                                    // Only the body after the colon is tested here. A hit stores
                                    // an empty body and raises the media flag.
                                    if (StringsKt.contains(normalizedBody, (String) mediaIterator.next(), false)) {
                                        isMedia = true;
                                        break;
                                    }
                                }
                            }
                            mediaPlaceholder.element = isMedia;
                            final String appended;
                            if (isMedia) {
                                appended = "";
                            } else {
                                appended = body;
                            }
                            sb.append(appended);
                            // Skips the unnamed branch below, which would otherwise clear the
                            // sender just set.
                            continue;
                        }
                    }
                    // No sender prefix was accepted, so the whole content becomes the body and the
                    // media test runs on the normalized full text.
                    sender.element = null;
                    boolean isMedia = false;
                    if (mediaMarkers.isEmpty()) {
                        isMedia = false;
                    } else {
                        for (final Object mediaMarker : mediaMarkers) {
                            if (StringsKt.contains(normalized, (String) mediaMarker, false)) {
                                isMedia = true;
                                break;
                            }
                        }
                    }
                    mediaPlaceholder.element = isMedia;
                    final String appended;
                    if (isMedia) {
                        appended = "";
                    } else {
                        appended = content;
                    }
                    sb.append(appended);
                }
            }
        }
        // Emits the last open message, which no later timestamp line would flush.
        flushMessage(sb, timestampMillis, messages, sender, mediaPlaceholder);
        return messages;
    }
}
