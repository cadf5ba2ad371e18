/*
 * Orders values through one comparator class whose mode, fixed at construction, picks the rule and
 * decides what the untyped source must be: a ComparatorFactory (modes 0 and 2), another
 * MoneyComparator (mode 1), or a List of texts (mode 3). Modes 0 to 2 ask source first and only
 * use a field of the compared objects to break ties, so instances can be chained. A source of the
 * wrong type for the mode fails with ClassCastException on the first compare.
 */
package app.dates;

import app.backup.ComparatorFactory;
import app.business.TableToken;
import app.labels.Labeled;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.List;

public final class MoneyComparator implements Comparator {
    public final int mode;
    public Object source;

    /**
     * Mode 4 falls to the default branch, which never reads source, so source may stay null.
     */
    public MoneyComparator() {
        this.mode = 4;
    }

    public MoneyComparator(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        switch (this.mode) {
            case 0:
                int compare = ((ComparatorFactory) this.source).compare(obj, obj2);
                // On a tie, the negated ambiguous flags are passed with obj2 first; mode 1 also
                // puts obj2 first, while mode 2 puts obj first, so argument order differs between
                // the tie-breaks.
                return compare == 0 ? ComparisonsKt.compareValues(Boolean.valueOf(
                        !((MoneyValue) obj2).ambiguous), Boolean.valueOf(
                        !((MoneyValue) obj).ambiguous)) : compare;
            case 1:
                int compare2 = ((MoneyComparator) this.source).compare(obj, obj2);
                return compare2 == 0 ? ComparisonsKt.compareValues(Long.valueOf(
                        ((MoneyValue) obj2).cents), Long.valueOf(
                        ((MoneyValue) obj).cents)) : compare2;
            case 2:
                int compare3 = ((ComparatorFactory) this.source).compare(obj, obj2);
                return compare3 == 0 ? ComparisonsKt.compareValues(Float.valueOf(
                        ((TableToken) obj).x), Float.valueOf(
                        ((TableToken) obj2).x)) : compare3;
            case 3:
                Labeled labeled = (Labeled) obj;
                Labeled labeled2 = (Labeled) obj2;
                String str = labeled.text;
                List list = (List) this.source;
                // Texts missing from the list get index -1, so they sort before every listed text,
                // and any two missing texts compare as equal.
                int indexOf = list.indexOf(str);
                int indexOf2 = list.indexOf(labeled2.text);
                return indexOf < indexOf2 ? -1 : indexOf == indexOf2 ? 0 : 1;
            default:
                // Compares int arrays by element 0, then element 1: [1,5] vs [1,7] gives -1, [2,0]
                // vs [1,9] gives 1, and [3,4] vs [3,4] gives 0 because i is still 0. Arrays with
                // fewer than two elements throw.
                int[] iArr = (int[]) obj;
                int[] iArr2 = (int[]) obj2;
                int i2 = iArr[0];
                int i3 = iArr2[0];
                if (i2 < i3) {
                    return -1;
                }
                if (i2 <= i3) {
                    int i4 = iArr[1];
                    int i5 = iArr2[1];
                    if (i4 < i5) {
                        return -1;
                    }
                    if (i4 <= i5) {
                        return i;
                    }
                }
                return 1;
        }
    }
}
