/*
 * Declares the contact operations. Each takes a trailing d_2 argument and returns Object, except
 * observeAll, which returns an h_2.
 */
package com.quamebex.local.data.db;

import L2.d_2;

import h3.h_2;

public interface ContactDao {

    Object upsert(ContactEntity contact, d_2 q);

    h_2 observeAll();

    Object all(d_2 q);

    Object byId(String id, d_2 q);

    Object byKey(String k, d_2 q);

    Object count(d_2 q);

    Object updateProfile(String id, String name, String email, String phone, String notes, d_2 q);

    Object clear(d_2 q);
}
