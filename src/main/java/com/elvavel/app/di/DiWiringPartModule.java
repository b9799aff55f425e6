/*
 * Enters nine hand-written screen subcomponents and two generated ones in dagger-android's
 * class-keyed injector map, so a screen's inject call finds its factory by the screen's class. It
 * also adds one view model to the class-keyed view model map and builds the ViewModelFactory that
 * reads that map. A few app-wide helpers are built by direct construction. Some bindings here
 * depend on types provided by the other part modules, such as AnnouncementRepository, and resolve
 * only when those modules join the same component.
 */
package com.elvavel.app.di;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The di-wiring screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.appraisal.fragment.TeamSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.RecognizeCreateDialogFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.CurrentProjectChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.DesignationChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.ProjectRoleChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.huddle.HuddleCheckInListActivitySubcomponent.class,
        com.elvavel.app.di.huddle.HuddleDashboardActivitySubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleSearchFragmentSubcomponent.class,
        com.elvavel.app.injection.fragment.TimeSheetProjectSearchSubcomponent.class,
})
public abstract class DiWiringPartModule {

    // Each Builder named in the subcomponents array above is bound here as the
    // AndroidInjector.Factory under its screen's class key. A Builder missing from that array
    // would have no binding, and two entries with the same key would fail the build.
    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment.class)
    abstract AndroidInjector.Factory<?> teamSearchFragment(com.elvavel.app.di.appraisal.fragment.TeamSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment.class)
    abstract AndroidInjector.Factory<?> recognizeCreateDialogFragment(com.elvavel.app.di.fragment.RecognizeCreateDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.CurrentProjectChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> currentProjectChipSearchFragment(com.elvavel.app.di.fragment6.CurrentProjectChipSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.DesignationChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> designationChipSearchFragment(com.elvavel.app.di.fragment6.DesignationChipSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.ProjectRoleChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> projectRoleChipSearchFragment(com.elvavel.app.di.fragment6.ProjectRoleChipSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.activity.HuddleCheckInListActivity.class)
    abstract AndroidInjector.Factory<?> huddleCheckInListActivity(com.elvavel.app.di.huddle.HuddleCheckInListActivitySubcomponent.Builder builder);

    // The map key is the activity class as spelled, HuddleDashboardActivty. Lookup matches the
    // exact runtime class of the object being injected, so a subclass would need its own entry.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.activity.HuddleDashboardActivty.class)
    abstract AndroidInjector.Factory<?> huddleDashboardActivty(com.elvavel.app.di.huddle.HuddleDashboardActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment.class)
    abstract AndroidInjector.Factory<?> huddleSearchFragment(com.elvavel.app.di.huddle.fragment.HuddleSearchFragmentSubcomponent.Builder builder);

    // This subcomponent lives under the injection package rather than di, but it is bound the same
    // way; only the Builder type ties it to the key.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.fragment.TimeSheetProjectSearchFragment.class)
    abstract AndroidInjector.Factory<?> timeSheetProjectSearchFragment(com.elvavel.app.injection.fragment.TimeSheetProjectSearchSubcomponent.Builder builder);

    // Dagger generates the subcomponent and its map entry for this activity, so no hand-written
    // Builder is needed. The generated subcomponent installs no extra modules, so the activity
    // sees only the parent component's bindings.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.activity.HomePageActivity homePageActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.OkrObjectiveSearchFragment okrObjectiveSearchFragment();

    // Because the binding is unscoped, every request builds a fresh AnnouncementCreateViewModel
    // around the repository. The repository comes from whichever AnnouncementRepository binding
    // the component holds, such as the one in EngagePartModule.
    @Provides
    static com.elvavel.app.features.announcement.viewmodel.AnnouncementCreateViewModel announcementCreateViewModel(com.elvavel.app.di.factories.AnnouncementRepository announcementRepository) {
        return new com.elvavel.app.features.announcement.viewmodel.AnnouncementCreateViewModel(announcementRepository);
    }

    // Exposes the instance made above as a plain ViewModel under its class key in the map that
    // ViewModelFactory reads. The @Provides method still does the construction.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.announcement.viewmodel.AnnouncementCreateViewModel.class)
    abstract ViewModel announcementCreateViewModelKey(com.elvavel.app.features.announcement.viewmodel.AnnouncementCreateViewModel viewModel);

    // Takes a Provider of the whole view model map rather than the map itself, so the map and its
    // entries are resolved only when the factory asks for them, not when it is built. Entries from
    // every module in the component end up in that one map.
    @Provides
    static com.elvavel.app.di.viewmodel.ViewModelFactory viewModelFactory(javax.inject.Provider<java.util.Map<java.lang.Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>>> mapProvider) {
        return new com.elvavel.app.di.viewmodel.ViewModelFactoryProvider(mapProvider).get();
    }

    // The connectivity and analytics helpers take no dependencies; each injection point gets its
    // own new instance.
    @Provides
    static com.elvavel.app.connectivity.ConnectivityMonitor connectivityMonitor() {
        return new com.elvavel.app.connectivity.ConnectivityMonitor();
    }

    @Provides
    static com.elvavel.app.features.analytics.tracker.AnalyticsTracker analyticsTracker() {
        return new com.elvavel.app.features.analytics.tracker.AnalyticsTracker();
    }

    @Provides
    static com.elvavel.app.utils.AesDecryptor aesDecryptor() {
        return new com.elvavel.app.utils.AesDecryptor();
    }

    // Wraps the preference store with KeyStoreCrypto. Both must be bound elsewhere in the
    // component for this binding to resolve.
    @Provides
    static com.elvavel.app.utils.EncryptedPreferences encryptedPreferences(com.elvavel.app.utils.KeyStoreCrypto keyStoreCrypto, com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference) {
        return new com.elvavel.app.utils.EncryptedPreferences(keyStoreCrypto, customPreference);
    }
}
