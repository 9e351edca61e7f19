package manager;

import android.content.Context;

import config.AppConfig;

/**
 * Runs the app-wide work of the components built by {@link app.di.AppComponents}. It holds the
 * application context, so it never keeps an activity alive.
 */
public final class AppManager {
    private final Context context;
    private final AppConfig config;

    public AppManager(Context context, AppConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }
}
