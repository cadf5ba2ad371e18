/*
 * Turns imported spreadsheet text into rows, maps header cells to canonical columns, and converts
 * money strings to exact decimals or integer cents. parseCsv first collects up to 20 leading lines
 * only to choose the delimiter, then scans the whole input once, tracking whether it is inside
 * quotes. mapHeaders takes a list of header strings, such as one parsed row, and matches them
 * against the shared alias table. That table is static and filled once, when the class loads.
 */
package app.business;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

// Import plumbing: CSV parse with delimiter sniffing and quoted fields, header mapping against a
// fixed alias table, and money parsing.
public abstract class ImportSupport {

  // Canonical column -> accepted normalised header spellings, kept in insertion order.
  public static final Map<String, List<String>> COLUMN_ALIASES = new LinkedHashMap<>();

  static {
    // Aliases are compared with headers that mapHeaders has reduced to lower-case letters and
    // digits, so an alias containing a space, accent or capital can never match.
    COLUMN_ALIASES.put("sku",
        Arrays.asList("sku", "codigo", "cod", "referencia", "ref", "code", "idproducto"));
    COLUMN_ALIASES.put("name", Arrays.asList("nombre", "producto", "descripcion",
        "descripciondelproducto", "articulo", "name", "description", "item", "detalle", "concepto"));
    // Each column is matched independently, so an alias listed under two columns would map one
    // header to both.
    COLUMN_ALIASES.put("stock", Arrays.asList("existencia", "existencias", "stock", "cantidad",
        "cant", "cantid", "qty", "quantity", "saldo", "unidades"));
    COLUMN_ALIASES.put("price", Arrays.asList("precio", "precioventa", "price", "valorunitario",
        "punit", "punitario", "unitprice", "costo", "cost", "unitcost", "costounitario",
        "preciounitario", "preciounit", "valor"));
    COLUMN_ALIASES.put("unit", Arrays.asList("unidad", "unit", "medida", "um"));
    COLUMN_ALIASES.put("minStock", Arrays.asList("minimo", "stockminimo", "minstock", "reorden"));
  }

  /**
   * Rounds to two places half-up before shifting, so "12.345" becomes 12.35 and then 1235;
   * longValueExact throws ArithmeticException when the cents do not fit in a long.
   */
  public static long toCents(final String value) {
    return parseAmount(value).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
  }

  // Tolerant of "1,234.56", "1.234,56", "B/. 12.50" and bare integers; the rightmost of , and .
  // is the decimal separator.
  public static BigDecimal parseAmount(final String raw) {
    // The currency prefix is removed first because the general filter below would keep its dot,
    // which would then be read as a separator.
    String value = Pattern.compile("(?i)B/\\.").matcher(StringsKt.trim(raw).toString()).replaceAll("");
    // Only digits, both separators and signs survive, so "12 USD" becomes "12".
    value = Pattern.compile("[^0-9.,+\\-]").matcher(value).replaceAll("");
    if (StringsKt.isBlank(value)) {
      throw new IllegalArgumentException("Número vacío");
    }
    if (StringsKt.contains(value, ',', false) && StringsKt.contains(value, '.', false)) {
      if (StringsKt.lastIndexOf(value, ',', StringsKt.getLastIndex(value), false) > StringsKt.lastIndexOf(value, '.', StringsKt.getLastIndex(value), false)) {
        value = StringsKt.replace(StringsKt.replace(value, ".", "", false), ',', '.', false);
      } else {
        value = StringsKt.replace(value, ",", "", false);
      }
    } else {
      // By the rightmost-separator rule, a lone comma is decimal: "1,234" is read as 1.234, not as
      // a thousand-scale number.
      if (StringsKt.contains(value, ',', false)) {
        value = StringsKt.replace(value, ',', '.', false);
      }
    }
    // A pattern mismatch and a BigDecimal parse failure both leave amount null, so every
    // unreadable value ends in the same exception quoting the raw input.
    BigDecimal amount = null;
    try {
      if (StringsKt.toBigDecimalOrNull(value) != null) {
        amount = new BigDecimal(value);
      }
    } catch (NumberFormatException e) {
      // Left null: reported below as an invalid number.
    }
    if (amount == null) {
      throw new IllegalArgumentException("Número inválido: ".concat(raw));
    }
    return amount;
  }

