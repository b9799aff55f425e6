/*
 * Registers the start-up screens with Dagger. Each @Binds @IntoMap @ClassKey method puts a
 * screen's subcomponent builder into the map of AndroidInjector factories keyed by screen class,
 * which dagger.android's injection looks up by the screen's class. The @ViewModelKey methods add
 * ViewModels to a map keyed by ViewModel class. The @Provides ones among them build their
 * ViewModel through a factory class that is given Provider handles rather than repository
 * instances. The last three methods supply plain helpers, and the deep-link mapper is built from
 * the DeepLinkIntents one.
 */
package com.elvavel.app.di;

import androidx.lifecycle.ViewModel;
import com.elvavel.app.base.SplashScreenActivity;
import com.elvavel.app.base.repository.ServiceRepository;
import com.elvavel.app.base.view.activity.LoginBaseActivity;
import com.elvavel.app.base.view.activity.WalkThroughActivity;
import com.elvavel.app.base.viewmodel.CommonViewModel;
import com.elvavel.app.base.viewmodel.CommonViewModelFactory;
import com.elvavel.app.base.viewmodel.LoginViewModel;
import com.elvavel.app.base.viewmodel.LoginViewModelFactory;
import com.elvavel.app.base.viewmodel.SplashScreenViewModel;
import com.elvavel.app.base.customtabs.CustomTabsHelper;
import com.elvavel.app.base.features.deepLink.DeepLinkIntents;
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity;
import com.elvavel.app.base.features.deepLink.UriIntentMapper;
import com.elvavel.app.base.locale.AppSetUpActivity;
import com.elvavel.app.base.locale.AppSetUpFactory;
import com.elvavel.app.base.locale.AppSetUpViewModel;
import com.elvavel.app.base.usersession.UserSessionFetchActivity;
import com.elvavel.app.base.usersession.UserSessionViewModel;
import com.elvavel.app.base.usersession.UserSessionViewModelFactory;
import com.elvavel.app.base.view.activity.ErrorActivity;
import com.elvavel.app.base.view.activity.ForceUpdateActivity;
import com.elvavel.app.base.view.activity.ForgotPasswordActivity;
import com.elvavel.app.base.view.activity.ResetPasswordActivity;
import com.elvavel.app.base.view.activity.SocialLoginActivity;
import com.elvavel.app.base.viewmodel.ResetPasswordViewModel;
import com.elvavel.app.base.viewmodel.ResetPasswordViewModelFactory;
import com.elvavel.app.base.viewmodel.UpdateViewModel;
import com.elvavel.app.base.viewmodel.UpdateViewModelFactory;
import com.elvavel.app.di.activity.AppSetUpActivitySubcomponent;
import com.elvavel.app.di.activity.DeepLinkManagerActivitySubcomponent;
import com.elvavel.app.di.activity.ErrorActivitySubcomponent;
import com.elvavel.app.di.activity.ForceUpdateActivitySubcomponent;
import com.elvavel.app.di.activity.ForgotPasswordActivitySubcomponent;
import com.elvavel.app.di.activity.LoginBaseActivitySubcomponent;
import com.elvavel.app.di.activity.ResetPasswordActivitySubcomponent;
import com.elvavel.app.di.activity.SocialLoginActivitySubcomponent;
import com.elvavel.app.di.activity.SplashScreenActivitySubcomponent;
import com.elvavel.app.di.activity.UserSessionFetchActivitySubcomponent;
import com.elvavel.app.di.activity.WalkThroughActivitySubcomponent;
import com.elvavel.app.preference.PreferenceStore;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import javax.inject.Provider;

/**
 * The start's screens (their subcomponents) and ViewModels: splash, walkthrough,
 * login, SSO sign-in and its session fetch, forgot and reset password (and the deep link that
 * opens the reset), locale set-up, forced update and the error screen.
 */
@Module(subcomponents = {
        SplashScreenActivitySubcomponent.class,
        WalkThroughActivitySubcomponent.class,
        LoginBaseActivitySubcomponent.class,
        SocialLoginActivitySubcomponent.class,
        UserSessionFetchActivitySubcomponent.class,
        ForgotPasswordActivitySubcomponent.class,
        ResetPasswordActivitySubcomponent.class,
        DeepLinkManagerActivitySubcomponent.class,
        AppSetUpActivitySubcomponent.class,
        ForceUpdateActivitySubcomponent.class,
        ErrorActivitySubcomponent.class,
})
public abstract class BaseModule {

