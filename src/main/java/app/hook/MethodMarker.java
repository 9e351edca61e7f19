package app.hook;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documented means the same will be added to javadoc-generated documentation
 */
@Documented

/**
 * Available for runtime reflection
 */
@Retention(RetentionPolicy.RUNTIME)

/**
 * Applies only to methods
 */
@Target(ElementType.METHOD)
public  @interface MethodMarker {}
