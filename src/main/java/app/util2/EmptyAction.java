package app.util2;

/**
 * An action used to do nothing.
 *
 */
public final class EmptyAction {

  /** Purposely empty. */
  public static void perform() {}

}
