package keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or member that code shrinking must keep as it is, because it is reached by name:
 * JSON and Parcelable beans, and objects handed to web pages.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Keep2 {
}
