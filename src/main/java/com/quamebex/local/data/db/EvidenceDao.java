/*
 * Declares the evidence-item operations: observing all rows or a count, fetching all or one by id,
 * inserting, deleting by id and clearing.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface EvidenceDao {

    Flow<List<EvidenceEntity>> observeAll();

    Object all(Continuation<? super List<EvidenceEntity>> $completion);

    Object byId(String id, Continuation<? super EvidenceEntity> $completion);

    Object insert(EvidenceEntity item, Continuation<? super Unit> $completion);

    Object delete(String id, Continuation<? super Unit> $completion);

    Object clear(Continuation<? super Unit> $completion);

    Flow<Integer> observeCount();
}
