package app.common;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.E5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.l_2;

import java.util.Iterator;

/**
 * Returns the tag of the language with the highest o() score, or "und" when the collection is
 * empty or no score exceeds zero.
 */
public abstract class LanguageUtils {
   public static final String dominantLanguage(E5 languages) {
      Iterator iterator = languages.iterator();
      float best = 0.0F;
      String tag = "und";

      while(iterator.hasNext()) {
         l_2 language = (l_2)iterator.next();
         // Only a strictly higher score replaces the best, so ties keep the earlier entry; scores
         // 0.3, 0.7, 0.7 pick the second.
         if (!(best >= language.o())) {
            best = language.o();
            tag = language.p();
         }
      }

      return tag;
   }
}
