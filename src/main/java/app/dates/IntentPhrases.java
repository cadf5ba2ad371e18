/*
 * Holds static keyword tables for classifying message text: weighted phrase lists grouped under
 * each MessageIntent value, a weighted list of urgency terms, and an unweighted list of request phrases.
 * The static initializer builds every table once when the class loads. Each phrase-weight pair
 * passes through toPhrases and becomes a KeywordRule before it is stored. containsPhrase tests one
 * rule against a text and matches the phrase only as a whole word or word sequence. All three
 * tables are final and are assigned in a single pass.
 */
package app.dates;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Declared abstract and holds only static members, so its tables and helpers are reached through
 * the class itself rather than through instances.
 */
public abstract class IntentPhrases {
    /**
     * Plain strings with no weights, assigned last in the static block.
     */
    public static final List requestPhrases;
    /**
     * Built from pairs that each join a MessageIntent value to that intent's KeywordRule list, and
     * typed only as Object, so users must cast it. Longer, more specific phrases carry higher
     * weights than their single-word parts, for example "te pago" at 0.95 against "pago" at 0.45.
     * Some text also falls under several intents: "envio" (DELIVERY, 0.60) is inside "te envio"
     * (COMMITMENT, 0.85), and "factura" (SALE, 0.45) is inside "factura vencida" (COLLECTION,
     * 0.95).
     */
    public static final Object intentIndex;
    /**
     * KeywordRule list produced by toPhrases from the nine urgency pairs below.
     */
    public static final ArrayList urgencyTerms;

