/*
 * Adapts a java.util.Locale to LocaleInfo, forwarding each accessor straight to the wrapped
 * locale; getLocale exposes the JDK object itself.
 */
package app.locale;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class JavaLocaleInfo implements LocaleInfo {
    @NotNull
    private final Locale locale;

    public JavaLocaleInfo(@NotNull Locale locale) {
        this.locale = locale;
    }

    @Override
    @NotNull
    public String toLanguageTag() {
        return locale.toLanguageTag();
    }

    @NotNull
    public final Locale getLocale() {
        return locale;
    }

    @Override
    @NotNull
    public String getScript() {
        // For example, a locale parsed from "zh-Hant-TW" gives script Hant and country TW.
        return locale.getScript();
    }

    @Override
    @NotNull
    public String getCountry() {
        return locale.getCountry();
    }

    @Override
    @NotNull
    public String getLanguage() {
        return locale.getLanguage();
    }
}
