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

@SubtypeOf(value = {TypeUseMarkerB.class})
public @interface HookTarget {
    // None of the three members has a default, so each use must supply className, params and
    // methodName.
    String[] className();
    int[] params();
    String[] methodName();
}