    static {
        // Weighted keyword phrases for each intent
        intentIndex = MapsKt.mapOf(new Pair[]{new Pair(MessageIntent.COLLECTION, toPhrases(
                new Pair("te pago", Double.valueOf(0.95d)), new Pair("te voy a pagar", Double.valueOf(0.95d)),
                new Pair("voy a pagar", Double.valueOf(0.80d)), new Pair("te deposito", Double.valueOf(0.90d)),
                new Pair("te transfiero", Double.valueOf(0.90d)), new Pair("hacer el pago", Double.valueOf(0.85d)),
                new Pair("pago pendiente", Double.valueOf(0.90d)), new Pair("pago atrasado", Double.valueOf(0.90d)),
                new Pair("debo", Double.valueOf(0.75d)), new Pair("debes", Double.valueOf(0.75d)),
                new Pair("deuda", Double.valueOf(0.85d)), new Pair("deudas", Double.valueOf(0.85d)),
                new Pair("saldo", Double.valueOf(0.70d)), new Pair("abono", Double.valueOf(0.75d)),
                new Pair("abonar", Double.valueOf(0.75d)), new Pair("cuota", Double.valueOf(0.65d)),
                new Pair("cuotas", Double.valueOf(0.65d)), new Pair("vence", Double.valueOf(0.70d)),
                new Pair("vencio", Double.valueOf(0.85d)), new Pair("cobrar", Double.valueOf(0.75d)),
                new Pair("cobro", Double.valueOf(0.60d)), new Pair("cartera", Double.valueOf(0.60d)),
                new Pair("factura vencida", Double.valueOf(0.95d)), new Pair("mora", Double.valueOf(0.70d)),
                new Pair("interes", Double.valueOf(0.40d)), new Pair("transferencia", Double.valueOf(0.50d)),
                new Pair("deposito", Double.valueOf(0.50d)), new Pair("yape", Double.valueOf(0.55d)),
                new Pair("plin", Double.valueOf(0.55d)), new Pair("zelle", Double.valueOf(0.60d)),
                new Pair("sinpe", Double.valueOf(0.55d)), new Pair("nequi", Double.valueOf(0.55d)),
                new Pair("daviplata", Double.valueOf(0.55d)), new Pair("pix", Double.valueOf(0.55d)),
                new Pair("mercado pago", Double.valueOf(0.55d)), new Pair("pagar", Double.valueOf(0.50d)),
                new Pair("pago", Double.valueOf(0.45d)), new Pair("cancelar", Double.valueOf(0.50d)),
                new Pair("liquidar", Double.valueOf(0.65d)), new Pair("plata", Double.valueOf(0.35d)),
                new Pair("monto", Double.valueOf(0.40d)))), new Pair(MessageIntent.SALE, toPhrases(
                new Pair("cuanto cuesta", Double.valueOf(0.95d)), new Pair("cuanto sale", Double.valueOf(0.85d)),
                new Pair("cotizacion", Double.valueOf(0.95d)), new Pair("cotizar", Double.valueOf(0.90d)),
                new Pair("presupuesto", Double.valueOf(0.85d)), new Pair("pedido", Double.valueOf(0.85d)),
                new Pair("pedidos", Double.valueOf(0.80d)), new Pair("quiero comprar", Double.valueOf(0.90d)),
                new Pair("quisiera comprar", Double.valueOf(0.90d)), new Pair("me interesa", Double.valueOf(0.65d)),
                new Pair("descuento", Double.valueOf(0.70d)), new Pair("precio", Double.valueOf(0.75d)),
                new Pair("mayorista", Double.valueOf(0.75d)), new Pair("docena", Double.valueOf(0.55d)),
                new Pair("unidades", Double.valueOf(0.50d)), new Pair("stock", Double.valueOf(0.75d)),
                new Pair("disponible", Double.valueOf(0.55d)), new Pair("comprar", Double.valueOf(0.70d)),
                new Pair("compra", Double.valueOf(0.55d)), new Pair("vender", Double.valueOf(0.60d)),
                new Pair("venta", Double.valueOf(0.45d)), new Pair("catalogo", Double.valueOf(0.75d)),
                new Pair("promocion", Double.valueOf(0.55d)), new Pair("oferta", Double.valueOf(0.45d)),
                new Pair("producto", Double.valueOf(0.35d)), new Pair("factura", Double.valueOf(0.45d)))), new Pair(MessageIntent.COMMITMENT, toPhrases(
                new Pair("te mando", Double.valueOf(0.85d)), new Pair("te envio", Double.valueOf(0.85d)),
                new Pair("te paso", Double.valueOf(0.70d)), new Pair("te aviso", Double.valueOf(0.70d)),
                new Pair("quedamos", Double.valueOf(0.85d)), new Pair("queda pendiente", Double.valueOf(0.85d)),
                new Pair("me comprometo", Double.valueOf(0.95d)), new Pair("confirmo", Double.valueOf(0.75d)),
                new Pair("te confirmo", Double.valueOf(0.85d)), new Pair("lo reviso", Double.valueOf(0.60d)),
                new Pair("alisto", Double.valueOf(0.60d)), new Pair("preparo", Double.valueOf(0.60d)),
                new Pair("lo hago", Double.valueOf(0.70d)), new Pair("me encargo", Double.valueOf(0.85d)),
                new Pair("no olvides", Double.valueOf(0.55d)), new Pair("mando la", Double.valueOf(0.70d)),
                new Pair("envio la", Double.valueOf(0.70d)), new Pair("pago el", Double.valueOf(0.70d)))), new Pair(MessageIntent.APPROVAL, toPhrases(
                new Pair("aprobado", Double.valueOf(0.95d)), new Pair("apruebo", Double.valueOf(0.95d)),
                new Pair("autorizado", Double.valueOf(0.95d)), new Pair("autorizo", Double.valueOf(0.95d)),
                new Pair("procede", Double.valueOf(0.70d)), new Pair("adelante", Double.valueOf(0.60d)),
                new Pair("confirmado", Double.valueOf(0.70d)), new Pair("aprobacion", Double.valueOf(0.85d)),
                new Pair("de acuerdo", Double.valueOf(0.50d)), new Pair("dale", Double.valueOf(0.45d)),
                new Pair("vale", Double.valueOf(0.30d)), new Pair("listo", Double.valueOf(0.25d)), new Pair("ok", Double.valueOf(0.20d)))), new Pair(MessageIntent.DELIVERY, toPhrases(
                new Pair("entrega", Double.valueOf(0.80d)), new Pair("entregar", Double.valueOf(0.80d)),
                new Pair("despacho", Double.valueOf(0.80d)), new Pair("envio", Double.valueOf(0.60d)),
                new Pair("llega", Double.valueOf(0.60d)), new Pair("reparto", Double.valueOf(0.75d)),
                new Pair("ruta", Double.valueOf(0.60d)), new Pair("chofer", Double.valueOf(0.65d)),
                new Pair("transportadora", Double.valueOf(0.85d)), new Pair("guia", Double.valueOf(0.55d)),
                new Pair("paquete", Double.valueOf(0.60d)), new Pair("encomienda", Double.valueOf(0.85d)),
                new Pair("camion", Double.valueOf(0.55d)))), new Pair(MessageIntent.COMPLAINT, toPhrases(
                new Pair("reclamo", Double.valueOf(0.95d)), new Pair("queja", Double.valueOf(0.95d)),
                new Pair("no llego", Double.valueOf(0.85d)), new Pair("no me llego", Double.valueOf(0.95d)),
                new Pair("falla", Double.valueOf(0.80d)), new Pair("fallo", Double.valueOf(0.80d)),
                new Pair("defectuoso", Double.valueOf(0.95d)), new Pair("danado", Double.valueOf(0.85d)),
                new Pair("roto", Double.valueOf(0.75d)), new Pair("reembolso", Double.valueOf(0.90d)),
                new Pair("devolucion", Double.valueOf(0.85d)), new Pair("devolver", Double.valueOf(0.70d)),
                new Pair("problema", Double.valueOf(0.65d)), new Pair("error", Double.valueOf(0.50d)),
                new Pair("mal estado", Double.valueOf(0.85d)), new Pair("incompleto", Double.valueOf(0.75d)),
                new Pair("faltan", Double.valueOf(0.65d)), new Pair("no sirve", Double.valueOf(0.85d)),
                new Pair("garantia", Double.valueOf(0.65d)), new Pair("reclama", Double.valueOf(0.80d)))), new Pair(MessageIntent.COORDINATION, toPhrases(
                new Pair("reunion", Double.valueOf(0.85d)), new Pair("visita", Double.valueOf(0.75d)),
                new Pair("llamada", Double.valueOf(0.75d)), new Pair("agenda", Double.valueOf(0.75d)),
                new Pair("cita", Double.valueOf(0.75d)), new Pair("junta", Double.valueOf(0.75d)),
                new Pair("zoom", Double.valueOf(0.60d)), new Pair("meeting", Double.valueOf(0.60d)),
                new Pair("pasate", Double.valueOf(0.65d)), new Pair("pasa por", Double.valueOf(0.60d)),
                new Pair("nos vemos", Double.valueOf(0.85d)), new Pair("coordinar", Double.valueOf(0.75d)),
                new Pair("hablamos", Double.valueOf(0.50d)), new Pair("llamame", Double.valueOf(0.65d)),
                new Pair("reunirnos", Double.valueOf(0.80d))))});
        // The array length must equal the number of slots filled below. An unfilled slot stays
        // null, and toPhrases would then fail when it reads that pair.
        Pair[] urgencyPairs = new Pair[9];
        // Only "urgente" gets the full weight of 1.0, which is above every intent phrase weight;
        // those top out at 0.95.
        Double fullWeight = Double.valueOf(1.0d);
        urgencyPairs[0] = new Pair("urgente", fullWeight);
        // One shared 0.9 value serves the five strong terms, including "emergencia" in the last
        // slot.
        Double highWeight = Double.valueOf(0.9d);
        urgencyPairs[1] = new Pair("urge", highWeight);
        urgencyPairs[2] = new Pair("ahora mismo", highWeight);
        urgencyPairs[3] = new Pair("hoy mismo", highWeight);
        urgencyPairs[4] = new Pair("inmediato", highWeight);
        urgencyPairs[5] = new Pair("cuanto antes", Double.valueOf(0.85d));
        urgencyPairs[6] = new Pair("apurate", Double.valueOf(0.8d));
        urgencyPairs[7] = new Pair("prioridad", Double.valueOf(0.7d));
        urgencyPairs[8] = new Pair("emergencia", highWeight);
        // Uses the same conversion as the intent lists, so each urgency term is a KeywordRule that
        // containsPhrase can test.
        ArrayList phrases = toPhrases(urgencyPairs);
        urgencyTerms = phrases;
        // Each entry is a request aimed at the listener, such as "me mandas" or "necesito que",
        // kept apart from the weighted intent tables.
        requestPhrases = CollectionsKt.listOf(new String[]{"me mandas", "me envias", "me pasas", "me confirmas", "me depositas", "me pagas", "me avisas", "necesito que", "te espero", "me compartes", "mandame", "enviame", "pasame", "confirmame", "avisame", "me transfieres", "puedes enviar", "podes enviar", "me ayudas con", "me cotizas"});
    }

