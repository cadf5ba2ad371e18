/*
 * Declares the message store's operations. Methods taking a Continuation return Object and
 * complete once, while observe and search methods return an ObservableFlow.
 */
package com.quamebex.local.data.db;

import L2.Continuation;

import flow.ObservableFlow;

import java.util.List;

public interface MessageDao {

    Object count(Continuation $completion);

    Object unprocessed(int limit, Continuation $completion);

    Object insertAll(List<MessageEntity> messages, Continuation $completion);

    Object insert(MessageEntity message, Continuation $completion);

    Object markProcessed(String id, Continuation $completion);

    /**
     * countSinceOnce is the one-shot count, while observeCountSince takes the same since argument
     * and returns a flow instead of completing once.
     */
    Object countSinceOnce(long since, Continuation $completion);

    Object voiceNoteCount(Continuation $completion);

    ObservableFlow observeRecent(int limit);

    ObservableFlow observeByConversation(String conversationId);

    ObservableFlow search(String query);

    Object all(Continuation $completion);

    Object byId(String id, Continuation $completion);

    ObservableFlow observeCountSince(long since);

    Object deleteOlderThan(long cutoff, Continuation $completion);

    Object clear(Continuation $completion);
}
