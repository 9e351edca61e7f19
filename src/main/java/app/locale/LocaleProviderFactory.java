/*
 * Always builds the Android locale provider, a new instance per call.
 */
package app.locale;

import org.jetbrains.annotations.NotNull;

public final class LocaleProviderFactory {
    @NotNull
    public static final LocaleProvider createProvider() {
        return new AndroidLocaleProvider();
    }
}
