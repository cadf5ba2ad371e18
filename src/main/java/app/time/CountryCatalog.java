/*
 * Holds the fixed country table and derives one currency entry per distinct currency code from it.
 * The public list is built once when the class loads. currencyInfos reads that list on every call
 * and rebuilds its result from scratch, so nothing is cached between calls. Countries are bucketed
 * by currency, and each bucket's earliest catalog entry supplies the name, symbol, decimals and
 * decimal convention. The bucket's country names become the entry's list. CurrencyFormatter scans
 * the same list to find decimals and fallback symbols.
 */
package app.time;

import app.backup.ComparatorFactory;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Catálogo estático de países LATAM + datos relacionados a moneda + regiones.
 *
 * No tiene estado mutable, así que cualquier código puede leer
 * directamente sin coordinar locks.
 */
public abstract class CountryCatalog {

    /** Catálogo completo de países LATAM. */
    public static final List<LatamCountry> countries = CollectionsKt.listOf(new LatamCountry[]{
            new LatamCountry("AR", "Argentina", "Sudamérica", "ARS", "Peso argentino", "$", true, 2, null),
            new LatamCountry("BZ", "Belice", "Centroamérica", "BZD", "Dólar beliceño", "BZ$", false, 2, null),
            new LatamCountry("BO", "Bolivia", "Sudamérica", "BOB", "Boliviano", "Bs", true, 2, null),
            new LatamCountry("BR", "Brasil", "Sudamérica", "BRL", "Real", "R$", true, 2, null),
            new LatamCountry("CL", "Chile", "Sudamérica", "CLP", "Peso chileno", "$", true, 0, "El peso chileno no usa centavos."),
            new LatamCountry("CO", "Colombia", "Sudamérica", "COP", "Peso colombiano", "$", true, 2, null),
            new LatamCountry("CR", "Costa Rica", "Centroamérica", "CRC", "Colón costarricense", "₡", true, 2, null),
            new LatamCountry("CU", "Cuba", "Caribe", "CUP", "Peso cubano", "$", true, 2, null),
            new LatamCountry("EC", "Ecuador", "Sudamérica", "USD", "Dólar estadounidense", "US$", false, 2, "Ecuador está dolarizado."),
            new LatamCountry("SV", "El Salvador", "Centroamérica", "USD", "Dólar estadounidense", "US$", false, 2, "El Salvador está dolarizado (BTC es legal pero no operativo)."),
            new LatamCountry("GF", "Guayana Francesa", "Sudamérica", "EUR", "Euro", "€", true, 2, null),
            new LatamCountry("GY", "Guyana", "Sudamérica", "GYD", "Dólar guyanés", "G$", false, 2, null),
            new LatamCountry("GT", "Guatemala", "Centroamérica", "GTQ", "Quetzal", "Q", false, 2, null),
            new LatamCountry("HT", "Haití", "Caribe", "HTG", "Gourde", "G", false, 2, null),
            new LatamCountry("HN", "Honduras", "Centroamérica", "HNL", "Lempira", "L", false, 2, null),
            new LatamCountry("MX", "México", "Norteamérica", "MXN", "Peso mexicano", "$", false, 2, null),
            new LatamCountry("NI", "Nicaragua", "Centroamérica", "NIO", "Córdoba", "C$", false, 2, null),
            new LatamCountry("PA", "Panamá", "Centroamérica", "PAB", "Balboa", "B/.", false, 2, "El balboa está a la par 1:1 con el USD; en la calle circula el dólar."),
            new LatamCountry("PY", "Paraguay", "Sudamérica", "PYG", "Guaraní", "₲", true, 0, "El guaraní no usa centavos."),
            new LatamCountry("PE", "Perú", "Sudamérica", "PEN", "Sol", "S/", false, 2, null),
            new LatamCountry("PR", "Puerto Rico", "Caribe", "USD", "Dólar estadounidense", "US$", false, 2, null),
            new LatamCountry("DO", "República Dominicana", "Caribe", "DOP", "Peso dominicano", "RD$", false, 2, null),
            new LatamCountry("SR", "Surinam", "Sudamérica", "SRD", "Dólar surinamés", "Sr$", false, 2, null),
            new LatamCountry("UY", "Uruguay", "Sudamérica", "UYU", "Peso uruguayo", "$U", true, 2, null),
            new LatamCountry("VE", "Venezuela", "Sudamérica", "VES", "Bolívar", "Bs.S", true, 2, null)
    });

