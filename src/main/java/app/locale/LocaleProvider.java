/*
 * Creates a locale from a tag and lists the current locales.
 */
package app.locale;

import org.jetbrains.annotations.NotNull;

public interface LocaleProvider {
    @NotNull
    LocaleInfo createLocale(@NotNull String tag);

    @NotNull
    LocaleCollection getLocales();
}
