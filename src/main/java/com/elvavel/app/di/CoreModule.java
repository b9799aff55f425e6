/*
 * Dagger module that builds the app's shared objects in dependency order. SharedPreferences and
 * GsonProvider feed one PreferenceStore, which feeds the base URL, crypto, display and session
 * helpers. Those helpers feed the network chain: HeaderInterceptor and TokenAuthenticator go into
 * HttpClient, then into DefaultApiClient, ServiceFactory and finally ServiceRepository. Objects
 * with plain fields are filled in by hand before being returned, and objects with @Inject fields
 * go through a MembersInjector. Most bindings are @Singleton, so one instance is shared per
 * component. The checkers, FeatureVisibility and the ViewModel factory are unscoped and built
 * again on every request.
 */
package com.elvavel.app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.base.repository.SessionStoreProvider;
import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.base.ui.ForceUpdateManager;
import com.elvavel.app.data.provider.ServiceFactory;
import com.elvavel.app.di.fragment.AppModule;
import com.elvavel.app.di.viewmodel.ViewModelFactoryProvider;
import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.foundation.kit.base.BaseService;
import com.elvavel.app.logger.ConsoleLogger;
import com.elvavel.app.logger.CrashlyticsLogger;
import com.elvavel.app.logger.LogBackLogger;
import com.elvavel.app.logger.LoggerTree;
import com.elvavel.app.notification2.NotificationServer;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.ApiClient;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.resource.ContextGuard;
import com.elvavel.app.resource.DefaultApiClient;
import com.elvavel.app.resource.GsonProvider;
import com.elvavel.app.resource.HeaderInterceptor;
import com.elvavel.app.resource.HttpClient;
import com.elvavel.app.resource.HttpClient2;
import com.elvavel.app.resource.LoggerModule;
import com.elvavel.app.resource.NetworkTimeout;
import com.elvavel.app.resource.TokenAuthenticator;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.CommonUtils;
import com.elvavel.app.utils.EncryptedPreferences;
import com.elvavel.app.utils.FileUtils;
import com.elvavel.app.utils.KeyStoreCrypto;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import dagger.Binds;
import dagger.MembersInjector;
import javax.inject.Named;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;
import java.util.Map;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The app-wide objects: preferences, the network stack, the session helpers and
 * the ViewModel factory. Classes whose fields are set after construction get them set
 * here; classes with @Inject fields get them from Dagger's members injectors.
 */
@Module
public abstract class CoreModule {

    /**
     * Every Context parameter in this module therefore receives the Application instance, not an
     * Activity.
     */
    @Binds
    abstract Context context(Application application);

    /** What each module binds with @ViewModelKey; ViewModelFactory builds the screens' ViewModels from it. */
    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    @Provides
    @Singleton
    static SharedPreferences sharedPreferences(Context context) {
        // A new AppModule is made on each call, but @Singleton means Dagger calls this only once
        // per component.
        return new AppModule().provideSharedPreferences(context);
    }

    @Provides
    @Singleton
    static GsonProvider gsonProvider() {
        return new GsonProvider();
    }

    @Provides
    @Singleton
    static PreferenceStore<Object> preferenceStore(SharedPreferences sharedPreferences, GsonProvider gsonProvider) {
        // Because this is a singleton, every consumer of the unnamed store, and of the
        // "CustomPreferences" alias below, shares the same instance.
        return new AppModule().provideStore(sharedPreferences, gsonProvider);
    }

    /** The same store, under the name some screens ask for it by. */
    @Provides
    @Named("CustomPreferences")
    static PreferenceStore<Object> customPreferences(PreferenceStore<Object> customPreference) {
        // The alias is unscoped, but it only passes the singleton store through, so it adds no
        // second instance.
        return customPreference;
    }

    @Provides
    @Singleton
    static BaseUrlProvider baseUrlProvider(PreferenceStore<Object> customPreference) {
        return new BaseUrlProvider(customPreference);
    }

