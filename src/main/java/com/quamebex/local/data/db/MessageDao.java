/*
 * Declares the message store's operations. Methods taking a Continuation return Object and
 * complete once, while observe and search methods return an ObservableFlow.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface MessageDao {

    Object count(Continuation<? super Integer> $completion);

    Object unprocessed(int limit, Continuation<? super List<MessageEntity>> $completion);

    Object insertAll(List<MessageEntity> messages, Continuation<? super List<Long>> $completion);

    Object insert(MessageEntity message, Continuation<? super Long> $completion);

    /** Same as insert (INSERT OR IGNORE): -1 when the id or fingerprint is already stored. */
    default Object insertIgnore(MessageEntity message, Continuation<? super Long> $completion) {
        return insert(message, $completion);
    }

    Object markProcessed(String id, Continuation<? super Unit> $completion);

    /**
     * countSinceOnce is the one-shot count, while observeCountSince takes the same since argument
     * and returns a flow instead of completing once.
     */
    Object countSinceOnce(long since, Continuation<? super Integer> $completion);

    Object voiceNoteCount(Continuation<? super Integer> $completion);

    Flow<List<MessageEntity>> observeRecent(int limit);

    Flow<List<MessageEntity>> observeByConversation(String conversationId);

    Flow<List<MessageEntity>> search(String query);

    Object all(Continuation<? super List<MessageEntity>> $completion);

    Object byId(String id, Continuation<? super MessageEntity> $completion);

    Object byFingerprint(String fingerprint, Continuation<? super MessageEntity> $completion);

    Flow<Integer> observeCountSince(long since);

    Object deleteOlderThan(long cutoff, Continuation<? super Integer> $completion);

    Object clear(Continuation<? super Unit> $completion);
}
