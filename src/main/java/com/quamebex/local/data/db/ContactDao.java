/*
 * Declares the contact operations. Each takes a trailing Continuation argument and returns Object, except
 * observeAll, which returns a Flow.
 */
package com.quamebex.local.data.db;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ContactDao {

    Object upsert(ContactEntity contact, Continuation<? super Unit> q);

    Flow<List<ContactEntity>> observeAll();

    Object all(Continuation<? super List<ContactEntity>> q);

    Object byId(String id, Continuation<? super ContactEntity> q);

    Object byKey(String k, Continuation<? super ContactEntity> q);

    Object count(Continuation<? super Integer> q);

    Object updateProfile(String id, String phone, String company, String notes, String tags, Continuation<? super Unit> q);

    Object clear(Continuation<? super Unit> q);
}
