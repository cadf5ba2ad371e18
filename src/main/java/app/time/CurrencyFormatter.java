/*
 * Turns epoch timestamps into short Spanish date and time labels, and minor-unit amounts into
 * symbol-prefixed strings; it also cleans or checks phone input. Amount formatting looks up
 * decimals in CountryCatalog and takes the decimal convention from the caller. The prefix comes
 * from currencySymbol, which tries the fixed symbol map first and the catalog second. The date
 * helpers share one day-and-month formatter and one 24-hour time formatter.
 */
package app.time;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Formatters y validadores compartidos por todas las capas.
 *
 * El formato de moneda usa el símbolo de la moneda y el separador decimal
 * indicado por quien llama.
 */
public final class CurrencyFormatter {

    /** Formato compacto: día + mes ("1 jul"). Para listas y headers. */
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("d MMM", new Locale("es", "ES"));

    /** Formatos con año y con día de la semana; se construyen pero no se guardan. */
    static {
        DateTimeFormatter.ofPattern("d MMM yyyy", new Locale("es", "ES"));
        DateTimeFormatter.ofPattern("EEE d MMM", new Locale("es", "ES"));
    }

    /** Solo hora (24h). */
    public static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US);

    /**
     * Símbolos para los ISO 4217 más comunes en LATAM. Si la moneda no está acá,
     * [currencySymbol] cae al [CountryCatalog] y si tampoco, devuelve "$".
     */
    public static final Object currencySymbols;

    static {
        // Keys must stay upper-case, because currencySymbol upper-cases its input before the
        // lookup. currencySymbol also casts the stored value to Map, so it has to remain one.
        Pair[] pairs = {new Pair("USD", "US$"), new Pair("MXN", "$"), new Pair("COP", "$"), new Pair("ARS", "$"), new Pair("CLP", "$"), new Pair("PEN", "S/"), new Pair("BOB", "Bs"), new Pair("GTQ", "Q"), new Pair("CRC", "₡"), new Pair("DOP", "RD$"), new Pair("PYG", "₲"), new Pair("UYU", "$U"), new Pair("HNL", "L"), new Pair("NIO", "C$"), new Pair("VES", "Bs.S"), new Pair("BRL", "R$"), new Pair("EUR", "€"), new Pair("PAB", "B/."), new Pair("CUP", "$"), new Pair("BZD", "BZ$"), new Pair("HTG", "G"), new Pair("GYD", "G$"), new Pair("SRD", "Sr$")};
        currencySymbols = MapsKt.mapOf(pairs);
    }

    /** Timestamp de un movimiento en español: "1 jul · 10:00". */
    public static String formatDateTime(long epochMillis) {
        // Date and time are both computed in the same system zone, so near midnight the day and
        // the hour still describe the same local instant.
        ZoneId zoneId = ZoneId.systemDefault();
        Intrinsics.checkNotNullParameter(zoneId, "zone");
        String date = formatDate(epochMillis, zoneId);
        // timeFormatter uses Locale.US with "HH:mm", so the time is always two-digit 24-hour, such
        // as 10:00 or 23:05.
        String time = Instant.ofEpochMilli(epochMillis).atZone(zoneId).toLocalTime().format(timeFormatter);
        Intrinsics.checkNotNullExpressionValue(time, "format(...)");
        return date + " · " + time;
    }

    /** Solo fecha en español en la zona dada: "1 jul". */
    public static String formatDate(long epochMillis, ZoneId zone) {
        Intrinsics.checkNotNullParameter(zone, "zone");
        String date = Instant.ofEpochMilli(epochMillis).atZone(zone).toLocalDate().format(dateFormatter);
        Intrinsics.checkNotNullExpressionValue(date, "format(...)");
        return date;
    }

    /** Solo fecha en español: "1 jul". */
    public static String formatDateSystemZone(long epochMillis) {
        // The result depends on the device's default zone, so the same instant can show a
        // different day on devices in different zones.
        return formatDate(epochMillis, ZoneId.systemDefault());
    }

    /** Monto con el separador decimal de la moneda según el catálogo (punto si no la conoce). */
    public static String format(long amountMinor, String currency) {
        boolean decimalComma = false;
        for (LatamCountry country : CountryCatalog.countries) {
            if (StringsKt.equals(country.currency, currency, true)) {
                decimalComma = country.decimalComma;
                break;
            }
        }
        return formatAmount(amountMinor, currency, decimalComma);
    }

    /** Monto en unidades menores + código de moneda → string formateado con símbolo + convención decimal. */
    public static String formatAmount(long amountMinor, String currency, boolean decimalComma) {
        int decimals;
        boolean negative;
        String digits;
        String amountStr;
        LatamCountry found;
        Intrinsics.checkNotNullParameter(currency, "currency");
        // Takes the decimals of the first catalog country whose currency matches; USD appears
        // three times, but all with 2. An unknown currency falls back to 2 decimals. The
        // decimalComma argument is never taken from the catalog.
        Iterator iterator = CountryCatalog.countries.iterator();
        while (true) {
            if (iterator.hasNext()) {
                LatamCountry latamCountry = (LatamCountry) iterator.next();
                boolean matches = StringsKt.equals(latamCountry.currency, currency, true);
                if (matches) {
                    found = latamCountry;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        if (found != null) {
            decimals = found.decimals;
        } else {
            decimals = 2;
        }
        negative = amountMinor < 0;
        long abs = Math.abs(amountMinor);
        // Amounts are always read as hundredths, whatever the decimals value. With 0 decimals the
        // hundredths are rounded away: CLP 150 becomes 1.5, which rounds to 2 and prints "$2". Any
        // nonzero decimals value behaves like 2.
        long units = decimals == 0 ? Math.round(abs / 100.0d) : abs / 100;
        String unitsText = String.valueOf(Math.abs(units));
        StringBuilder sb = new StringBuilder();
        // The group separator is the opposite of the decimal separator. A separator goes before a
        // digit whenever the count of digits from it to the end is a multiple of three, so
        // "1234567" becomes "1.234.567" when decimalComma is true.
        char groupSep = decimalComma ? '.' : ',';
        int length = unitsText.length();
        for (int index = 0; index < length; index++) {
            char digit = unitsText.charAt(index);
            if (index > 0 && (unitsText.length() - index) % 3 == 0) {
                sb.append(groupSep);
            }
            sb.append(digit);
        }
        digits = (units < 0L ? "-" : "") + sb;
        long remainder = decimals == 0 ? 0L : abs % 100;
        // A zero remainder drops the fraction entirely, so USD 1000 prints "US$10". ARS 123456
        // with decimalComma true gives digits "1.234" and a remainder of 56 placed after a comma.
        if (remainder == 0) {
            amountStr = "";
        } else {
            char decimalSep = decimalComma ? ',' : '.';
            amountStr = decimalSep + StringsKt.padStart(String.valueOf(remainder), 2, '0');
        }
        // The sign always goes before the symbol: USD -250 yields "-", then "US$", then "2", then
        // the fraction part.
        return (negative ? "-" : "") + currencySymbol(currency) + digits + amountStr;
    }

    /** Devuelve sólo los caracteres “de teléfono válidos” (dígitos y +). Útil para sanitizar input. */
    public static String keepPhoneChars(String input) throws IOException {
        // Keeps characters in input order, so "+52 (55) 1234" becomes "+52551234". An empty
        // string, or one with no digits or '+', yields "". Character.isDigit also accepts
        // non-ASCII Unicode digits.
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int length = input.length();
        while (i < length) {
            char current = input.charAt(i);
            if (Character.isDigit(current) || current == '+') {
                sb.append(current);
            }
            i++;
        }
        String phoneChars = sb.toString();
        Intrinsics.checkNotNullExpressionValue(phoneChars, "toString(...)");
        return phoneChars;
    }

    /** Valida un teléfono con regex amplio (+ opcional y 7-20 dígitos, espacios, paréntesis, guiones o puntos). */
    public static boolean isValidPhone(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        // The 7–20 bound counts every allowed character, including spaces, parentheses, dots and
        // hyphens, not just digits. The optional leading '+' sits outside that count.
        Pattern pattern = Pattern.compile("^\\+?[\\d\\s().-]{7,20}$");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        String trimmed = StringsKt.trim(raw).toString();
        Intrinsics.checkNotNullParameter(trimmed, "input");
        return pattern.matcher(trimmed).matches();
    }

    /** Símbolo de la moneda (ej. "US$", "$"). Cae a "$" si no se conoce. */
    public static String currencySymbol(String code) {
        Object symbols = currencySymbols;
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        // Upper-cases with Locale.ROOT so the lookup does not vary with the device language; for
        // example, "usd" finds "US$".
        String upperCode = code.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCode, "toUpperCase(...)");
        Object found = ((Map) symbols).get(upperCode);
        if (found != null) {
            return (String) found;
        }
        // The catalog scan compares the argument as given, not upper-cased. If neither the map nor
        // the catalog knows the code, "$" is returned.
        Iterator iterator = CountryCatalog.countries.iterator();
        while (true) {
            if (iterator.hasNext()) {
                found = iterator.next();
                LatamCountry latamCountry = (LatamCountry) found;
                if (StringsKt.equals(latamCountry.currency, code, true)) {
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        LatamCountry latamCountry = (LatamCountry) found;
        if (latamCountry != null) {
            found = latamCountry.symbol;
        } else {
            found = null;
        }
        if (found == null) {
            return "$";
        }
        return (String) found;
    }
}
