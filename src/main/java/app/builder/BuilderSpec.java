package app.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-level builder settings, kept at runtime.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BuilderSpec {

    /**
     * The name of the builder prefix. Defaults to {@code "with"}.
     */
    String withPrefix() default "with";

    /**
     * The name of the build method. Defaults to {@code "build"}.
     */
    String buildMethod() default "build";
}
