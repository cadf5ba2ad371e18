/*
 * Holds the string constants for a receivable's state and the list of those states that count as
 * open.
 */
package com.quamebex.local.data.db;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Estados de una cuenta por cobrar.
 */
public final class ReceivableStatus {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PENDING = "PENDING";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PARTIAL = "PARTIAL";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PAID = "PAID";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String WRITTEN_OFF = "WRITTEN_OFF";
    public static final ReceivableStatus INSTANCE = new ReceivableStatus();
    /** Estados que cuentan como abiertos. */
    private static final List<java.lang.String> open = CollectionsKt.listOf(new java.lang.String[]{"PENDING", "PARTIAL"});
    
    private ReceivableStatus() {
        super();
    }
    
    /**
     * Returns the single shared list of PENDING and PARTIAL, so PAID and WRITTEN_OFF are the
     * states outside the open set.
     */
    public final java.util.List<java.lang.String> getOpen() {
        return open;
    }
}
