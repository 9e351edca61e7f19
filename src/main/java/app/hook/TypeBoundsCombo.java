package app.hook;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifier.BoundLocation;
import qualifier.QualifierMarker;
import qualifier.RelatedTypes;
import qualifier.TargetBounds;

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

@QualifierMarker

/**
 * This annotation is applicable to Upper/Lower Bounded
 */
@TargetBounds(value = {BoundLocation.EXPLICIT_LOWER_BOUND, BoundLocation.EXPLICIT_UPPER_BOUND})

@RelatedTypes(value = {MethodNames.class, ClassNames.class})
public @interface TypeBoundsCombo {}
