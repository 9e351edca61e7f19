package app.meta;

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
 * Applies only to annotation types
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface Applicability {
    /**
     * Element or subtype of element on which this annotation accepts.
     * @return Class of Accepting Element type
     */
    Class<?> applicableTo() default Object.class;
}
