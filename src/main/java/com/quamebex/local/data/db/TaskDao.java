/*
 * Contract for task rows: one-time reads and writes take a Continuation and return Object, observe
 * methods return an ObservableFlow, and overdue and due queries take a millisecond cutoff.
 */
package com.quamebex.local.data.db;

import L2.Continuation;

import h3.ObservableFlow;

public interface TaskDao {
  ObservableFlow observeOpen();

  ObservableFlow observeAll();

  Object byId(final String id, final Continuation $completion);

  Object insert(final TaskEntity t, final Continuation $completion);

  Object upsert(final TaskEntity t, final Continuation $completion);

  Object delete(final String id, final Continuation $completion);

  Object all(final Continuation $completion);

  Object clear(final Continuation $completion);

  Object overdueCount(final long beforeMillis,
      final Continuation $completion);

  Object dueUntil(final long untilMillis,
      final Continuation $completion);
}
