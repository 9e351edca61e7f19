package app.locale;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The locales a {@link LocaleProvider} reports, most preferred first.
 */
public final class LocaleCollection {
    @NotNull
    private final List<LiveConfigProtocol> locales;

    public LocaleCollection(@NotNull List<LiveConfigProtocol> locales) {
        this.locales = locales;
    }

    @NotNull
    public List<LiveConfigProtocol> getLocales() {
        return locales;
    }
}
