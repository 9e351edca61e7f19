/*
 * Holds one process-wide LocaleProvider, created once from the factory when this class
 * initializes.
 */
package app.locale;

import org.jetbrains.annotations.NotNull;

public final class LocaleProviderHolder {
    @NotNull
    private static final LocaleProvider provider = LocaleProviderFactory.createProvider();

    @NotNull
    public static final LocaleProvider getProvider() {
        return provider;
    }
}