    // Each builder type can be injected here only because its subcomponent is listed in @Module
    // above, so adding a screen takes both the listing and a binding. A class key bound twice
    // across the graph's modules fails the Dagger build.
    @Binds @IntoMap @ClassKey(SplashScreenActivity.class)
    abstract AndroidInjector.Factory<?> splashScreenActivity(SplashScreenActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(WalkThroughActivity.class)
    abstract AndroidInjector.Factory<?> walkThroughActivity(WalkThroughActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(LoginBaseActivity.class)
    abstract AndroidInjector.Factory<?> loginBaseActivity(LoginBaseActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(SocialLoginActivity.class)
    abstract AndroidInjector.Factory<?> socialLoginActivity(SocialLoginActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(UserSessionFetchActivity.class)
    abstract AndroidInjector.Factory<?> userSessionFetchActivity(UserSessionFetchActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(ForgotPasswordActivity.class)
    abstract AndroidInjector.Factory<?> forgotPasswordActivity(ForgotPasswordActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(ResetPasswordActivity.class)
    abstract AndroidInjector.Factory<?> resetPasswordActivity(ResetPasswordActivitySubcomponent.Builder builder);

    // The deep-link screen is registered like the others. Its UriIntentMapper comes from
    // uriIntentMapper at the end of this module, if its members ask for one.
    @Binds @IntoMap @ClassKey(DeepLinkManagerActivity.class)
    abstract AndroidInjector.Factory<?> deepLinkManagerActivity(DeepLinkManagerActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(AppSetUpActivity.class)
    abstract AndroidInjector.Factory<?> appSetUpActivity(AppSetUpActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(ForceUpdateActivity.class)
    abstract AndroidInjector.Factory<?> forceUpdateActivity(ForceUpdateActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(ErrorActivity.class)
    abstract AndroidInjector.Factory<?> errorActivity(ErrorActivitySubcomponent.Builder builder);

    // SplashScreenViewModel has an @Inject constructor, so Dagger builds it itself and @Binds only
    // files it under its key.
    @Binds @IntoMap @ViewModelKey(SplashScreenViewModel.class)
    abstract ViewModel splashScreenViewModel(SplashScreenViewModel viewModel);

    // The repository goes to the factory as a Provider, so this method does not create it; the
    // factory decides when, or whether, to call get.
    @Provides @IntoMap @ViewModelKey(LoginViewModel.class)
    static ViewModel loginViewModel(Provider<ServiceRepository> repository) {
        return LoginViewModelFactory.newInstance(repository);
    }

    // Same pattern, with the preference store passed as a second Provider.
    @Provides @IntoMap @ViewModelKey(CommonViewModel.class)
    static ViewModel commonViewModel(Provider<ServiceRepository> repository, Provider<PreferenceStore<Object>> customPreference) {
        return CommonViewModelFactory.newInstance(repository, customPreference);
    }

    // Same shape, except that this factory's method is provide rather than newInstance.
    @Provides @IntoMap @ViewModelKey(UserSessionViewModel.class)
    static ViewModel userSessionViewModel(Provider<ServiceRepository> repository) {
        return UserSessionViewModelFactory.provide(repository);
    }

    @Provides @IntoMap @ViewModelKey(UpdateViewModel.class)
    static ViewModel updateViewModel(Provider<ServiceRepository> repository) {
        return UpdateViewModelFactory.newInstance(repository);
    }

    @Provides @IntoMap @ViewModelKey(ResetPasswordViewModel.class)
    static ViewModel resetPasswordViewModel(Provider<ServiceRepository> repository) {
        return ResetPasswordViewModelFactory.newInstance(repository);
    }

    // The locale set-up ViewModel comes from AppSetUpFactory, whose name does not follow the
    // ViewModelFactory pattern of the others.
    @Provides @IntoMap @ViewModelKey(AppSetUpViewModel.class)
    static ViewModel appSetUpViewModel(Provider<ServiceRepository> repository) {
        return AppSetUpFactory.newInstance(repository);
    }

    // No scope annotation, so each injection point gets a new CustomTabsHelper.
    @Provides
    static CustomTabsHelper customTabsHelper() {
        return new CustomTabsHelper();
    }

    // Also unscoped; it feeds uriIntentMapper below as well as any direct injection point.
    @Provides
    static DeepLinkIntents deepLinkIntents() {
        return new DeepLinkIntents();
    }

    // Dagger passes a new DeepLinkIntents from the method above and the PreferenceStore<Object>
    // bound elsewhere in the graph; each request builds a new mapper.
    @Provides
    static UriIntentMapper uriIntentMapper(DeepLinkIntents intentProvider, PreferenceStore<Object> customPreference) {
        return new UriIntentMapper(intentProvider, customPreference);
    }
}
