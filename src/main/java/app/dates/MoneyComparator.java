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
    public final int compare(Object left, Object right) {
        int equalResult = 0;
        switch (this.mode) {
            case 0:
                int primaryOrder = ((ComparatorFactory) this.source).compare(left, right);
                // On a tie, the negated ambiguous flags are passed with right first; mode 1 also
                // puts right first, while mode 2 puts left first, so argument order differs between
                // the tie-breaks.
                return primaryOrder == 0 ? ComparisonsKt.compareValues(Boolean.valueOf(
                        !((MoneyValue) right).ambiguous), Boolean.valueOf(
                        !((MoneyValue) left).ambiguous)) : primaryOrder;
            case 1:
                int chainedOrder = ((MoneyComparator) this.source).compare(left, right);
                return chainedOrder == 0 ? ComparisonsKt.compareValues(Long.valueOf(
                        ((MoneyValue) right).cents), Long.valueOf(
                        ((MoneyValue) left).cents)) : chainedOrder;
            case 2:
                int tokenOrder = ((ComparatorFactory) this.source).compare(left, right);
                return tokenOrder == 0 ? ComparisonsKt.compareValues(Float.valueOf(
                        ((TableToken) left).x), Float.valueOf(
                        ((TableToken) right).x)) : tokenOrder;
            case 3:
                Labeled leftLabeled = (Labeled) left;
                Labeled rightLabeled = (Labeled) right;
                String leftText = leftLabeled.text;
                List order = (List) this.source;
                // Texts missing from the list get index -1, so they sort before every listed text,
                // and any two missing texts compare as equal.
                int leftIndex = order.indexOf(leftText);
                int rightIndex = order.indexOf(rightLabeled.text);
                return leftIndex < rightIndex ? -1 : leftIndex == rightIndex ? 0 : 1;
            default:
                // Compares int arrays by element 0, then element 1: [1,5] vs [1,7] gives -1, [2,0]
                // vs [1,9] gives 1, and [3,4] vs [3,4] gives 0 because equalResult is still 0. Arrays with
                // fewer than two elements throw.
                int[] leftPair = (int[]) left;
                int[] rightPair = (int[]) right;
                int leftMajor = leftPair[0];
                int rightMajor = rightPair[0];
                if (leftMajor < rightMajor) {
                    return -1;
                }
                if (leftMajor <= rightMajor) {
                    int leftMinor = leftPair[1];
                    int rightMinor = rightPair[1];
                    if (leftMinor < rightMinor) {
                        return -1;
                    }
                    if (leftMinor <= rightMinor) {
                        return equalResult;
                    }
                }
                return 1;
        }
    }
}
