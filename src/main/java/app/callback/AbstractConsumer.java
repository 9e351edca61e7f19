/*
 * Base type for callbacks that take one value and return nothing.
 */
package app.callback;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 2)
public abstract class AbstractConsumer<T> {

  public static final int VERSION = 0;

  public abstract void accept(T t);
}
