/*
 * Outcome of ingesting one item: whether it was inserted, whether it was a duplicate, how many
 * insights it produced, and an optional title and summary. The constructor's last parameter is a
 * default mask, and equals, hashCode and toString cover all five fields.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class IngestResult {
  public final boolean duplicate;

  public final boolean inserted;

  public final int insights;

  public final String summary;

  public final String title;

  /**
   * Mask bits: 2 forces duplicate to false, 4 sets insights to 0, 8 makes title null and 16 makes
   * summary null; bit 1 is not read, so inserted always comes from givenInserted. Example: mask 30 keeps only
   * inserted and defaults everything else.
   */
  public IngestResult(final boolean givenInserted, final boolean givenDuplicate, final int givenInsights, final String givenTitle, final String givenSummary, final int mask) {
    final boolean duplicate = (mask & 2) != 0 ? false : givenDuplicate;
    final int insights = (mask & 4) != 0 ? 0 : givenInsights;
    final String title = (mask & 8) != 0 ? null : givenTitle;
    final String summary = (mask & 16) != 0 ? null : givenSummary;
    this.inserted = givenInserted;
    this.duplicate = duplicate;
    this.insights = insights;
    this.title = title;
    this.summary = summary;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof IngestResult)) {
      return false;
    }
    final IngestResult other = (IngestResult)object;
    if (this.inserted != other.inserted) {
      return false;
    }
    if (this.duplicate != other.duplicate) {
      return false;
    }
    if (this.insights != other.insights) {
      return false;
    }
    if (!Intrinsics.areEqual(this.title, other.title)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.summary, other.summary)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // title and summary add 0 when null, so a result with both null differs in hash only through
    // its first three fields.
    int hash = (Boolean.hashCode(this.inserted) * 31 + Boolean.hashCode(this.duplicate)) * 31;
    hash = (hash + Integer.hashCode(this.insights)) * 31;
    String title = this.title;
    hash = (hash + (title == null ? 0 : title.hashCode())) * 31;
    String summary = this.summary;
    return hash + (summary != null ? summary.hashCode() : 0);
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("IngestResult(inserted=");
    stringBuilder.append(this.inserted);
    stringBuilder.append(", duplicate=");
    stringBuilder.append(this.duplicate);
    stringBuilder.append(", insights=");
    stringBuilder.append(this.insights);
    stringBuilder.append(", title=");
    stringBuilder.append(this.title);
    stringBuilder.append(", summary=");
    return stringBuilder.append(this.summary).append(")").toString();
  }
}
