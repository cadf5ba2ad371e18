/*
 * Declares operations on insight records in two shapes. Writes and one-shot reads take a trailing
 * Continuation and return Object, while the observe methods return a Flow and narrow results by a row limit, a
 * from/until time range, a type, a start time or a conversation id.
 */
package com.quamebex.local.data.db;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface InsightDao {
  public Object insertAll(final List<InsightEntity> insights,
      final Continuation<? super List<Long>> $completion);

  public Object insert(final InsightEntity insight,
      final Continuation<? super Long> $completion);

  public Object upsert(final InsightEntity insight,
      final Continuation<? super Unit> $completion);

  public Object setStatus(final String id, final String status,
      final Continuation<? super Unit> $completion);

  public Flow<List<InsightEntity>> observeRecent(final int limit);

  public Flow<List<InsightEntity>> observeDueSoon(final long from, final long until);

  public Flow<List<InsightEntity>> observeByType(final String type, final int limit);

  public Object all(final Continuation<? super List<InsightEntity>> $completion);

  public Object byId(final String id,
      final Continuation<? super InsightEntity> $completion);

  public Object clear(final Continuation<? super Unit> $completion);

  public Flow<List<TypeCount>> observeTypeCountsSince(final long since);

  public Flow<List<InsightEntity>> observeByConversation(final String conversationId);

  public Flow<Integer> observeOpenCount(final String type);
}
