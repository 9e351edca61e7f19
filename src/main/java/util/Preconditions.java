/*
 * Uninstantiable helper: requireNonNull returns its argument, or throws NullPointerException with
 * the tag as message.
 */
package util;

public final class Preconditions {

  private Preconditions() {
    throw new AssertionError("No instances.");
  }

  public static <T> T requireNonNull(final T value, final String tag) {
    if (value == null) {
      throw new NullPointerException(tag);
    }
    return value;
  }
}