    /** Orden de regiones (Norte → Centro → Caribe → Sur); la lista no se guarda. */
    static {
        CollectionsKt.listOf(new String[]{"Norteamérica", "Centroamérica", "Caribe", "Sudamérica"});
    }

    /**
     * Agrupa los países del catálogo por moneda y devuelve un [CurrencyInfo] por
     * cada moneda única. El `name` y `symbol` se toman del país representativo
     * (presencia más temprana en el orden de `countries`).
     */
    public static List<CurrencyInfo> currencyInfos() {
        final List<LatamCountry> catalog = countries;
        // Country codes in catalog order, so indexOf on a code gives that country's position in
        // the catalog. Codes are the unique key, which keeps the position lookup unambiguous.
        ArrayList catalogCodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(catalog, 10));
        for (LatamCountry country : catalog) {
            catalogCodes.add(country.code);
        }
        // LinkedHashMap keeps buckets in the order each currency first appears. With the current
        // table this yields 23 buckets from 25 countries, since USD covers EC, SV and PR.
        LinkedHashMap byCurrency = new LinkedHashMap();
        for (LatamCountry country : catalog) {
            String currency = country.currency;
            Object group = byCurrency.get(currency);
            if (group == null) {
                group = new ArrayList();
                byCurrency.put(currency, group);
            }
            ((List) group).add(country);
        }
        // Sized to the number of distinct currencies, because exactly one result is produced per
        // bucket.
        ArrayList infos = new ArrayList(byCurrency.size());
        for (Map.Entry entry : (Set<Map.Entry>) byCurrency.entrySet()) {
            String currencyCode = (String) entry.getKey();
            List group = (List) entry.getValue();
            // El representativo es el país del grupo con el menor índice en el catálogo.
            Iterator groupIterator = group.iterator();
            // A bucket is only created right before a country is added to it, so every bucket has
            // at least one element and this exception is not reached from this method.
            if (!groupIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            Object first = groupIterator.next();
            if (groupIterator.hasNext()) {
                // Buckets fill in catalog order, so the first element already holds the lowest
                // index and the loop keeps it. For USD the indices are EC 8, SV 9 and PR 20,
                // giving Ecuador's "US$", 2 decimals and the point separator. The strict
                // greater-than keeps the earlier entry on a tie.
                int minIndex = catalogCodes.indexOf(((LatamCountry) first).code);
                do {
                    Object candidate = groupIterator.next();
                    int index = catalogCodes.indexOf(((LatamCountry) candidate).code);
                    if (minIndex > index) {
                        first = candidate;
                        minIndex = index;
                    }
                } while (groupIterator.hasNext());
            }
            LatamCountry representative = (LatamCountry) first;
            String currencyName = representative.currencyName;
            // The country-name list follows the order set by the comparator built with 8, not
            // catalog order. Names are extracted only after sorting, so that order carries over
            // into the entry.
            List sortedCountryNames = CollectionsKt.sortedWith(group, new ComparatorFactory(8));
            ArrayList countryNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedCountryNames, 10));
            Iterator iterator = sortedCountryNames.iterator();
            while (iterator.hasNext()) {
                countryNames.add(((LatamCountry) iterator.next()).name);
            }
            // Only the currency code comes from the map key; every other display field comes from
            // the representative. A differing symbol on a later country with the same currency
            // therefore never shows up here.
            CurrencyInfo currencyInfo = new CurrencyInfo(currencyCode, currencyName, representative.symbol, representative.decimals, representative.decimalComma, countryNames);
            infos.add(currencyInfo);
        }
        // The final order is set by the comparator built with 7, so the map's insertion order only
        // matters before this sort.
        return CollectionsKt.sortedWith(infos, new ComparatorFactory(7));
    }
}
