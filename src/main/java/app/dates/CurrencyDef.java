/*
 * Value class pairing a currency code with a Regex; both fields are compared through
 * Intrinsics.areEqual.
 */
package app.dates;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class CurrencyDef {
    public final String code;
    public final Regex regex;

    /**
     * Arguments come regex first, then code, which is the reverse of the field order.
     */
    public CurrencyDef(Regex regex, String code) {
        this.code = code;
        this.regex = regex;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CurrencyDef)) {
            return false;
        }
        CurrencyDef currencyDef = (CurrencyDef) obj;
        boolean same = Intrinsics.areEqual(this.code, currencyDef.code) && Intrinsics.areEqual(this.regex, currencyDef.regex);
        return same;
    }

    public final int hashCode() {
        // A null code or regex makes this throw.
        return this.regex.hashCode() + (this.code.hashCode() * 31);
    }

    public final String toString() {
        return "CurrencyDef(code=" + this.code + ", regex=" + this.regex + ")";
    }
}
