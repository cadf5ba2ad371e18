/*
 * Declares conversation data access: `ObservableFlow` watchers for all conversations,
 * `observeRecent` with a limit, one id and a search query, plus one-shot reads and writes taking a
 * trailing `d_2` and returning `Object`.
 */
package com.quamebex.local.data.db;

import L2.d_2;

import observable.ObservableFlow;

public interface ConversationDao {

    ObservableFlow observeAll();

    ObservableFlow observeRecent(int limit);

    ObservableFlow observeById(String id);

    Object byId(String id, d_2 $completion);

    Object byKey(String key, d_2 $completion);

    Object upsert(ConversationEntity conversation, d_2 $completion);

    Object setPinned(String id, boolean pinned, d_2 $completion);

    Object setArchived(String id, boolean archived, d_2 $completion);

    ObservableFlow search(String query);

    Object all(d_2 $completion);

    Object clear(d_2 $completion);
}
