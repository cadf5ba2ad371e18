/*
 * Compares two entities by due date for sorting. Mode 0 treats both arguments as ReceivableEntity
 * and any other mode as TaskEntity, and both branches hand the two dates to compareValues.
 */
package app.data;

import com.quamebex.local.data.db.ReceivableEntity;
import com.quamebex.local.data.db.TaskEntity;

import java.util.Comparator;

/** Orders receivables or tasks by due date; tasks without a due date go last. */
public final class ByDueDateComparator implements Comparator {
    public final int mode;

    public ByDueDateComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                return kotlin.comparisons.ComparisonsKt.compareValues(((ReceivableEntity) first).getDueAt(), ((ReceivableEntity) second).getDueAt());
            default:
                Long firstDueAt = ((TaskEntity) first).getDueAt();
                // A null task due date becomes Long.MAX_VALUE. Due 1000 against none compares 1000
                // with Long.MAX_VALUE, and two undated tasks pass equal values.
                long firstDue = firstDueAt != null ? firstDueAt.longValue() : Long.MAX_VALUE;
                Long secondDueAt = ((TaskEntity) second).getDueAt();
                return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(firstDue), Long.valueOf(secondDueAt != null ? secondDueAt.longValue() : Long.MAX_VALUE));
        }
    }
}
