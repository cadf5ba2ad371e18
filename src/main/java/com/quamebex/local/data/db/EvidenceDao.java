/*
 * Declares the evidence-item operations: observing all rows or a count, fetching all or one by id,
 * inserting, deleting by id and clearing.
 */
package com.quamebex.local.data.db;

import L2.d_2;

import h3.h_2;

public interface EvidenceDao {

    h_2 observeAll();

    Object all(d_2 $completion);

    Object byId(String id, d_2 $completion);

    Object insert(EvidenceEntity item, d_2 $completion);

    Object delete(String id, d_2 $completion);

    Object clear(d_2 $completion);

    h_2 observeCount();
}
