/*
 * Names the eight insight type strings stored in the type column and keeps them all in one
 * fixed-order list for callers that need every type.
 */
package com.quamebex.local.data.db;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class InsightType {
    public static final String APPROVAL = "APPROVAL";
    public static final String COLLECTION = "COLLECTION";
    public static final String COMMITMENT = "COMMITMENT";
    public static final String COMPLAINT = "COMPLAINT";
    public static final String COORDINATION = "COORDINATION";
    public static final String DELIVERY = "DELIVERY";
    public static final InsightType INSTANCE = new InsightType();
    public static final String SALE = "SALE";
    public static final String VOICE_NOTE = "VOICE_NOTE";
    /**
     * getAll returns this list in the order written here; a new type constant must also be added
     * to this list, or getAll will leave it out.
     */
    private static final List<String> all = CollectionsKt.listOf(new String[]{"COLLECTION", "SALE", "COMMITMENT", "APPROVAL", "DELIVERY", "COMPLAINT", "COORDINATION", "VOICE_NOTE"});

    private InsightType() {
    }

    public final List<String> getAll() {
        return all;
    }
}
