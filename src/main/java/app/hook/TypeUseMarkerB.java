package app.hook;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.TargetLocations;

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

@DefaultQualifierInHierarchy

@InvisibleQualifier

/**
 * This annotation is applicable to Upper/Lower Bounded
 */
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})

@SubtypeOf({})
public @interface TypeUseMarkerB {}
