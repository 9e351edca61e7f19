/*
 * Offers an init hook whose body is empty, so calling it does nothing.
 */
package app.util;

public final class AppUtilKt {
   public static void init() {
   }
}
