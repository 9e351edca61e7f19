/*
 * Platform-neutral view of a locale's language, country, script and full tag.
 */
package app.locale;

import org.jetbrains.annotations.NotNull;

public interface LocaleInfo {
    @NotNull
    String getCountry();

    @NotNull
    String getLanguage();

    @NotNull
    String getScript();

    @NotNull
    String toLanguageTag();
}
