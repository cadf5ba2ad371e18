/*
 * Contract for reading and changing receivable rows: one-time reads and writes take a Continuation
 * and return Object, while observe methods return an ObservableFlow. Open, overdue and collected
 * totals are exposed both as a flow and as a one-time call, with overdue and collected queries
 * taking a millisecond cutoff.
 */
package com.quamebex.local.data.db;

import L2.Continuation;

import h3.ObservableFlow;

public interface ReceivableDao {
  ObservableFlow observeAll();

  Object byId(final String id, final Continuation $completion);

  ObservableFlow observeOpen();

  Object insert(final ReceivableEntity r, final Continuation $completion);

  Object upsert(final ReceivableEntity r, final Continuation $completion);

  Object delete(final String id, final Continuation $completion);

  Object all(final Continuation $completion);

  Object clear(final Continuation $completion);

  ObservableFlow observeOpenTotals();

  Object openTotalsOnce(final Continuation $completion);

  ObservableFlow observeOverdueTotals(final long beforeMillis);

  Object overdueTotalsOnce(final long beforeMillis,
      final Continuation $completion);

  ObservableFlow observeCollectedSince(final long sinceMillis);

  Object overdueCount(final long beforeMillis,
      final Continuation $completion);

  Object dueUntil(final long untilMillis,
      final Continuation $completion);
}
