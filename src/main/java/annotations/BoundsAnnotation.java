package annotations;

import qualifier.TypeUseLocation;

/**
 * Applies by default to lower bounds, may only be written on explicit bounds, and is a subtype of
 * TypeMarker.
 */
@qualifier.DefaultFor(TypeUseLocation.LOWER_BOUND)
@qualifier.TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@qualifier.SubtypeOf(TypeMarker.class)
@java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.TYPE_PARAMETER})
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Documented
public @interface BoundsAnnotation {
    }
