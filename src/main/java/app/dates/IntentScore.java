/*
 * Immutable record pairing one MessageIntent with its numeric score and the hits behind it, with
 * value-based equals, hashCode and toString over all three fields.
 */
package app.dates;

import java.util.ArrayList;

public final class IntentScore {
    public final MessageIntent intent;
    public final double score;
    public final ArrayList hits;

    public IntentScore(MessageIntent intent, double score, ArrayList hits) {
        this.intent = intent;
        this.score = score;
        this.hits = hits;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntentScore)) {
            return false;
        }
        IntentScore intentScore = (IntentScore) obj;
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. A null hits
        // list makes equals throw, and a null intent or hits makes hashCode throw.
        return this.intent == intentScore.intent && Double.compare(this.score, intentScore.score) == 0 && this.hits.equals(intentScore.hits);
    }

    public final int hashCode() {
        return this.hits.hashCode() + ((Double.hashCode(this.score) + (this.intent.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "IntentScore(intent=" + this.intent + ", score=" + this.score + ", hits=" + this.hits + ")";
    }
}
