/*
 * Top qualifier of the hierarchy, since its SubtypeOf list is empty. Unannotated types default to
 * it, and diagnostics leave it out when printing types.
 */
package annotations;

@org.checkerframework.framework.qual.DefaultQualifierInHierarchy
@org.checkerframework.framework.qual.InvisibleQualifier
@org.checkerframework.framework.qual.SubtypeOf({})
@java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.TYPE_PARAMETER})
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Documented
public @interface ContractMarker {
    }
