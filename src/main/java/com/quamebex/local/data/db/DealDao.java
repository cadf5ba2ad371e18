/*
 * Declares the deal operations: writes, deletes and one-shot reads take a trailing d_2, while
 * observeAll and both totals queries return h_2.
 */
package com.quamebex.local.data.db;

import L2.d_2;

import h3.h_2;

public interface DealDao {

    Object insert(DealEntity deal, d_2 continuation);

    Object upsert(DealEntity deal, d_2 continuation);

    h_2 observeAll();

    Object all(d_2 continuation);

    Object byId(String id, d_2 continuation);

    Object delete(String id, d_2 continuation);

    Object clear(d_2 continuation);

    h_2 observePipelineTotals();

    h_2 observeWonTotalsSince(long sinceMillis);
}
