package app.callback;

/**
 * One abstract method, so a lambda or method reference can implement it.
 */
public interface ValueConsumer<T> {

  /**
   * Performs this operation on the given argument.
   */
  void accept(T t);
}
