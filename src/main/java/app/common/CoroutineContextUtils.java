/*
 * Lookup, removal and addition for a coroutine context that consists of one element, matched by
 * that element's own key.
 */
package app.common;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineContextUtils {
   public static final CoroutineContext.Element getElementForKey(CoroutineContext.Element element, CoroutineContext.Key key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // A single element answers only its own key; any other key gets null.
      return Intrinsics.areEqual(element.getKey(), key) ? element : null;
   }

   public static final CoroutineContext removeKey(CoroutineContext.Element element, CoroutineContext.Key key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // Removing its own key leaves the empty context; removing any other key returns the element
      // unchanged.
      return Intrinsics.areEqual(element.getKey(), key) ? (CoroutineContext)EmptyCoroutineContext.INSTANCE : (CoroutineContext)element;
   }

   public static final CoroutineContext plusContext(CoroutineContext.Element element, CoroutineContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Adding the empty context returns the element itself. Otherwise the library's plus folds
      // each entry of context onto this element in turn.
      return context != EmptyCoroutineContext.INSTANCE ? element.plus(context) : (CoroutineContext)element;
   }
}
