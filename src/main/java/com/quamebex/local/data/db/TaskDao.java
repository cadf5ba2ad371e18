/*
 * Contract for task rows: one-time reads and writes take a Continuation and return Object, observe
 * methods return an ObservableFlow, and overdue and due queries take a millisecond cutoff.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface TaskDao {
  Flow<List<TaskEntity>> observeOpen();

  Flow<List<TaskEntity>> observeAll();

  Object byId(final String id, final Continuation<? super TaskEntity> $completion);

  Object insert(final TaskEntity t, final Continuation<? super Long> $completion);

  Object upsert(final TaskEntity t, final Continuation<? super Unit> $completion);

  Object delete(final String id, final Continuation<? super Unit> $completion);

  Object all(final Continuation<? super List<TaskEntity>> $completion);

  Object clear(final Continuation<? super Unit> $completion);

  Object overdueCount(final long beforeMillis,
      final Continuation<? super Integer> $completion);

  Object dueUntil(final long untilMillis,
      final Continuation<? super List<TaskEntity>> $completion);
}
