/*
 * Holds one money amount taken from text: its value in cents, currency code, the raw matched text,
 * whether it was ambiguous or had an explicit currency, and its start and end positions. Instances
 * never change after construction. Equality and hashing cover all seven fields. MoneyComparator
 * reads ambiguous and cents to break ties.
 */
package app.dates;

import kotlin.jvm.internal.Intrinsics;

public final class MoneyValue {

    /**
     * Amount in hundredths of the currency unit, so 12.50 is held as 1250, matching the scaling in
     * MoneyParser.parseAmount.
     */
    public final long cents;

    public final String currency;

    public final String raw;

    public final boolean ambiguous;

    public final boolean explicitCurrency;

    public final int start;

    public final int end;

    public MoneyValue(long cents, String currency, String raw, boolean ambiguous, boolean explicitCurrency, int start, int end) {
        Intrinsics.checkNotNullParameter(currency,"currency");
        Intrinsics.checkNotNullParameter(raw,"raw");
        this.cents = cents;
        this.currency = currency;
        this.raw = raw;
        this.ambiguous = ambiguous;
        this.explicitCurrency = explicitCurrency;
        this.start = start;
        this.end = end;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MoneyValue)) {
            return false;
        }
        MoneyValue mVal = (MoneyValue) object;
        // Positions take part in equality, so the same amount and text at two different offsets
        // are two distinct values.
        if (this.cents != mVal.cents) {
            return false;
        } else if (!Intrinsics.areEqual(this.currency, mVal.currency)) {
            return false;
        } else if (!Intrinsics.areEqual(this.raw, mVal.raw)) {
            return false;
        } else if (this.ambiguous != mVal.ambiguous) {
            return false;
        } else if (this.explicitCurrency != mVal.explicitCurrency) {
            return false;
        }else if (this.start != mVal.start) {
            return false;
        } else {
            return this.end == mVal.end;
        }
    }

    public int hashCode() {
        // Mixes in every field that equals compares, so equal values always get equal hashes.
        int hash = Long.hashCode(this.cents);
        return Integer.hashCode(this.end) + (Integer.hashCode(this.start) + (Boolean.hashCode(this.explicitCurrency) + (Boolean.hashCode(this.ambiguous) + (this.raw.hashCode() + (this.currency.hashCode() + hash * 31) * 31) * 31) * 31) * 31) * 31;
    }

    public String toString() {
        return "MoneyValue(cents=" + this.cents + ", currency=" + this.currency + ", raw=" + this.raw + ", ambiguous=" + this.ambiguous + ", explicitCurrency=" + this.explicitCurrency + ", start=" + this.start + ", end=" + this.end + ")";
    }
}