  // Parses CSV with a delimiter sniffed from the first 20 lines. Quoted fields keep embedded
  // delimiters and doubled quotes; blank lines are skipped; at most 5001 rows are accepted.
  public static ArrayList<ArrayList<String>> parseCsv(final String input) throws IOException {
    final String source = StringsKt.removePrefix(input, "\ufeff");
    // The sample only picks the delimiter; rows are still cut from the full source below.
    final StringBuilder sample = new StringBuilder();
    int lineCount = 0;
    for (final Iterator<?> lines = SequencesKt.take(StringsKt.lineSequence(source), 20).iterator(); lines.hasNext();) {
      final Object line = lines.next();
      // Joining with '\n' keeps line breaks in the sample, so the sniffer sees the same line
      // structure as the parser.
      if (++lineCount > 1) {
        sample.append("\n");
      }
      sample.append(line);
    }
    final String text = sample.toString();
    final char delimiter = sniffDelimiter(text);
    final ArrayList<ArrayList<String>> rows = new ArrayList<>();
    ArrayList<String> row = new ArrayList<>();
    final StringBuilder cell = new StringBuilder();
    boolean inQuotes = false;
    // A '\r' is dropped everywhere, so CRLF input gives the same cells as LF; a '\n' inside quotes
    // is kept in the cell instead of ending the row.
    for (int i = 0; i < source.length(); i++) {
      final char c = source.charAt(i);
      if (c == '"') {
        // Inside quotes, a doubled quote yields one literal quote and skips its partner, so "a""b"
        // gives a"b; any other quote only toggles quoting and is not stored.
        if (inQuotes && i + 1 < source.length() && source.charAt(i + 1) == '"') {
          cell.append('"');
          i++;
        } else {
          inQuotes = !inQuotes;
        }
      } else if (c == delimiter && !inQuotes) {
        row.add(StringsKt.trim(cell.toString()).toString());
        cell.setLength(0);
      } else if (c == '\n' && !inQuotes) {
        row.add(StringsKt.trim(cell.toString()).toString());
        cell.setLength(0);
        // The row is kept when fewer of its cells pass the filter than it holds, that is, when at
        // least one cell is filtered out.
        if (row.stream().filter(StringsKt::isBlank).toList().size() < row.size()) {
          rows.add(row);
        }
        row = new ArrayList<>();
      } else if (c != '\r') {
        cell.append(c);
      }
    }
    // An unclosed quote would otherwise have absorbed the rest of the input into one cell, so the
    // whole parse is rejected.
    if (inQuotes) {
      throw new IllegalArgumentException("Comillas sin cerrar en CSV");
    }
    // Input without a final newline leaves its last cell and row pending, so they are flushed here
    // under the same keep rule.
    row.add(StringsKt.trim(cell.toString()).toString());
    if (row.stream().filter(StringsKt::isBlank).toList().size() < row.size()) {
      rows.add(row);
    }
    // The limit is checked only after the full parse: 5001 rows pass, 5002 fail.
    if (rows.size() > 5001) {
      throw new IllegalArgumentException("Máximo 5.000 filas por importación");
    }
    return rows;
  }

  // Picks the candidate with most unquoted occurrences; ties go to ';', then '\t', then ','.
  private static char sniffDelimiter(final String text) {
    // Starting bestCount at -1 lets the first candidate win even with zero hits. Only a strictly
    // higher count replaces it, so "a,b;c,d" gives ';'=1, tab=0, ','=2 and picks ','.
    char best = ';';
    int bestCount = -1;
    for (final char candidate : Arrays.asList(';', '\t', ',')) {
      int count = 0;
      boolean q = false;
      for (int i = 0; i < text.length(); i++) {
        final char c = text.charAt(i);
        if (c == '"') { q = !q; } else if (c == candidate && !q) { count++; }
      }
      if (count > bestCount) {
        bestCount = count;
        best = candidate;
      }
    }
    return best;
  }

  // Maps each canonical column to the index of the first header matching one of its aliases;
  // columns with no matching header are absent.
  public static Map<String, Integer> mapHeaders(final List<String> headers) {
    final ArrayList<Pair> found = new ArrayList<>();
    for (final Map.Entry<String, List<String>> entry : COLUMN_ALIASES.entrySet()) {
      int index = 0;
      int match = -1;
      for (final String header : headers) {
        // Lower-case, strip accents and keep only [a-z0-9] before comparing with the aliases.
        final String lower = header.toLowerCase(Locale.ROOT);
        // Example: "Stock Mínimo" becomes "stockminimo" and matches minStock, but "Código SKU"
        // becomes "codigosku" and matches nothing.
        final String decomposed = Normalizer.normalize(lower, Normalizer.Form.NFD);
        final String unaccented = Pattern.compile("\\p{M}").matcher(decomposed).replaceAll("");
        final String normalised = Pattern.compile("[^a-z0-9]").matcher(unaccented).replaceAll("");
        // The first matching header wins and later ones are ignored; headers are normalised again
        // for every column.
        if (entry.getValue().contains(normalised)) {
          match = index;
          break;
        }
        index++;
      }
      if (match >= 0) {
        found.add(new Pair(entry.getKey(), match));
      }
    }
    return MapsKt.mapOf(found.toArray(new Pair[0]));
  }
}
