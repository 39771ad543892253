/*
 * Attaches a suppressed exception to a cause through the reflected addSuppressed method, doing
 * nothing when that method was not found. It also supplies a Kotlin FallbackThreadLocalRandom as
 * the random source.
 */
package app.suppression;

import java.lang.reflect.Method;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class SuppressionStrategy{
   public void addSuppressed(Throwable cause, Throwable exception) {
      try {
         // Calls Throwable.addSuppressed through reflection when it is available
         Method method = ThrowableMethods.addSuppressedMethod;
         if (method != null) {
            method.invoke(cause, exception);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   public Random createStrategy() {
      return new FallbackThreadLocalRandom();
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