    @Provides
    @Singleton
    static KeyStoreCrypto keyStoreCrypto(Context context, PreferenceStore<Object> customPreference) {
        // KeyStoreCrypto is built with no arguments and its fields are set before it is returned.
        // Consumers such as TokenAuthenticator therefore receive it with both fields already set.
        KeyStoreCrypto crypto = new KeyStoreCrypto();
        crypto.mContext = context;
        crypto.mCustomPreference = customPreference;
        return crypto;
    }

    @Provides
    @Singleton
    static AppDisplayHelper appDisplayHelper(Context context, PreferenceStore<Object> customPreference,
                                             EncryptedPreferences encryptedPreferences, BaseUrlProvider baseUrlProvider) {
        AppDisplayHelper helper = new AppDisplayHelper();
        helper.mContext = context;
        helper.mCustomPreference = customPreference;
        // The same store is put into two separate fields, and both of them must be set.
        helper.customPreference = customPreference;
        helper.mCoRoutineForEncDec = encryptedPreferences;
        helper.mBaseUrlProvider = baseUrlProvider;
        // CommonUtils and BaseService are created here directly rather than taken from the graph,
        // so this helper's copies are not shared with anything else.
        helper.commonUtils = new CommonUtils();
        helper.baseService = new BaseService();
        return helper;
    }

    @Provides
    static EntitlementChecker entitlementChecker(MembersInjector<EntitlementChecker> injector) {
        EntitlementChecker checker = new EntitlementChecker();
        // Injection runs before the return, so callers never receive a checker whose @Inject
        // fields are still unset. Since this binding is unscoped, each request builds and injects
        // a new checker.
        injector.injectMembers(checker);
        return checker;
    }

    @Provides
    static AccessRightsChecker accessRightsChecker(MembersInjector<AccessRightsChecker> injector) {
        // This follows the same pattern as EntitlementChecker: it is unscoped and members-injected
        // before it is returned.
        AccessRightsChecker checker = new AccessRightsChecker();
        injector.injectMembers(checker);
        return checker;
    }

    @Provides
    static FeatureVisibility featureVisibility(EntitlementChecker entitlementHelper, AccessRightsChecker accessRightHelper) {
        // A new FeatureVisibility, with new checkers, is built for each consumer.
        FeatureVisibility visibility = new FeatureVisibility();
        visibility.entitlementHelper = entitlementHelper;
        visibility.accessRightHelper = accessRightHelper;
        return visibility;
    }

    @Provides
    @Singleton
    static ShortcutHelper shortcutHelper(Context context, PreferenceStore<Object> customPreference,
                                         FeatureVisibility homePageHelper, AppDisplayHelper helper) {
        // Because ShortcutHelper is a singleton, it keeps the FeatureVisibility that was built
        // when it was first created.
        ShortcutHelper shortcutHelper = new ShortcutHelper(context);
        shortcutHelper.baseCustomPreference = customPreference;
        shortcutHelper.homePageHelper = homePageHelper;
        shortcutHelper.helper = helper;
        return shortcutHelper;
    }

    @Provides
    @Singleton
    static ForceUpdateManager forceUpdateManager(MembersInjector<ForceUpdateManager> injector) {
        // Because this provider is scoped, the members injection happens once and the same manager
        // is shared.
        ForceUpdateManager manager = new ForceUpdateManager();
        injector.injectMembers(manager);
        return manager;
    }

    @Provides
    @Singleton
    static HeaderInterceptor headerInterceptor(PreferenceStore<Object> customPreference, AppDisplayHelper helper) {
        // This one interceptor goes into both HttpClient and the authenticator's HttpClient2, so
        // both clients share the same header logic.
        HeaderInterceptor interceptor = new HeaderInterceptor();
        interceptor.customPreference = customPreference;
        interceptor.helper = helper;
        return interceptor;
    }

