/*
 * Class-retained annotation for types and packages holding one of two Mode constants; stored in
 * bytecode, though runtime reflection cannot read it.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.PACKAGE})
@Retention(
    RetentionPolicy.CLASS
)
public @interface ScopeAnnotation {

    enum Mode{

        NATIVE_ONLY,

        FULL
    }

    Mode value();
}
