// Stands for kotlin.text.MatchResult (a: groupValues, b: range with h = first and i = last, c: value).
package c3;

import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;

public final class e_2 {
  public final MatchResult match;

  public e_2(MatchResult match) {
    this.match = match;
  }

  public d_2 a() {
    return new d_2(match.getGroupValues());
  }

  public Range b() {
    return new Range(match.getRange());
  }

  public String c() {
    return match.getValue();
  }

  public static final class Range {
    public final int h;
    public final int i;

    Range(IntRange range) {
      this.h = range.getFirst();
      this.i = range.getLast();
    }
  }
}
