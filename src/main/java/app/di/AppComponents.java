/*
 * Builds one repository and one manager from the same context and config, and exposes both as
 * final fields for callers to share.
 */
package app.di;

import android.content.Context;

import manager.AppManager;
import repository.AppRepository;
import config.AppConfig;

public final class AppComponents {
    public final AppRepository repository;
    public final AppManager manager;

    public AppComponents(Context context, AppConfig appConfig) {
        this.repository = new AppRepository(context, appConfig);
        this.manager = new AppManager(context, appConfig);
    }

}
