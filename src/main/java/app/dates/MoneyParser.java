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
import kotlin.collections.CollectionsKt;

public abstract class MoneyParser {
    public static final c3.h_2 moneyHintPattern;
    public static final c3.h_2 numberPattern;
    public static final c3.h_2 multiplierPattern;
    public static final ArrayList currencyOptions;
    /** Codes of the currencies whose countries write a decimal comma. */
    public static final java.util.Set decimalCommaCurrencies;
    /**
     * A bare $ matches no entry: USD needs a us prefix, and each peso or dollar form such as rd$,
     * u$, bz$, g$, sr$, r$ or c$ has its own entry. Short symbols like q, b/. and gs only match
     * directly before a digit.
     */
    public static final List currencies = CollectionsKt.listOf(new CurrencyDef(new c3.h_2("\\brd\\s?\\$|\\bdop\\b|pesos? dominicanos?"), "DOP"), new CurrencyDef(new c3.h_2("\\bu\\s?\\$|\\$\\s?u\\b|\\buyu\\b|pesos? uruguayos?"), "UYU"), new CurrencyDef(new c3.h_2("\\bmxn\\b|pesos? mexicanos?"), "MXN"), new CurrencyDef(new c3.h_2("\\bars\\b|pesos? argentinos?"), "ARS"), new CurrencyDef(new c3.h_2("\\bcop\\b|pesos? colombianos?"), "COP"), new CurrencyDef(new c3.h_2("\\bclp\\b|pesos? chilenos?"), "CLP"), new CurrencyDef(new c3.h_2("\\bcup\\b|pesos? cubanos?"), "CUP"), new CurrencyDef(new c3.h_2("\\bbzd\\b|bz\\s?\\$|d[oó]lares? belice[nñ]os?"), "BZD"), new CurrencyDef(new c3.h_2("\\bgyd\\b|g\\s?\\$|d[oó]lares? guyaneses?"), "GYD"), new CurrencyDef(new c3.h_2("\\bsrd\\b|sr\\s?\\$|d[oó]lares? surinameses?"), "SRD"), new CurrencyDef(new c3.h_2("\\bpab\\b|balboas?\\b|b\\s?/\\s?\\.(?=\\s?\\d)"), "PAB"), new CurrencyDef(new c3.h_2("\\bhtg\\b|gourdes?\\b"), "HTG"), new CurrencyDef(new c3.h_2("\\bus\\s?\\$|\\busd\\b|d[oó]lares?\\b|\\bverdes\\b"), "USD"), new CurrencyDef(new c3.h_2("\\bs\\s?/\\s?\\.?|\\bpen\\b|\\bsoles?\\b"), "PEN"), new CurrencyDef(new c3.h_2("\\bbs\\s?\\.?\\s?s?\\.?|\\bbob\\b|bolivianos?\\b"), "BOB"), new CurrencyDef(new c3.h_2("\\bgtq\\b|\\bquetzales?\\b|(?<![a-z])q\\s?(?=\\d)"), "GTQ"), new CurrencyDef(new c3.h_2("\\bcrc\\b|\\bcolones?\\b|₡"), "CRC"), new CurrencyDef(new c3.h_2("\\bpyg\\b|guaran[ií]es?\\b|₲|\\bgs\\s?\\.?(?=\\s?\\d)"), "PYG"), new CurrencyDef(new c3.h_2("\\bnio\\b|c[oó]rdobas?\\b|c\\s?\\$(?=\\s?\\d)"), "NIO"), new CurrencyDef(new c3.h_2("\\bhnl\\b|lempiras?\\b"), "HNL"), new CurrencyDef(new c3.h_2("\\bves\\b|bol[ií]vares?\\b"), "VES"), new CurrencyDef(new c3.h_2("\\br\\s?\\$|\\bbrl\\b|reales?\\b"), "BRL"), new CurrencyDef(new c3.h_2("\\beur\\b|euros?\\b|€"), "EUR"));

    static {
        // Matches digits with optional dot- or comma-separated groups, e.g. 1.234,56 or 1,5,
        // leaving the choice of decimal mark to parseAmount.
        numberPattern = new c3.h_2("\\d+(?:[.,]\\d+)*");
        // Anchored at the start with leading whitespace allowed, so it only matches when mil, k,
        // mm, millón or millones is the first word of the text it runs on.
        multiplierPattern = new c3.h_2("^\\s*(mil|k|mm|mill[oó]n(?:es)?)\\b");
        // The words are written without accents, so text such as "cotización" or "depósito" only
        // matches after accents are removed, as TextNormalizer.normalize does.
        moneyHintPattern = new c3.h_2("\\b(pago|pagar|paga|pagas|pagare|debe|debo|debes|deuda|saldo|total|precio|cuesta|vale|monto|cuota|cuotas|abono|abonar|abono|transferencia|transfiero|deposito|depositar|factura|facturas|cotizacion|presupuesto|adelanto|cobro|cobrar|plata|efectivo|yape|plin|zelle|sinpe|nequi|daviplata|pix|mercado pago|tarjeta|caja|ingreso|venta|compra|sueldo|comision|mora|interes)\\b");
        kotlin.collections.SetsKt.setOf(new String[]{"q", "l", "bs", "gs", "s/", "s/.", "us$", "rd$", "r$", "c$", "b/."});
        Iterable infos = CountryCatalog.currencyInfos();
        ArrayList options = new ArrayList(CollectionsKt.collectionSizeOrDefault(infos, 10));
        // One option per currency info, keyed by its code and labelled "name (symbol)".
        for (CurrencyInfo info : (Iterable<CurrencyInfo>) infos) {
            String label = info.name + " (" + info.symbol + ")";
            options.add(new H2.c_2(info.code, label));
        }
        currencyOptions = options;
    }

