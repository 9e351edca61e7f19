/*
 * Marks annotation types as experimental, with a severity level that defaults to ERROR. Kotlin
 * flags it as deprecated in favour of RequiresOptIn.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.ReplaceWith;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Kotlin BINARY retention matches the Java CLASS retention below, so both compilers keep the
 * annotation in class files but not at runtime.
 */
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
@kotlin.Deprecated(
	message = "This annotation has been replaced by `@RequiresOptIn`",
	replaceWith = @ReplaceWith(
		imports = {"androidx.annotation.RequiresOptIn"},
		expression = "RequiresOptIn"
	)
)
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.ANNOTATION_TYPE})
public @interface Experimental {
	/**
	 * Severity levels.
	 */
	enum Level {
		WARNING,
		ERROR
	}

	/**
	 * Severity level.
	 */
	Level level() default Level.ERROR;
}
