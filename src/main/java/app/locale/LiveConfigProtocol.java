package app.locale;

import org.jetbrains.annotations.NotNull;

/**
 * One locale of a {@link LocaleCollection}, as a provider hands it out.
 */
public final class LiveConfigProtocol {
    @NotNull
    private final LocaleInfo localeInfo;

    public LiveConfigProtocol(@NotNull LocaleInfo localeInfo) {
        this.localeInfo = localeInfo;
    }

    @NotNull
    public LocaleInfo getLocaleInfo() {
        return localeInfo;
    }
}
