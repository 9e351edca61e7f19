/*
 * LocaleProvider for the plain JVM. It parses tags with Locale.forLanguageTag, and getLocales
 * builds a new one-element collection holding only the JVM default locale on each call, with no
 * caching.
 */
package app.locale;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class JvmLocaleProvider implements LocaleProvider {
    @Override
    @NotNull
    public LocaleInfo createLocale(@NotNull String tag) {
        Locale locale = Locale.forLanguageTag(tag);
        return new JavaLocaleInfo(locale);
    }

    @Override
    @NotNull
    public LocaleCollection getLocales() {
        Locale defaultLocale = Locale.getDefault();
        List<LiveConfigProtocol> locales = CollectionsKt.listOf(new LiveConfigProtocol(new JavaLocaleInfo(defaultLocale)));
        return new LocaleCollection(locales);
    }
}
