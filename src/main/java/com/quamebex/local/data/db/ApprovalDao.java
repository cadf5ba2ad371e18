/*
 * Declares the approval table operations that ApprovalDao_Impl carries out: single-row writes,
 * one-shot reads, clear, and h_2-returning list and pending-count queries.
 */
package com.quamebex.local.data.db;

import L2.d_2;

import h3.h_2;

public interface ApprovalDao {
    Object insert(ApprovalEntity approval, d_2 cont);

    Object upsert(ApprovalEntity approval, d_2 cont);

    h_2 observeAll();

    Object all(d_2 cont);

    h_2 observePending();

    h_2 observePendingCount();

    Object pendingCountOnce(d_2 cont);

    Object clear(d_2 cont);
}
