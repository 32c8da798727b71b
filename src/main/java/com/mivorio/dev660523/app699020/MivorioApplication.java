/*
 * Application subclass that installs multidex before any other class loading. In onCreate it
 * creates an Otto event bus and publishes the resources and application context in statics. It
 * also reads the analytics and service registry holder singletons, which forces their classes to
 * initialize, and sets up ads.
 */
package com.mivorio.dev660523.app699020;

import android.content.Context;
import android.content.res.Resources;

public class MivorioApplication extends AirBopApplication {

    private com.squareup.otto.Bus eventBus;
    private static Context appContext;
    private static Resources resources;

    public static Resources getAppResources() {
        return resources;
    }

    /**
     * The application context, for code without a Context of its own. Null until onCreate has run.
     */
    static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        eventBus = new com.squareup.otto.Bus();

        // Until this line runs, getAppResources returns null, and FileAssetProvider's error
        // message depends on it.
        resources = getResources();
        appContext = getApplicationContext();

        AnalyticsTrackers firstTrackers = AnalyticsTrackers.Holder.INSTANCE;
        AnalyticsTrackers secondTrackers = AnalyticsTrackers.Holder.INSTANCE;
        AnalyticsTrackers thirdTrackers = AnalyticsTrackers.Holder.INSTANCE;
        AnalyticsTrackers fourthTrackers = AnalyticsTrackers.Holder.INSTANCE;

        AdManager.init();

        ServiceRegistry firstRegistry = ServiceRegistry.Holder.INSTANCE;
        ServiceRegistry secondRegistry = ServiceRegistry.Holder.INSTANCE;
    }
}
