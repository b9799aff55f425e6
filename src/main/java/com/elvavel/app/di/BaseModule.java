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
import com.elvavel.app.di.activity.LoginBaseActivitySubcomponent;
import com.elvavel.app.di.activity.SplashScreenActivitySubcomponent;
import com.elvavel.app.di.activity.WalkThroughActivitySubcomponent;
import com.elvavel.app.preference.PreferenceStore;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import javax.inject.Provider;

/** The base part's screens (their subcomponents of the first commit) and ViewModels. */
@Module(subcomponents = {
        SplashScreenActivitySubcomponent.class,
        WalkThroughActivitySubcomponent.class,
        LoginBaseActivitySubcomponent.class,
})
public abstract class BaseModule {

    @Binds @IntoMap @ClassKey(SplashScreenActivity.class)
    abstract AndroidInjector.Factory<?> splashScreenActivity(SplashScreenActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(WalkThroughActivity.class)
    abstract AndroidInjector.Factory<?> walkThroughActivity(WalkThroughActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(LoginBaseActivity.class)
    abstract AndroidInjector.Factory<?> loginBaseActivity(LoginBaseActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ViewModelKey(SplashScreenViewModel.class)
    abstract ViewModel splashScreenViewModel(SplashScreenViewModel viewModel);

    @Provides @IntoMap @ViewModelKey(LoginViewModel.class)
    static ViewModel loginViewModel(Provider<ServiceRepository> repository) {
        return LoginViewModelFactory.newInstance(repository);
    }

    @Provides @IntoMap @ViewModelKey(CommonViewModel.class)
    static ViewModel commonViewModel(Provider<ServiceRepository> repository, Provider<PreferenceStore<Object>> customPreference) {
        return CommonViewModelFactory.newInstance(repository, customPreference);
    }
}
