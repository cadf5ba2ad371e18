/*
 * Declares the approval table operations that ApprovalDao_Impl carries out: single-row writes,
 * one-shot reads, clear, and Flow-returning list and pending-count queries.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ApprovalDao {
    Object insert(ApprovalEntity approval, Continuation<? super Long> cont);

    Object upsert(ApprovalEntity approval, Continuation<? super Unit> cont);

    Flow<List<ApprovalEntity>> observeAll();

    Object all(Continuation<? super List<ApprovalEntity>> cont);

    Flow<List<ApprovalEntity>> observePending();

    Flow<Integer> observePendingCount();

    Object pendingCountOnce(Continuation<? super Integer> cont);

    Object clear(Continuation<? super Unit> cont);
}
