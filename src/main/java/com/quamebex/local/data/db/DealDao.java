/*
 * Declares the deal operations: writes, deletes and one-shot reads take a trailing Continuation, while
 * observeAll and both totals queries return a Flow.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface DealDao {

    Object insert(DealEntity deal, Continuation<? super Long> continuation);

    Object upsert(DealEntity deal, Continuation<? super Unit> continuation);

    Flow<List<DealEntity>> observeAll();

    Object all(Continuation<? super List<DealEntity>> continuation);

    Object byId(String id, Continuation<? super DealEntity> continuation);

    Object delete(String id, Continuation<? super Unit> continuation);

    Object clear(Continuation<? super Unit> continuation);

    Flow<List<CurrencyTotal>> observePipelineTotals();

    Flow<List<CurrencyTotal>> observeWonTotalsSince(long sinceMillis);
}
