/*
 * Checker Framework qualifier that sits below TypeMarker, which is itself below ContractMarker. It
 * is the default for implicit lower bounds and may be written only on explicit lower or upper
 * bounds.
 */
package annotations;

import org.checkerframework.framework.qual.TypeUseLocation;

@org.checkerframework.framework.qual.DefaultFor(TypeUseLocation.LOWER_BOUND)
@org.checkerframework.framework.qual.TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@org.checkerframework.framework.qual.SubtypeOf(TypeMarker.class)
@java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.TYPE_PARAMETER})
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Documented
public @interface BoundsAnnotation {
    }
