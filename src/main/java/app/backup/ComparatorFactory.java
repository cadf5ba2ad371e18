/*
 * Orders values by a rule fixed by the mode given at construction: 0 money values with an explicit
 * currency first, 2 date candidates earliest first, 3 strings longest first, 7 currencies by code,
 * 8 countries by name. MoneyComparator chains its tie-breaks onto mode 0.
 */
package app.backup;

import app.dates.DateCandidate;
import app.dates.MoneyValue;
import app.time.CurrencyInfo;
import app.time.LatamCountry;

import java.util.Comparator;

public final class ComparatorFactory implements Comparator {
    public final int mode;

    public ComparatorFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                return Boolean.compare(((MoneyValue) right).explicitCurrency, ((MoneyValue) left).explicitCurrency);
            case 2:
                return Long.compare(((DateCandidate) left).epochMillis, ((DateCandidate) right).epochMillis);
            case 3:
                return Integer.compare(((String) right).length(), ((String) left).length());
            case 7:
                return ((CurrencyInfo) left).code.compareTo(((CurrencyInfo) right).code);
            case 8:
                return ((LatamCountry) left).name.compareTo(((LatamCountry) right).name);
            default:
                throw new IllegalArgumentException("No comparator for mode " + this.mode);
        }
    }
}
