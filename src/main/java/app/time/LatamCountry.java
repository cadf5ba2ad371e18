/*
 * Immutable record of one catalog country and its currency data, compared and hashed by all nine
 * fields. CountryCatalog builds its full table from these records and currencyInfos groups them by
 * currency. CurrencyFormatter reads their decimals and symbol.
 */
package app.time;

import kotlin.jvm.internal.Intrinsics;

/**
 * Datos de un país LATAM: moneda, símbolo, decimales y convención decimal.
 *
 * @property code código ISO 3166-1 alpha-2 (ej. "AR", "BR"). Llave única del país.
 * @property name nombre común en español.
 * @property region agrupador regional ("Norteamérica", "Centroamérica", "Caribe", "Sudamérica").
 * @property currency código ISO 4217 de la moneda principal (ej. "ARS", "USD", "PYG").
 * @property currencyName nombre completo de la moneda (ej. "Peso argentino", "Dólar estadounidense").
 * @property symbol símbolo o prefijo comúnmente usado (ej. "$", "US$", "B/.", "₲").
 * @property decimalComma si el país formatea montos con coma decimal (`,`).
 *                        False = punto decimal (BZ, GT, HN, PA, SV, EC, GY, HT, etc.).
 * @property decimals unidades fraccionarias que usa la moneda. Chile y Paraguay
 *                    muestran enteros; el resto usa 2 dígitos.
 * @property note nota adicional del catálogo (ej. "El peso chileno no usa centavos", "Ecuador está dolarizado").
 */
public final class LatamCountry {

    /**
     * Must not be null, because hashCode calls code.hashCode() directly. currencyInfos also
     * locates countries by this code.
     */
    public final String code;
    public final String name;
    public final String region;
    public final String currency;
    public final String currencyName;
    public final String symbol;
    public final boolean decimalComma;
    /**
     * Only 0 or 2 appear in the catalog. formatAmount only checks for 0 and otherwise divides by
     * 100, so any other value still prints two fraction digits.
     */
    public final int decimals;
    /**
     * The only field that may be null, and most catalog rows pass null. hashCode maps a null note
     * to 0, and equals compares it like the other fields.
     */
    public final String note;

    /**
     * No argument is checked; every value is stored exactly as given.
     */
    public LatamCountry(String code, String name, String region, String currency, String currencyName, String symbol, boolean decimalComma, int decimals, String note) {
        this.code = code;
        this.name = name;
        this.region = region;
        this.currency = currency;
        this.currencyName = currencyName;
        this.symbol = symbol;
        this.decimalComma = decimalComma;
        this.decimals = decimals;
        this.note = note;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LatamCountry)) {
            return false;
        }
        LatamCountry latamCountry = (LatamCountry) obj;
        String otherCode = latamCountry.code;
        // Walks the fields in the order code, name, region, currency, currencyName, symbol,
        // decimalComma, decimals and note, returning false at the first one that differs.
        return !Intrinsics.areEqual(this.code, otherCode) ? false : Intrinsics.areEqual(this.name, latamCountry.name) ? Intrinsics.areEqual(this.region, latamCountry.region) ? Intrinsics.areEqual(this.currency, latamCountry.currency) ? Intrinsics.areEqual(this.currencyName, latamCountry.currencyName) ? Intrinsics.areEqual(this.symbol, latamCountry.symbol) ? this.decimalComma != latamCountry.decimalComma ? false : this.decimals != latamCountry.decimals ? false : Intrinsics.areEqual(this.note, latamCountry.note) : false : false : false : false : false;
    }

    public final int hashCode() {
        int hash = (Boolean.hashCode(this.decimalComma) + (this.symbol.hashCode() + (this.currencyName.hashCode() + (this.currency.hashCode() + (this.region.hashCode() + (this.name.hashCode() + this.code.hashCode() * 31) * 31) * 31) * 31) * 31) * 31) * 31;
        int withDecimals = (hash + this.decimals) * 31;
        String note = this.note;
        // The note's hash is added last, with 0 standing in for a null note, so a country without
        // a note never throws here.
        return withDecimals + (note == null ? 0 : note.hashCode());
    }

    public final String toString() {
        final StringBuilder sb = new StringBuilder("LatamCountry(code=");
        sb.append(this.code);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", region=");
        sb.append(this.region);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", currencyName=");
        sb.append(this.currencyName);
        sb.append(", symbol=");
        sb.append(this.symbol);
        sb.append(", decimalComma=");
        sb.append(this.decimalComma);
        sb.append(", decimals=");
        sb.append(this.decimals);
        sb.append(", note=");
        return sb.append(this.note).append(")").toString();
    }
}
