/*
 * Qualifier directly below ContractMarker, usable on type uses and type parameters and kept at
 * runtime.
 */
package annotations;

@org.checkerframework.framework.qual.SubtypeOf(ContractMarker.class)
@java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.TYPE_PARAMETER})
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Documented
public @interface TypeMarker {
    }
