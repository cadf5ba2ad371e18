/*
 * Contract for reading and changing receivable rows: one-time reads and writes take a Continuation
 * and return Object, while observe methods return an ObservableFlow. Open, overdue and collected
 * totals are exposed both as a flow and as a one-time call, with overdue and collected queries
 * taking a millisecond cutoff.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ReceivableDao {
  Flow<List<ReceivableEntity>> observeAll();

  Object byId(final String id, final Continuation<? super ReceivableEntity> $completion);

  Flow<List<ReceivableEntity>> observeOpen();

  Object insert(final ReceivableEntity r, final Continuation<? super Long> $completion);

  Object upsert(final ReceivableEntity r, final Continuation<? super Unit> $completion);

  Object delete(final String id, final Continuation<? super Unit> $completion);

  Object all(final Continuation<? super List<ReceivableEntity>> $completion);

  Object clear(final Continuation<? super Unit> $completion);

  Flow<List<CurrencyTotal>> observeOpenTotals();

  Object openTotalsOnce(final Continuation<? super List<CurrencyTotal>> $completion);

  Flow<List<CurrencyTotal>> observeOverdueTotals(final long beforeMillis);

  Object overdueTotalsOnce(final long beforeMillis,
      final Continuation<? super List<CurrencyTotal>> $completion);

  Flow<List<CurrencyTotal>> observeCollectedSince(final long sinceMillis);

  Object overdueCount(final long beforeMillis,
      final Continuation<? super Integer> $completion);

  Object dueUntil(final long untilMillis,
      final Continuation<? super List<ReceivableEntity>> $completion);
}
