/*
 * Lookup, removal and addition for a coroutine context that consists of one element, matched by
 * that element's own key.
 */
package app.common;

import coroutines.ContextKey;
import coroutines.ContextOperations;
import coroutines.CoroutineContext;
import coroutines.CoroutineContextElement;
import coroutines.EmptyCoroutineContext;
import intrinsics.Intrinsics;

public abstract class CoroutineContextUtils {
   public static final CoroutineContextElement getElementForKey(CoroutineContextElement element, ContextKey key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // A single element answers only its own key; any other key gets null.
      return Intrinsics.areEqual(element.getKey(), key) ? element : null;
   }

   public static final CoroutineContext removeKey(CoroutineContextElement element, ContextKey key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // Removing its own key leaves the empty context; removing any other key returns the element
      // unchanged.
      return Intrinsics.areEqual(element.getKey(), key) ? (CoroutineContext)EmptyCoroutineContext.INSTANCE : (CoroutineContext)element;
   }

   public static final CoroutineContext plusContext(CoroutineContextElement element, CoroutineContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Adding the empty context returns the element itself. Otherwise fold starts from this
      // element and applies plusOperation with each entry of context in turn.
      return context != EmptyCoroutineContext.INSTANCE ? (CoroutineContext)context.fold(element, ContextOperations.plusOperation) : (CoroutineContext)element;
   }
}
