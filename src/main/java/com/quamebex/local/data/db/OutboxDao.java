package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface OutboxDao {
  Object insert(OutboxEntity entity, Continuation<? super Unit> $completion);

  Object mark(String id, String status, int attempts, long at, String error,
      Continuation<? super Unit> $completion);

  Object clearSent(long before, Continuation<? super Integer> $completion);

  Object clear(Continuation<? super Unit> $completion);

  Object byStatus(String status, int limit, Continuation<? super List<OutboxEntity>> $completion);

  Object recent(int limit, Continuation<? super List<OutboxEntity>> $completion);

  Flow<Integer> observePendingCount();

  Object pendingCount(Continuation<? super Integer> $completion);
}