    public static H2.c_2 parseAmount(String raw, boolean decimalComma) {
        Double parsed;
        String value = c3.k_2.J(raw).toString();
        String value2 = c3.s_2.i(value, " ", "");
        boolean usedThousandsDecimal = false;
        // Input that is empty at this point yields null rather than zero.
        if (value2.length() == 0) {
            return null;
        }
        int lastDot = c3.k_2.t(value2, '.');
        int lastComma = c3.k_2.t(value2, ',');
        String normalized;

        // When both marks occur, the later one is the decimal mark and the other is grouping: in
        // 1.234,56 the comma comes last, so ',' is decimal and '.' is thousands, giving 1234.56.
        if (lastDot >= 0 && lastComma >= 0) {
            char decimalChar = lastDot > lastComma ? '.' : ',';
            char thousandsChar = decimalChar == '.' ? ',' : '.';
            // A length above three here makes the whole parse fail with null.
            if (c3.k_2.G(value2, decimalChar, value2).length() > 3) {
                return null;
            }
            String temp = c3.s_2.i(value2, String.valueOf(thousandsChar), "");
            normalized = c3.s_2.h(temp, decimalChar, '.');
        } else if ( lastDot >= 0 || lastComma >= 0 ) {
            char decimalChar = lastDot >= 0 ? '.' : ',';
            int decimalCount = 0;
            for (int i = 0; i < value2.length(); i++){
                if (value2.charAt(i) == decimalChar){
                    decimalCount++;
                }
            }
            // Counts characters after the last occurrence of the mark: 12,50 gives 2, 1.500 gives
            // 3, and 50. gives 0.
            int fractionalDigits = value2.length() - c3.k_2.t(value2, decimalChar) - 1;
            int indexOfDecimal = c3.k_2.q(value2, decimalChar, false, 6);
            // A single mark that repeats, as in 1.250.000, can only be grouping, so every
            // occurrence is dropped.
            boolean looksLikeThousands = decimalCount > 1;

            if (looksLikeThousands) {
                normalized = c3.s_2.i(value2, String.valueOf(decimalChar), "");
            } else {
                // True when the mark is the one the locale uses for decimals: a comma with
                // decimalComma, or a dot without it.
                boolean ambiguousDecimal = (decimalChar == ',' && decimalComma) || (decimalChar == '.' && !decimalComma);
                if (fractionalDigits == 0){
                    int endIndex = value2.length() - 1;
                    if (endIndex < 0) {
                        endIndex = 0;
                    }
                    normalized = c3.k_2.I(endIndex, value2);
                } else if ((fractionalDigits == 3) && 1 <= indexOfDecimal && indexOfDecimal < 4) {
                    // one separator followed by exactly three digits: decimals or a thousands group, depending on locale
                    if (ambiguousDecimal){
                        // For 1.500 with decimalComma false, the dot is the locale's decimal mark,
                        // so this reads 1.5 and usedThousandsDecimal records the doubt. With
                        // decimalComma true, the dot is grouping and the value reads 1500.
                        normalized = c3.s_2.h(value2, decimalChar, '.');
                        usedThousandsDecimal = true;
                    } else {
                        normalized = c3.s_2.i(value2, String.valueOf(decimalChar), "");
                    }
                } else if (fractionalDigits <= 2) {
                    // Up to two digits after a single mark are always decimals, e.g. 12,5 becomes
                    // 12.5, whatever decimalComma says.
                    normalized = c3.s_2.h(value2, decimalChar, '.');
                } else {
                    // Four or more digits after a single mark, e.g. 1,0000, drop the mark instead
                    // of reading it as a decimal.
                    normalized = c3.s_2.i(value2, String.valueOf(decimalChar), "");
                }
            }
        } else {
            normalized = value2;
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
            return new H2.c_2(Long.valueOf(Math.round(parsed * 100)), usedThousandsDecimal);
        }
        return null;
    }
    
    static {
        // Collects the currency codes of countries whose decimalComma flag is set.
        List countryList = CountryCatalog.countries;
        ArrayList<LatamCountry> list = new ArrayList<>();
        for (LatamCountry country : (List<LatamCountry>) countryList) {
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
