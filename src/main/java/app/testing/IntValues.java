/*
 * Parameter annotation listing int values, which JUnit Theories obtains through IntSupplier.
 */
package app.testing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.junit.experimental.theories.ParametersSuppliedBy;

/**
 * RUNTIME retention is required because IntSupplier reads this annotation reflectively while the
 * tests run.
 */
@Retention(RetentionPolicy.RUNTIME)
@ParametersSuppliedBy(IntSupplier.class)
@Target(ElementType.PARAMETER)
public @interface IntValues {
    int[] ints();
}
