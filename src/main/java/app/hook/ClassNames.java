package app.hook;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

/**
 * Documented means the same will be added to javadoc-generated documentation
 */
@Documented

/**
 * Available for runtime reflection
 */
@Retention(RetentionPolicy.RUNTIME)

/**
 * Applies to type use and type parameter declarations
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})

@SubtypeOf(value = {TypeUseMarker.class})
public @interface ClassNames {
    // value has no default, so every use must list class names; an empty array is still accepted.
    String[] value();
}
