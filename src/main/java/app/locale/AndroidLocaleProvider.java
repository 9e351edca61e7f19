/*
 * Supplies locales on API 24 and above. createLocale parses a BCP 47 tag, and getLocales wraps
 * each entry of the system default LocaleList, in list order, as JavaLocaleInfo inside
 * LiveConfigProtocol. The built collection and the LocaleList it came from are cached together
 * under a lock, so later calls can return the same collection.
 */
package app.locale;

import android.os.LocaleList;

import androidx.annotation.RequiresApi;
import androidx.compose.ui.text.platform.Synchronization_jvmKt;
import androidx.compose.ui.text.platform.SynchronizedObject;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RequiresApi(api = 24)
public final class AndroidLocaleProvider implements LocaleProvider {
    @NotNull
    private final SynchronizedObject lock = Synchronization_jvmKt.createSynchronizedObject();

    @Nullable
    private LocaleList cachedLocaleList;

    @Nullable
    private LocaleCollection cachedLocales;

    @Override
    @NotNull
    public LocaleInfo createLocale(@NotNull String tag) {
        Locale locale = Locale.forLanguageTag(tag);
        return new JavaLocaleInfo(locale);
    }

    @Override
    @NotNull
    public LocaleCollection getLocales() {
        // The default list is read before the lock is taken, so the identity check compares
        // against the instance the system returned at call time.
        LocaleList defaultLocaleList = LocaleList.getDefault();
        synchronized (this.lock) {
            LocaleCollection cached = cachedLocales;
            // the cached collection is reused until the system locale list instance changes
            if (cached != null && defaultLocaleList == cachedLocaleList) {
                return cached;
            }
            int size = defaultLocaleList.size();
            ArrayList<LiveConfigProtocol> wrappedList = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                Locale androidLocale = defaultLocaleList.get(i);
                JavaLocaleInfo javaLocaleInfo = new JavaLocaleInfo(androidLocale);
                wrappedList.add(new LiveConfigProtocol(javaLocaleInfo));
            }

            LocaleCollection newCollection = new LocaleCollection(wrappedList);
            // Both cache fields are written together inside the lock, so a locked reader never
            // pairs a new list with an old collection.
            cachedLocaleList = defaultLocaleList;
            cachedLocales = newCollection;
            return newCollection;
        }
    }
}
