/*
 * Source-only annotation for local variables carrying one IterationMode, chosen from two
 * constants; the compiler discards it, so no runtime code can read it.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.LOCAL_VARIABLE)
public @interface IterationHint {
    enum IterationMode{
        /**
         * JAVA_ITERATOR
         */
        JAVA_ITERATOR,
        /**
         * 快速列举
         */
        FAST_ENUMERATION
    }

    IterationMode value();
}
