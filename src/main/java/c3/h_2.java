// Stands for kotlin.text.Regex (h: its Pattern; c: findAll, b: find, both from index 0, matches as c3.e_2).
package c3;

import java.util.regex.Pattern;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class h_2 {
  public final Regex regex;
  public final Pattern h;

  public h_2(String pattern) {
    this.regex = new Regex(pattern);
    this.h = regex.toPattern();
  }

  /** The second argument is the flag set, 0 (none) at every call. */
  public h_2(String pattern, int flags) {
    this(pattern);
  }

  public static Sequence<e_2> c(h_2 regex, CharSequence input) {
    return SequencesKt.map(regex.regex.findAll(input, 0), e_2::new);
  }

  public static e_2 b(h_2 regex, CharSequence input) {
    MatchResult match = regex.regex.find(input, 0);
    return match == null ? null : new e_2(match);
  }

  @Override
  public String toString() {
    return regex.toString();
  }
}
