/*
 * Immutable set of digest counts: messages, tasks due today, overdue tasks, pending approvals and
 * voice notes, plus open and overdue amounts kept per currency in two maps. Value equality and
 * hashing cover all seven fields, and each map is compared as a whole.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class DigestSnapshot {
  public final int messagesToday;

  public final int overdueTasks;

  /**
   * The key and value types of both maps aren't fixed here; hashCode calls each map's hashCode
   * directly, so neither may be null.
   */
  public final Map openByCurrency;

  public final Map overdueByCurrency;

  public final int pendingApprovals;

  public final int tasksToday;

  public final int voiceNotes;

  /**
   * The ints are positional (messagesToday, tasksToday, overdueTasks, then the two maps, then
   * pendingApprovals and voiceNotes), and swapping any two of them still compiles.
   */
  public DigestSnapshot(final int messagesToday, final int tasksToday, final int overdueTasks, final Map openByCurrency, final Map overdueByCurrency, final int pendingApprovals, final int voiceNotes) {
    Intrinsics.checkNotNullParameter(openByCurrency, "openByCurrency");
    Intrinsics.checkNotNullParameter(overdueByCurrency, "overdueByCurrency");
    this.messagesToday = messagesToday;
    this.tasksToday = tasksToday;
    this.overdueTasks = overdueTasks;
    this.openByCurrency = openByCurrency;
    this.overdueByCurrency = overdueByCurrency;
    this.pendingApprovals = pendingApprovals;
    this.voiceNotes = voiceNotes;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof DigestSnapshot)) {
      return false;
    }
    final DigestSnapshot other = (DigestSnapshot)object;
    if (this.messagesToday != other.messagesToday) {
      return false;
    }
    if (this.tasksToday != other.tasksToday) {
      return false;
    }
    if (this.overdueTasks != other.overdueTasks) {
      return false;
    }
    if (!Intrinsics.areEqual(this.openByCurrency, other.openByCurrency)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.overdueByCurrency, other.overdueByCurrency)) {
      return false;
    }
    if (this.pendingApprovals != other.pendingApprovals) {
      return false;
    }
    return this.voiceNotes == other.voiceNotes;
  }

  @Override
  public final int hashCode() {
    final int withMessages = Integer.hashCode(this.messagesToday) * 31;
    final int withTasks = (withMessages + Integer.hashCode(this.tasksToday)) * 31;
    final int withOverdueTasks = (withTasks + Integer.hashCode(this.overdueTasks)) * 31;
    // Each map adds its hash, then the sum is multiplied by 31: with withOverdueTasks = 2 and an empty
    // openByCurrency, whose hash is 0, withOpenAmounts = 62.
    final int withOpenAmounts = (this.openByCurrency.hashCode() + withOverdueTasks) * 31;
    final int withOverdueAmounts = (this.overdueByCurrency.hashCode() + withOpenAmounts) * 31;
    final int withApprovals = (withOverdueAmounts + Integer.hashCode(this.pendingApprovals)) * 31;
    // voiceNotes is added last without a multiply, so it changes only the low end of the result.
    return Integer.hashCode(this.voiceNotes) + withApprovals;
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("DigestSnapshot(messagesToday=");
    stringBuilder.append(this.messagesToday);
    stringBuilder.append(", tasksToday=");
    stringBuilder.append(this.tasksToday);
    stringBuilder.append(", overdueTasks=");
    stringBuilder.append(this.overdueTasks);
    stringBuilder.append(", openByCurrency=");
    stringBuilder.append(this.openByCurrency);
    stringBuilder.append(", overdueByCurrency=");
    stringBuilder.append(this.overdueByCurrency);
    stringBuilder.append(", pendingApprovals=");
    stringBuilder.append(this.pendingApprovals);
    stringBuilder.append(", voiceNotes=");
    return stringBuilder.append(this.voiceNotes).append(")").toString();
  }
}