    /** The 401 handler refreshes the session through a client of its own, one without itself. */
    @Provides
    @Singleton
    static TokenAuthenticator tokenAuthenticator(Application application, PreferenceStore<Object> customPreference,
                                                 GsonProvider gsonProvider, BaseUrlProvider baseUrlProvider,
                                                 HeaderInterceptor headerInterceptor, AppDisplayHelper helper,
                                                 KeyStoreCrypto keyStoreCrypto, ShortcutHelper shortcutHelper) {
        TokenAuthenticator authenticator = new TokenAuthenticator();
        authenticator.mCustomPreference = customPreference;
        // The ApiClient is built on the same Gson and base URL singletons used by
        // DefaultApiClient.
        authenticator.mNetworkManager = new ApiClient(gsonProvider, baseUrlProvider);
        // HttpClient2 takes no TokenAuthenticator. This matters because HttpClient depends on this
        // authenticator, and having the authenticator depend on HttpClient would be a cycle that
        // Dagger rejects.
        authenticator.mHttpClient = new HttpClient2(new NetworkTimeout(), new LoggerModule(), new ContextGuard(application),
                application, customPreference, headerInterceptor);
        authenticator.mHelper = helper;
        authenticator.appUtils = keyStoreCrypto;
        authenticator.mContext = application;
        authenticator.mElvavelShortcutHelper = shortcutHelper;
        return authenticator;
    }

    @Provides
    @Singleton
    static HttpClient httpClient(TokenAuthenticator authenticator, Context context, PreferenceStore<Object> customPreference,
                                 HeaderInterceptor headerInterceptor) {
        // New NetworkTimeout, LoggerModule and ContextGuard instances are created here, separate
        // from the ones in the authenticator's client. Any change to them must be made in both
        // places.
        return new HttpClient(authenticator, new NetworkTimeout(), new LoggerModule(), new ContextGuard(context), context,
                customPreference, headerInterceptor);
    }

    @Provides
    @Singleton
    static DefaultApiClient defaultApiClient(HttpClient httpClient, GsonProvider gsonProvider, BaseUrlProvider baseUrlProvider) {
        return new DefaultApiClient(httpClient, gsonProvider, baseUrlProvider);
    }

    @Provides
    @Singleton
    static ServiceFactory serviceFactory(DefaultApiClient apiClient) {
        return new ServiceFactory(apiClient);
    }

    @Provides
    @Singleton
    static ServiceRepository serviceRepository(Provider<ServiceFactory> serviceFactory,
                                               Provider<PreferenceStore<Object>> customPreference,
                                               Provider<GsonProvider> gsonProvider) {
        // Providers are passed instead of instances, so building the repository does not by itself
        // create ServiceFactory, the store or Gson. When each one is created depends on
        // SessionStoreProvider.
        return SessionStoreProvider.provide(serviceFactory, customPreference, gsonProvider);
    }

    @Provides
    @Singleton
    static FileUtils fileUtils() {
        return new FileUtils();
    }

    @Provides
    @Singleton
    static LoggerTree loggerTree(Context context, AppDisplayHelper helper) {
        CrashlyticsLogger crashlyticsLogger = new CrashlyticsLogger();
        crashlyticsLogger.mHelper = helper;
        LogBackLogger logBackLogger = new LogBackLogger();
        logBackLogger.mContext = context;
        // LoggerTree is built from three loggers, and only the Crashlytics and LogBack loggers are
        // given dependencies first.
        return new LoggerTree(crashlyticsLogger, new ConsoleLogger(), logBackLogger);
    }

    @Provides
    @Singleton
    static NotificationServer notificationServer() {
        return new NotificationServer();
    }

    @Provides
    static ViewModelProvider.Factory viewModelFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creators) {
        // The creators map comes from the @Multibinds map declared above, which Dagger also offers
        // as a map of Providers. Because of @Multibinds it compiles even when no module binds a
        // ViewModel, in which case the map is empty. Each ViewModel is created through its
        // Provider only when the factory asks for it.
        return ViewModelFactoryProvider.newInstance(creators);
    }
}
