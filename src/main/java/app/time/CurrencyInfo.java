/*
 * Immutable value describing one currency as a whole, produced by CountryCatalog.currencyInfos
 * from a bucket of countries that share a code. Equality and hashing cover all six fields,
 * including the list of country names. Two entries therefore match only when their names are in
 * the same order.
 */
package app.time;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Vista agregada de una moneda en LATAM. Se construye a partir del [CountryCatalog]
 * agrupando todos los países que comparten el mismo code ISO 4217 — la “moneda” del
 * lado del usuario es por currency, no por país. Por ejemplo, USD se usa en Ecuador,
 * El Salvador y Puerto Rico; aparece como una sola entrada cuyos `countries` son esos
 * tres países.
 *
 * Se genera al vuelo a partir de la fuente canónica
 * (CountryCatalog) — fuente única de verdad, sin duplicaciones.
 */
public final class CurrencyInfo {

    /** Código ISO 4217 de la moneda (identificador único). Ej. "USD", "ARS", "BRL". */
    public final String code;

    /** Nombre completo de la moneda del país representativo. Ej. "Dólar estadounidense", "Peso argentino". */
    public final String name;

    /** Símbolo del país representativo. Ej. "$", "US$", "B/.". */
    public final String symbol;

    /** Decimales que esta moneda usa. Heredado del LatamCountry representativo. */
    public final int decimals;

    /**
     * Separador decimal preferido por la moneda. true = coma (ARS, BRL, EUR);
     * false = punto (USD, GTQ, PAB). Heredado del país representativo.
     */
    public final boolean decimalComma;

    /**
     * Nombres de los países del catálogo que usan esta moneda. Siempre tiene al menos uno.
     */
    public final ArrayList countries;

    /**
     * The countries list is stored as passed, without a copy, so a caller that changes it
     * afterwards also changes this entry. The at-least-one rule is not checked here; currencyInfos
     * always passes a non-empty list.
     */
    public CurrencyInfo(String code, String name, String symbol, int decimals, boolean decimalComma, ArrayList countries) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        this.code = code;
        this.name = name;
        this.symbol = symbol;
        this.decimals = decimals;
        this.decimalComma = decimalComma;
        this.countries = countries;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CurrencyInfo)) {
            return false;
        }
        CurrencyInfo currencyInfo = (CurrencyInfo) obj;
        String otherCode = currencyInfo.code;
        // Compares code, name, symbol, decimals, decimalComma and then the country list, stopping
        // at the first mismatch. The list comparison is order-sensitive.
        return !Intrinsics.areEqual(this.code, otherCode) ? false : Intrinsics.areEqual(this.name, currencyInfo.name) ? Intrinsics.areEqual(this.symbol, currencyInfo.symbol) ? this.decimals != currencyInfo.decimals ? false : this.decimalComma != currencyInfo.decimalComma ? false : this.countries.equals(currencyInfo.countries) : false : false;
    }

    public final int hashCode() {
        int match = this.code.hashCode() * 31;
        // Built from exactly the fields equals compares, with 31 as the step factor. Calling
        // code.hashCode() directly requires a non-null code.
        return this.countries.hashCode() + (Boolean.hashCode(this.decimalComma) + (this.decimals + (this.symbol.hashCode() + (this.name.hashCode() + match) * 31) * 31) * 31) * 31;
    }

    public final String toString() {
        return "CurrencyInfo(code=" + this.code + ", name=" + this.name + ", symbol=" + this.symbol + ", decimals=" + this.decimals + ", decimalComma=" + this.decimalComma + ", countries=" + this.countries + ")";
    }
}
