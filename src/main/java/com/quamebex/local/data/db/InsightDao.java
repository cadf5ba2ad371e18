/*
 * Declares operations on insight records in two shapes. Writes and one-shot reads take a trailing
 * d_2 and return Object, while the observe methods return h_2 and narrow results by a row limit, a
 * from/until time range, a type, a start time or a conversation id.
 */
package com.quamebex.local.data.db;

import L2.d_2;

import h3.h_2;

import java.util.List;

public interface InsightDao {
  public Object insertAll(final List<InsightEntity> insights,
      final d_2 $completion);

  public Object insert(final InsightEntity insight,
      final d_2 $completion);

  public Object setStatus(final String id, final String status,
      final d_2 $completion);

  public h_2 observeRecent(final int limit);

  public h_2 observeDueSoon(final long from, final long until);

  public h_2 observeByType(final String type, final int limit);

  public Object all(final d_2 $completion);

  public Object byId(final String id,
      final d_2 $completion);

  public Object clear(final d_2 $completion);

  public h_2 observeTypeCountsSince(final long since);

  public h_2 observeByConversation(final String conversationId);

  public h_2 observeOpenCount(final String conversationId);
}
