/*
 * Looks up Throwable's public addSuppressed(Throwable) once, when the class is first initialized,
 * and publishes it in addSuppressedMethod. The field stays null if no such method exists, so
 * callers must check for null.
 */
package app.suppression;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;
import java.util.Arrays;

public abstract class ThrowableMethods {
   public static final Method addSuppressedMethod;

   static {
      Method[] throwableMethods = Throwable.class.getMethods();

      // Find the addSuppressed(Throwable) method
      addSuppressedMethod = Arrays.stream(throwableMethods)
              .filter(method -> Intrinsics.areEqual(method.getName(), "addSuppressed"))
              .filter(method -> {
                 Class<?>[] parameterTypes = method.getParameterTypes();
                 // Both the name and a single parameter of exactly Throwable must match;
                 // Intrinsics.areEqual compares without failing on null.
                 return parameterTypes.length == 1 && Intrinsics.areEqual(parameterTypes[0], Throwable.class);
              })
              .findFirst()
              .orElse(null);

      // Look up the getSuppressed method; the result is not kept
      Arrays.stream(throwableMethods)
              .filter(method -> Intrinsics.areEqual(method.getName(), "getSuppressed"))
              .findFirst();
   }
}
