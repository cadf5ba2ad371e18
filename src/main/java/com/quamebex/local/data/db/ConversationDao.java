/*
 * Declares conversation data access: `ObservableFlow` watchers for all conversations,
 * `observeRecent` with a limit, one id and a search query, plus one-shot reads and writes taking a
 * trailing `Continuation` and returning `Object`.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ConversationDao {

    Flow<List<ConversationEntity>> observeAll();

    Flow<List<ConversationEntity>> observeRecent(int limit);

    Flow<ConversationEntity> observeById(String id);

    Object byId(String id, Continuation<? super ConversationEntity> $completion);

    Object byKey(String key, Continuation<? super ConversationEntity> $completion);

    Object upsert(ConversationEntity conversation, Continuation<? super Unit> $completion);

    Object setPinned(String id, boolean pinned, Continuation<? super Unit> $completion);

    Object setArchived(String id, boolean archived, Continuation<? super Unit> $completion);

    Flow<List<ConversationEntity>> search(String query);

    Object all(Continuation<? super List<ConversationEntity>> $completion);

    Object clear(Continuation<? super Unit> $completion);
}
