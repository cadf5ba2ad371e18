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
    public int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return Boolean.compare(((MoneyValue) obj2).explicitCurrency, ((MoneyValue) obj).explicitCurrency);
            case 2:
                return Long.compare(((DateCandidate) obj).epochMillis, ((DateCandidate) obj2).epochMillis);
            case 3:
                return Integer.compare(((String) obj2).length(), ((String) obj).length());
            case 7:
                return ((CurrencyInfo) obj).code.compareTo(((CurrencyInfo) obj2).code);
            case 8:
                return ((LatamCountry) obj).name.compareTo(((LatamCountry) obj2).name);
            default:
                throw new IllegalArgumentException("No comparator for mode " + this.mode);
        }
    }
}
