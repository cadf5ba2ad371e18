/*
 * Holds the deal stage names as string constants, plus two fixed lists of them that are reached
 * through the getters on the INSTANCE singleton.
 */
package com.quamebex.local.data.db;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Deal stages. The DB stores the stage by its name (string).
 */
public final class DealStage {

    public static final DealStage INSTANCE = new DealStage();

    private DealStage() {}

    public static final String LEAD       = "LEAD";
    public static final String CONTACTED  = "CONTACTED";
    public static final String QUOTED     = "QUOTED";
    public static final String NEGOTIATION = "NEGOTIATION";
    public static final String WON        = "WON";
    public static final String LOST       = "LOST";

    /**
     * The four open stages, in order, without WON and LOST. The DAO's pipeline-total SQL spells
     * out these same names, so the two must change together.
     */
    private static final List<String> pipeline = CollectionsKt.listOf(new String[]{LEAD, CONTACTED, QUOTED, NEGOTIATION});
    private static final List<String> all = CollectionsKt.listOf(new String[]{LEAD, CONTACTED, QUOTED, NEGOTIATION, WON, LOST});

    public final List<String> getPipeline() { return pipeline; }
    public final List<String> getAll() { return all; }
}
