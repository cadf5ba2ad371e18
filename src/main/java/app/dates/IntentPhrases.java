/*
 * Holds static keyword tables for classifying message text: weighted phrase lists grouped under
 * each Intent2 value, a weighted list of urgency terms, and an unweighted list of request phrases.
 * The static initializer builds every table once when the class loads. Each phrase-weight pair
 * passes through toPhrases and becomes a KeywordRule before it is stored. containsPhrase tests one
 * rule against a text and matches the phrase only as a whole word or word sequence. All three
 * tables are final and are assigned in a single pass.
 */
package app.dates;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;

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
     * Built from pairs that each join an Intent2 value to that intent's KeywordRule list, and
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
        intentIndex = I2.w_2.b(new H2.c_2[]{new H2.c_2(Intent2.COLLECTION, toPhrases(
                new H2.c_2("te pago", Double.valueOf(0.95d)), new H2.c_2("te voy a pagar", Double.valueOf(0.95d)),
                new H2.c_2("voy a pagar", Double.valueOf(0.80d)), new H2.c_2("te deposito", Double.valueOf(0.90d)),
                new H2.c_2("te transfiero", Double.valueOf(0.90d)), new H2.c_2("hacer el pago", Double.valueOf(0.85d)),
                new H2.c_2("pago pendiente", Double.valueOf(0.90d)), new H2.c_2("pago atrasado", Double.valueOf(0.90d)),
                new H2.c_2("debo", Double.valueOf(0.75d)), new H2.c_2("debes", Double.valueOf(0.75d)),
                new H2.c_2("deuda", Double.valueOf(0.85d)), new H2.c_2("deudas", Double.valueOf(0.85d)),
                new H2.c_2("saldo", Double.valueOf(0.70d)), new H2.c_2("abono", Double.valueOf(0.75d)),
                new H2.c_2("abonar", Double.valueOf(0.75d)), new H2.c_2("cuota", Double.valueOf(0.65d)),
                new H2.c_2("cuotas", Double.valueOf(0.65d)), new H2.c_2("vence", Double.valueOf(0.70d)),
                new H2.c_2("vencio", Double.valueOf(0.85d)), new H2.c_2("cobrar", Double.valueOf(0.75d)),
                new H2.c_2("cobro", Double.valueOf(0.60d)), new H2.c_2("cartera", Double.valueOf(0.60d)),
                new H2.c_2("factura vencida", Double.valueOf(0.95d)), new H2.c_2("mora", Double.valueOf(0.70d)),
                new H2.c_2("interes", Double.valueOf(0.40d)), new H2.c_2("transferencia", Double.valueOf(0.50d)),
                new H2.c_2("deposito", Double.valueOf(0.50d)), new H2.c_2("yape", Double.valueOf(0.55d)),
                new H2.c_2("plin", Double.valueOf(0.55d)), new H2.c_2("zelle", Double.valueOf(0.60d)),
                new H2.c_2("sinpe", Double.valueOf(0.55d)), new H2.c_2("nequi", Double.valueOf(0.55d)),
                new H2.c_2("daviplata", Double.valueOf(0.55d)), new H2.c_2("pix", Double.valueOf(0.55d)),
                new H2.c_2("mercado pago", Double.valueOf(0.55d)), new H2.c_2("pagar", Double.valueOf(0.50d)),
                new H2.c_2("pago", Double.valueOf(0.45d)), new H2.c_2("cancelar", Double.valueOf(0.50d)),
                new H2.c_2("liquidar", Double.valueOf(0.65d)), new H2.c_2("plata", Double.valueOf(0.35d)),
                new H2.c_2("monto", Double.valueOf(0.40d)))), new H2.c_2(Intent2.SALE, toPhrases(
                new H2.c_2("cuanto cuesta", Double.valueOf(0.95d)), new H2.c_2("cuanto sale", Double.valueOf(0.85d)),
                new H2.c_2("cotizacion", Double.valueOf(0.95d)), new H2.c_2("cotizar", Double.valueOf(0.90d)),
                new H2.c_2("presupuesto", Double.valueOf(0.85d)), new H2.c_2("pedido", Double.valueOf(0.85d)),
                new H2.c_2("pedidos", Double.valueOf(0.80d)), new H2.c_2("quiero comprar", Double.valueOf(0.90d)),
                new H2.c_2("quisiera comprar", Double.valueOf(0.90d)), new H2.c_2("me interesa", Double.valueOf(0.65d)),
                new H2.c_2("descuento", Double.valueOf(0.70d)), new H2.c_2("precio", Double.valueOf(0.75d)),
                new H2.c_2("mayorista", Double.valueOf(0.75d)), new H2.c_2("docena", Double.valueOf(0.55d)),
                new H2.c_2("unidades", Double.valueOf(0.50d)), new H2.c_2("stock", Double.valueOf(0.75d)),
                new H2.c_2("disponible", Double.valueOf(0.55d)), new H2.c_2("comprar", Double.valueOf(0.70d)),
                new H2.c_2("compra", Double.valueOf(0.55d)), new H2.c_2("vender", Double.valueOf(0.60d)),
                new H2.c_2("venta", Double.valueOf(0.45d)), new H2.c_2("catalogo", Double.valueOf(0.75d)),
                new H2.c_2("promocion", Double.valueOf(0.55d)), new H2.c_2("oferta", Double.valueOf(0.45d)),
                new H2.c_2("producto", Double.valueOf(0.35d)), new H2.c_2("factura", Double.valueOf(0.45d)))), new H2.c_2(Intent2.COMMITMENT, toPhrases(
                new H2.c_2("te mando", Double.valueOf(0.85d)), new H2.c_2("te envio", Double.valueOf(0.85d)),
                new H2.c_2("te paso", Double.valueOf(0.70d)), new H2.c_2("te aviso", Double.valueOf(0.70d)),
                new H2.c_2("quedamos", Double.valueOf(0.85d)), new H2.c_2("queda pendiente", Double.valueOf(0.85d)),
                new H2.c_2("me comprometo", Double.valueOf(0.95d)), new H2.c_2("confirmo", Double.valueOf(0.75d)),
                new H2.c_2("te confirmo", Double.valueOf(0.85d)), new H2.c_2("lo reviso", Double.valueOf(0.60d)),
                new H2.c_2("alisto", Double.valueOf(0.60d)), new H2.c_2("preparo", Double.valueOf(0.60d)),
                new H2.c_2("lo hago", Double.valueOf(0.70d)), new H2.c_2("me encargo", Double.valueOf(0.85d)),
                new H2.c_2("no olvides", Double.valueOf(0.55d)), new H2.c_2("mando la", Double.valueOf(0.70d)),
                new H2.c_2("envio la", Double.valueOf(0.70d)), new H2.c_2("pago el", Double.valueOf(0.70d)))), new H2.c_2(Intent2.APPROVAL, toPhrases(
                new H2.c_2("aprobado", Double.valueOf(0.95d)), new H2.c_2("apruebo", Double.valueOf(0.95d)),
                new H2.c_2("autorizado", Double.valueOf(0.95d)), new H2.c_2("autorizo", Double.valueOf(0.95d)),
                new H2.c_2("procede", Double.valueOf(0.70d)), new H2.c_2("adelante", Double.valueOf(0.60d)),
                new H2.c_2("confirmado", Double.valueOf(0.70d)), new H2.c_2("aprobacion", Double.valueOf(0.85d)),
                new H2.c_2("de acuerdo", Double.valueOf(0.50d)), new H2.c_2("dale", Double.valueOf(0.45d)),
                new H2.c_2("vale", Double.valueOf(0.30d)), new H2.c_2("listo", Double.valueOf(0.25d)), new H2.c_2("ok", Double.valueOf(0.20d)))), new H2.c_2(Intent2.DELIVERY, toPhrases(
                new H2.c_2("entrega", Double.valueOf(0.80d)), new H2.c_2("entregar", Double.valueOf(0.80d)),
                new H2.c_2("despacho", Double.valueOf(0.80d)), new H2.c_2("envio", Double.valueOf(0.60d)),
                new H2.c_2("llega", Double.valueOf(0.60d)), new H2.c_2("reparto", Double.valueOf(0.75d)),
                new H2.c_2("ruta", Double.valueOf(0.60d)), new H2.c_2("chofer", Double.valueOf(0.65d)),
                new H2.c_2("transportadora", Double.valueOf(0.85d)), new H2.c_2("guia", Double.valueOf(0.55d)),
                new H2.c_2("paquete", Double.valueOf(0.60d)), new H2.c_2("encomienda", Double.valueOf(0.85d)),
                new H2.c_2("camion", Double.valueOf(0.55d)))), new H2.c_2(Intent2.COMPLAINT, toPhrases(
                new H2.c_2("reclamo", Double.valueOf(0.95d)), new H2.c_2("queja", Double.valueOf(0.95d)),
                new H2.c_2("no llego", Double.valueOf(0.85d)), new H2.c_2("no me llego", Double.valueOf(0.95d)),
                new H2.c_2("falla", Double.valueOf(0.80d)), new H2.c_2("fallo", Double.valueOf(0.80d)),
                new H2.c_2("defectuoso", Double.valueOf(0.95d)), new H2.c_2("danado", Double.valueOf(0.85d)),
                new H2.c_2("roto", Double.valueOf(0.75d)), new H2.c_2("reembolso", Double.valueOf(0.90d)),
                new H2.c_2("devolucion", Double.valueOf(0.85d)), new H2.c_2("devolver", Double.valueOf(0.70d)),
                new H2.c_2("problema", Double.valueOf(0.65d)), new H2.c_2("error", Double.valueOf(0.50d)),
                new H2.c_2("mal estado", Double.valueOf(0.85d)), new H2.c_2("incompleto", Double.valueOf(0.75d)),
                new H2.c_2("faltan", Double.valueOf(0.65d)), new H2.c_2("no sirve", Double.valueOf(0.85d)),
                new H2.c_2("garantia", Double.valueOf(0.65d)), new H2.c_2("reclama", Double.valueOf(0.80d)))), new H2.c_2(Intent2.COORDINATION, toPhrases(
                new H2.c_2("reunion", Double.valueOf(0.85d)), new H2.c_2("visita", Double.valueOf(0.75d)),
                new H2.c_2("llamada", Double.valueOf(0.75d)), new H2.c_2("agenda", Double.valueOf(0.75d)),
                new H2.c_2("cita", Double.valueOf(0.75d)), new H2.c_2("junta", Double.valueOf(0.75d)),
                new H2.c_2("zoom", Double.valueOf(0.60d)), new H2.c_2("meeting", Double.valueOf(0.60d)),
                new H2.c_2("pasate", Double.valueOf(0.65d)), new H2.c_2("pasa por", Double.valueOf(0.60d)),
                new H2.c_2("nos vemos", Double.valueOf(0.85d)), new H2.c_2("coordinar", Double.valueOf(0.75d)),
                new H2.c_2("hablamos", Double.valueOf(0.50d)), new H2.c_2("llamame", Double.valueOf(0.65d)),
                new H2.c_2("reunirnos", Double.valueOf(0.80d))))});
        // The array length must equal the number of slots filled below. An unfilled slot stays
        // null, and toPhrases would then fail when it reads that pair.
        H2.c_2[] urgencyPairs = new H2.c_2[9];
        // Only "urgente" gets the full weight of 1.0, which is above every intent phrase weight;
        // those top out at 0.95.
        Double fullWeight = Double.valueOf(1.0d);
        urgencyPairs[0] = new H2.c_2("urgente", fullWeight);
        // One shared 0.9 value serves the five strong terms, including "emergencia" in the last
        // slot.
        Double highWeight = Double.valueOf(0.9d);
        urgencyPairs[1] = new H2.c_2("urge", highWeight);
        urgencyPairs[2] = new H2.c_2("ahora mismo", highWeight);
        urgencyPairs[3] = new H2.c_2("hoy mismo", highWeight);
        urgencyPairs[4] = new H2.c_2("inmediato", highWeight);
        urgencyPairs[5] = new H2.c_2("cuanto antes", Double.valueOf(0.85d));
        urgencyPairs[6] = new H2.c_2("apurate", Double.valueOf(0.8d));
        urgencyPairs[7] = new H2.c_2("prioridad", Double.valueOf(0.7d));
        urgencyPairs[8] = new H2.c_2("emergencia", highWeight);
        // Uses the same conversion as the intent lists, so each urgency term is a KeywordRule that
        // containsPhrase can test.
        ArrayList phrases = toPhrases(urgencyPairs);
        urgencyTerms = phrases;
        // Each entry is a request aimed at the listener, such as "me mandas" or "necesito que",
        // kept apart from the weighted intent tables.
        requestPhrases = CollectionsKt.listOf(new String[]{"me mandas", "me envias", "me pasas", "me confirmas", "me depositas", "me pagas", "me avisas", "necesito que", "te espero", "me compartes", "mandame", "enviame", "pasame", "confirmame", "avisame", "me transfieres", "puedes enviar", "podes enviar", "me ayudas con", "me cotizas"});
    }

    // Finds the phrase only where it is bounded by non-alphanumeric characters or the ends of the text.
    public static boolean containsPhrase(String str, KeywordRule keywordRule) {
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
        return pattern.matcher(str).find();
    }

    /**
     * Converts each pair into a KeywordRule and keeps the input order. Each pair's h must be a
     * String and its i a Number, or the casts throw.
     */
    public static ArrayList toPhrases(H2.c_2... pairs) {
        // Sized to the pair count so the list does not need to grow while it is filled.
        ArrayList rules = new ArrayList(pairs.length);
        for (H2.c_2 pair : pairs) {
            // doubleValue unboxes the weight, so a null weight would throw here.
            rules.add(new KeywordRule((String) pair.h, ((Number) pair.i).doubleValue()));
        }
        return rules;
    }
}
