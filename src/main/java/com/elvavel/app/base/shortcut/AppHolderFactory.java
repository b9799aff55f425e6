package com.elvavel.app.base.shortcut;

import android.content.Context;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

import i.a.d_2;

/**
 * Each get() builds a new ShortcutHelper and pulls a fresh value from every provider.
 */
public final class AppHolderFactory implements d_2<ShortcutHelper> {
    private final m.a.a<Context> contextProvider;

    private final m.a.a<PreferenceStore<Object>> loggerProvider;

    private final m.a.a<AppDisplayHelper> appUtilsProvider;

    private final m.a.a<FeatureVisibility> repositoryProvider;

    public AppHolderFactory(m.a.a<Context> contextProvider, m.a.a<PreferenceStore<Object>> loggerProvider,
                            m.a.a<AppDisplayHelper> appUtilsProvider, m.a.a<FeatureVisibility> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ShortcutHelper get() {
        return provideAppHolder(contextProvider, loggerProvider, appUtilsProvider, repositoryProvider);
    }

    public static AppHolderFactory create(m.a.a<Context> contextProvider,
                                          m.a.a<PreferenceStore<Object>> loggerProvider, m.a.a<AppDisplayHelper> appUtilsProvider,
                                          m.a.a<FeatureVisibility> repositoryProvider) {
        return new AppHolderFactory(contextProvider, loggerProvider, appUtilsProvider, repositoryProvider);
    }

    public static ShortcutHelper provideAppHolder(m.a.a<Context> contextProvider,
                                                  m.a.a<PreferenceStore<Object>> loggerProvider, m.a.a<AppDisplayHelper> appUtilsProvider,
                                                  m.a.a<FeatureVisibility> repositoryProvider) {
        // Context is the only constructor argument. The three injected fields are still null while
        // ShortcutHelper's constructor runs.
        ShortcutHelper instance = new ShortcutHelper(contextProvider.get());
        // Fields are set only after construction, in the order preference store, display helper,
        // feature visibility.
        AppHolderMembersInjector.injectLogger(instance, loggerProvider.get());
        AppHolderMembersInjector.injectAppUtils(instance, appUtilsProvider.get());
        AppHolderMembersInjector.injectRepository(instance, repositoryProvider.get());
        return instance;
    }
}
