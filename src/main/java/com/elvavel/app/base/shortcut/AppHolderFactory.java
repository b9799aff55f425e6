/*
 * A Dagger Factory that builds a ShortcutHelper in two stages: the constructor gets a Context,
 * then AppHolderMembersInjector writes a PreferenceStore, an AppDisplayHelper and a
 * FeatureVisibility into its fields. get() routes through the static provideAppHolder, and every
 * get() asks each of the four providers once and returns a new helper.
 */
package com.elvavel.app.base.shortcut;

import android.content.Context;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import dagger.internal.Factory;

public final class AppHolderFactory implements Factory<ShortcutHelper> {
    private final javax.inject.Provider<Context> contextProvider;

    /**
     * Its value reaches baseCustomPreference through injectLogger.
     */
    private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

    private final javax.inject.Provider<AppDisplayHelper> appUtilsProvider;

    /**
     * Holds the FeatureVisibility that injectRepository writes into homePageHelper, despite the
     * provider's name.
     */
    private final javax.inject.Provider<FeatureVisibility> repositoryProvider;

    public AppHolderFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider,
                            javax.inject.Provider<AppDisplayHelper> appUtilsProvider, javax.inject.Provider<FeatureVisibility> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ShortcutHelper get() {
        return provideAppHolder(contextProvider, preferenceStoreProvider, appUtilsProvider, repositoryProvider);
    }

    public static AppHolderFactory create(javax.inject.Provider<Context> contextProvider,
                                          javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appUtilsProvider,
                                          javax.inject.Provider<FeatureVisibility> repositoryProvider) {
        return new AppHolderFactory(contextProvider, preferenceStoreProvider, appUtilsProvider, repositoryProvider);
    }

    public static ShortcutHelper provideAppHolder(javax.inject.Provider<Context> contextProvider,
                                                  javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider, javax.inject.Provider<AppDisplayHelper> appUtilsProvider,
                                                  javax.inject.Provider<FeatureVisibility> repositoryProvider) {
        // The Context is needed by the constructor, so it is resolved first; the other three
        // fields are set only after construction, and the helper is returned with all of them
        // filled.
        ShortcutHelper instance = new ShortcutHelper(contextProvider.get());
        AppHolderMembersInjector.injectLogger(instance, preferenceStoreProvider.get());
        AppHolderMembersInjector.injectAppUtils(instance, appUtilsProvider.get());
        AppHolderMembersInjector.injectRepository(instance, repositoryProvider.get());
        return instance;
    }
}
