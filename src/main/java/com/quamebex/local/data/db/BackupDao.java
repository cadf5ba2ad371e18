/*
 * Backup record operations, reached through AppDatabase.backups(): insert, latest, recent, trim
 * and clear.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface BackupDao {
    Object insert(BackupEntity b, Continuation<? super Unit> cont);

    Object latest(Continuation<? super BackupEntity> cont);

    Flow<List<BackupEntity>> observeRecent();

    Object trim(Continuation<? super Unit> cont);

    Object clear(Continuation<? super Unit> cont);
}
