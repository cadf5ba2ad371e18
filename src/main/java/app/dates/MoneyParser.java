/*
 * Reads money amounts out of Spanish-language text for Latin American and a few other currencies.
 * Static state built once at class load holds regexes for numbers, magnitude words and payment
 * vocabulary, an ordered list pairing currency codes with the symbols and names that signal them,
 * and display options built from CountryCatalog. parseAmount turns one numeric token into whole
 * cents. For each token it decides whether dot or comma is the decimal mark, using decimalComma as
 * the locale hint only where the digits leave it open.
 */
package app.dates;

import app.time.CountryCatalog;
import app.time.CurrencyInfo;
import app.time.LatamCountry;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class MoneyParser {
    public static final Regex moneyHintPattern;
    public static final Regex numberPattern;
    public static final Regex multiplierPattern;
    public static final ArrayList currencyOptions;
    /** Codes of the currencies whose countries write a decimal comma. */
    public static final java.util.Set decimalCommaCurrencies;
    /**
     * A bare $ matches no entry: USD needs a us prefix, and each peso or dollar form such as rd$,
     * u$, bz$, g$, sr$, r$ or c$ has its own entry. Short symbols like q, b/. and gs only match
     * directly before a digit.
     */
    public static final List currencies = CollectionsKt.listOf(new CurrencyDef(new Regex("\\brd\\s?\\$|\\bdop\\b|pesos? dominicanos?"), "DOP"), new CurrencyDef(new Regex("\\bu\\s?\\$|\\$\\s?u\\b|\\buyu\\b|pesos? uruguayos?"), "UYU"), new CurrencyDef(new Regex("\\bmxn\\b|pesos? mexicanos?"), "MXN"), new CurrencyDef(new Regex("\\bars\\b|pesos? argentinos?"), "ARS"), new CurrencyDef(new Regex("\\bcop\\b|pesos? colombianos?"), "COP"), new CurrencyDef(new Regex("\\bclp\\b|pesos? chilenos?"), "CLP"), new CurrencyDef(new Regex("\\bcup\\b|pesos? cubanos?"), "CUP"), new CurrencyDef(new Regex("\\bbzd\\b|bz\\s?\\$|d[oó]lares? belice[nñ]os?"), "BZD"), new CurrencyDef(new Regex("\\bgyd\\b|g\\s?\\$|d[oó]lares? guyaneses?"), "GYD"), new CurrencyDef(new Regex("\\bsrd\\b|sr\\s?\\$|d[oó]lares? surinameses?"), "SRD"), new CurrencyDef(new Regex("\\bpab\\b|balboas?\\b|b\\s?/\\s?\\.(?=\\s?\\d)"), "PAB"), new CurrencyDef(new Regex("\\bhtg\\b|gourdes?\\b"), "HTG"), new CurrencyDef(new Regex("\\bus\\s?\\$|\\busd\\b|d[oó]lares?\\b|\\bverdes\\b"), "USD"), new CurrencyDef(new Regex("\\bs\\s?/\\s?\\.?|\\bpen\\b|\\bsoles?\\b"), "PEN"), new CurrencyDef(new Regex("\\bbs\\s?\\.?\\s?s?\\.?|\\bbob\\b|bolivianos?\\b"), "BOB"), new CurrencyDef(new Regex("\\bgtq\\b|\\bquetzales?\\b|(?<![a-z])q\\s?(?=\\d)"), "GTQ"), new CurrencyDef(new Regex("\\bcrc\\b|\\bcolones?\\b|₡"), "CRC"), new CurrencyDef(new Regex("\\bpyg\\b|guaran[ií]es?\\b|₲|\\bgs\\s?\\.?(?=\\s?\\d)"), "PYG"), new CurrencyDef(new Regex("\\bnio\\b|c[oó]rdobas?\\b|c\\s?\\$(?=\\s?\\d)"), "NIO"), new CurrencyDef(new Regex("\\bhnl\\b|lempiras?\\b"), "HNL"), new CurrencyDef(new Regex("\\bves\\b|bol[ií]vares?\\b"), "VES"), new CurrencyDef(new Regex("\\br\\s?\\$|\\bbrl\\b|reales?\\b"), "BRL"), new CurrencyDef(new Regex("\\beur\\b|euros?\\b|€"), "EUR"));

    static {
        // Matches digits with optional dot- or comma-separated groups, e.g. 1.234,56 or 1,5,
        // leaving the choice of decimal mark to parseAmount.
        numberPattern = new Regex("\\d+(?:[.,]\\d+)*");
        // Anchored at the start with leading whitespace allowed, so it only matches when mil, k,
        // mm, millón or millones is the first word of the text it runs on.
        multiplierPattern = new Regex("^\\s*(mil|k|mm|mill[oó]n(?:es)?)\\b");
        // The words are written without accents, so text such as "cotización" or "depósito" only
        // matches after accents are removed, as TextNormalizer.normalize does.
        moneyHintPattern = new Regex("\\b(pago|pagar|paga|pagas|pagare|debe|debo|debes|deuda|saldo|total|precio|cuesta|vale|monto|cuota|cuotas|abono|abonar|abono|transferencia|transfiero|deposito|depositar|factura|facturas|cotizacion|presupuesto|adelanto|cobro|cobrar|plata|efectivo|yape|plin|zelle|sinpe|nequi|daviplata|pix|mercado pago|tarjeta|caja|ingreso|venta|compra|sueldo|comision|mora|interes)\\b");
        kotlin.collections.SetsKt.setOf(new String[]{"q", "l", "bs", "gs", "s/", "s/.", "us$", "rd$", "r$", "c$", "b/."});
        Iterable infos = CountryCatalog.currencyInfos();
        ArrayList options = new ArrayList(CollectionsKt.collectionSizeOrDefault(infos, 10));
        // One option per currency info, keyed by its code and labelled "name (symbol)".
        for (CurrencyInfo info : (Iterable<CurrencyInfo>) infos) {
            String label = info.name + " (" + info.symbol + ")";
            options.add(new Pair(info.code, label));
        }
        currencyOptions = options;
    }

    public static Pair parseAmount(String raw, boolean decimalComma) {
        Double parsed;
        String value = StringsKt.trim(raw).toString();
        String withoutSpaces = StringsKt.replace(value, " ", "", false);
        boolean usedThousandsDecimal = false;
        // Input that is empty at this point yields null rather than zero.
        if (withoutSpaces.length() == 0) {
            return null;
        }
        int lastDot = StringsKt.lastIndexOf(withoutSpaces, '.', StringsKt.getLastIndex(withoutSpaces), false);
        int lastComma = StringsKt.lastIndexOf(withoutSpaces, ',', StringsKt.getLastIndex(withoutSpaces), false);
        String normalized;

        // When both marks occur, the later one is the decimal mark and the other is grouping: in
        // 1.234,56 the comma comes last, so ',' is decimal and '.' is thousands, giving 1234.56.
        if (lastDot >= 0 && lastComma >= 0) {
            char decimalChar = lastDot > lastComma ? '.' : ',';
            char thousandsChar = decimalChar == '.' ? ',' : '.';
            // A length above three here makes the whole parse fail with null.
            if (StringsKt.substringAfterLast(withoutSpaces, decimalChar, withoutSpaces).length() > 3) {
                return null;
            }
            String temp = StringsKt.replace(withoutSpaces, String.valueOf(thousandsChar), "", false);
            normalized = StringsKt.replace(temp, decimalChar, '.', false);
        } else if ( lastDot >= 0 || lastComma >= 0 ) {
            char decimalChar = lastDot >= 0 ? '.' : ',';
            int decimalCount = 0;
            for (int i = 0; i < withoutSpaces.length(); i++){
                if (withoutSpaces.charAt(i) == decimalChar){
                    decimalCount++;
                }
            }
            // Counts characters after the last occurrence of the mark: 12,50 gives 2, 1.500 gives
            // 3, and 50. gives 0.
            int fractionalDigits = withoutSpaces.length() - StringsKt.lastIndexOf(withoutSpaces, decimalChar, StringsKt.getLastIndex(withoutSpaces), false) - 1;
            int indexOfDecimal = StringsKt.indexOf(withoutSpaces, decimalChar, 0, false);
            // A single mark that repeats, as in 1.250.000, can only be grouping, so every
            // occurrence is dropped.
            boolean looksLikeThousands = decimalCount > 1;

            if (looksLikeThousands) {
                normalized = StringsKt.replace(withoutSpaces, String.valueOf(decimalChar), "", false);
            } else {
                // True when the mark is the one the locale uses for decimals: a comma with
                // decimalComma, or a dot without it.
                boolean ambiguousDecimal = (decimalChar == ',' && decimalComma) || (decimalChar == '.' && !decimalComma);
                if (fractionalDigits == 0){
                    int endIndex = withoutSpaces.length() - 1;
                    if (endIndex < 0) {
                        endIndex = 0;
                    }
                    normalized = StringsKt.take(withoutSpaces, endIndex);
                } else if ((fractionalDigits == 3) && 1 <= indexOfDecimal && indexOfDecimal < 4) {
                    // one separator followed by exactly three digits: decimals or a thousands group, depending on locale
                    if (ambiguousDecimal){
                        // For 1.500 with decimalComma false, the dot is the locale's decimal mark,
                        // so this reads 1.5 and usedThousandsDecimal records the doubt. With
                        // decimalComma true, the dot is grouping and the value reads 1500.
                        normalized = StringsKt.replace(withoutSpaces, decimalChar, '.', false);
                        usedThousandsDecimal = true;
                    } else {
                        normalized = StringsKt.replace(withoutSpaces, String.valueOf(decimalChar), "", false);
                    }
                } else if (fractionalDigits <= 2) {
                    // Up to two digits after a single mark are always decimals, e.g. 12,5 becomes
                    // 12.5, whatever decimalComma says.
                    normalized = StringsKt.replace(withoutSpaces, decimalChar, '.', false);
                } else {
                    // Four or more digits after a single mark, e.g. 1,0000, drop the mark instead
                    // of reading it as a decimal.
                    normalized = StringsKt.replace(withoutSpaces, String.valueOf(decimalChar), "", false);
                }
            }
        } else {
            normalized = withoutSpaces;
        }

        try {
            // The string must also read as a Kotlin double (toDoubleOrNull) before
            // Double.parseDouble runs; a mismatch or a NumberFormatException ends in null.
            if (kotlin.text.StringsKt.toDoubleOrNull(normalized) != null){
                parsed = Double.parseDouble(normalized);
            } else {
                parsed = null;
            }
        } catch (NumberFormatException e) {
            parsed = null;
        }


        if (parsed != null) {
            // Math.round absorbs binary error: 19.99 * 100 is 1998.9999999999998 as a double but
            // rounds to 1999. The returned pair carries the cents and usedThousandsDecimal.
            return new Pair(Long.valueOf(Math.round(parsed * 100)), usedThousandsDecimal);
        }
        return null;
    }
    
    static {
        // Collects the currency codes of countries whose decimalComma flag is set.
        ArrayList<LatamCountry> list = new ArrayList<>();
        for (LatamCountry country : (List<LatamCountry>) CountryCatalog.countries) {
            if (country.decimalComma) {
                list.add(country);
            }
        }
        ArrayList currencyCodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (LatamCountry country : list) {
            currencyCodes.add(country.currency);
        }
        decimalCommaCurrencies = CollectionsKt.toSet(currencyCodes);

    }

}
