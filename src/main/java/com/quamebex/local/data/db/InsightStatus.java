/*
 * Holds the three status strings; observeDueSoon and observeOpenCount filter on the literal OPEN.
 */
package com.quamebex.local.data.db;

public final class InsightStatus {
    public static final InsightStatus INSTANCE = new InsightStatus();
    public static final String DISMISSED = "DISMISSED";
    public static final String DONE = "DONE";
    public static final String OPEN = "OPEN";

    private InsightStatus() {
    }
}
