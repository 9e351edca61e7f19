/*
 * Base callback for value changes: subclasses must handle onValueChanged, which also reports
 * whether the user caused it, while processAsync and setLabel do nothing unless overridden.
 */
package app.callback;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 2)
public abstract class AbstractValueCallback<T> {

  public static final int DEFAULT_VERSION = 0;

  abstract public void onValueChanged(T value, boolean fromUser);

  public void processAsync(T value, @Nullable Job coroutineScope) {

  }

  public void setLabel(@Nullable String text) {

  }
}
