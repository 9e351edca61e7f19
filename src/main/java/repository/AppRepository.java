package repository;

import android.content.Context;

import config.AppConfig;

/**
 * Where the app's components read and keep their data. It holds the application context, so it
 * never keeps an activity alive.
 */
public final class AppRepository {
    private final Context context;
    private final AppConfig config;

    public AppRepository(Context context, AppConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }
}