    // Finds the phrase only where it is bounded by non-alphanumeric characters or the ends of the text.
    public static boolean containsPhrase(String text, KeywordRule keywordRule) {
        // keywordRule must be non-null; its phrase is read directly, with no check.
        String phrase = keywordRule.phrase;
        // Quoting makes the phrase literal, so any regex metacharacters in it match only
        // themselves.
        String quote = Pattern.quote(phrase);
        // The boundary class covers only lowercase ASCII letters and digits, and the match is
        // case-sensitive, so the text is expected in lowercase and without accents. For example,
        // "deuda" matches in "mi deuda." but not in "endeudado", where the preceding "n" blocks
        // it. A new Pattern is compiled on every call.
        Pattern pattern = Pattern.compile("(^|[^a-z0-9])" + quote + "([^a-z0-9]|$)");
        // find searches the whole text, so one bounded occurrence is enough to return true; an
        // empty text never matches a non-empty phrase.
        return pattern.matcher(text).find();
    }

    /**
     * Converts each pair into a KeywordRule and keeps the input order. Each pair's first must be a
     * String and its second a Number, or the casts throw.
     */
    public static ArrayList toPhrases(Pair... pairs) {
        // Sized to the pair count so the list does not need to grow while it is filled.
        ArrayList rules = new ArrayList(pairs.length);
        for (Pair pair : pairs) {
            // doubleValue unboxes the weight, so a null weight would throw here.
            rules.add(new KeywordRule((String) pair.getFirst(), ((Number) pair.getSecond()).doubleValue()));
        }
        return rules;
    }
}
