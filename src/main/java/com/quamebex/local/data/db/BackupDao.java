/*
 * Backup record operations, reached through AppDatabase.backups(): insert, latest, recent, trim
 * and clear.
 */
package com.quamebex.local.data.db;

import L2.d_2;

import h3.h_2;

public interface BackupDao {
    Object insert(BackupEntity b, d_2 cont);

    Object latest(d_2 cont);

    h_2 observeRecent();

    Object trim(d_2 cont);

    Object clear(d_2 cont);
}
