package app.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Documented means the same will be added to javadoc-generated documentation
 */
@Documented

/**
 * Applies only to annotation types
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface AnnotationTypeMarker {
}
