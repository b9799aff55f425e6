/*
 * Registers, through Dagger's Android support, how each ideate, challenge and complaint screen
 * gets its injector, and supplies the view models, repositories, adapters and fragments those
 * screens ask for. Screen injectors come in two ways: builders of the subcomponents listed above
 * are bound into a map keyed by screen class, and @ContributesAndroidInjector methods let Dagger
 * generate such a subcomponent itself. Each view model is built by a @Provides method and then
 * bound again into a map under ViewModelKey, so a single lookup by class reaches any of them.
 * Repositories and adapters are built by short-lived factory objects fed Providers. The nested
 * modules add pager adapters built from an activity and from fragments obtained through repeated
 * Provider calls.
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

/** The ideate-complaints screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.complaints.ComplaintCommentActivitySubcomponent.class,
        com.elvavel.app.di.complaints.ComplaintDetailActivitySubcomponent.class,
        com.elvavel.app.di.complaints.ComplaintFilterActivitySubcomponent.class,
        com.elvavel.app.di.complaints.ComplaintWallActivitySubcomponent.class,
        com.elvavel.app.di.complaints.MyComplaintActivitySubcomponent.class,
        com.elvavel.app.di.fragment.IdeaCreateDialogFragmentSubcomponent.class,
        com.elvavel.app.di.fragments.ComplaintCreateDialogFragmentSubcomponent.class,
        com.elvavel.app.di.fragments.ComplaintsWallFragmentSubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.IdeaCommentActivitySubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.IdeaDetailActivitySubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.IdeaFilterActivitySubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.IdeaHomeActivitySubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.IdeaUpVotedUserListActivitySubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.fragment.EditChallengeDialogFragmentSubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.fragment.IdeaHomeFragmentSubcomponent.class,
        com.elvavel.app.modules.teamhum.builders.fragment.ChallengeCreateDialogFragmentSubcomponent.class,
})
public abstract class IdeateComplaintsPartModule {

    // Dagger adds this builder to the map from screen class to AndroidInjector.Factory that its
    // dispatching Android injector reads, so when a ComplaintCommentActivity asks to be injected,
    // its class is the lookup key. The @Binds compiles only because the Builder is a subtype of
    // AndroidInjector.Factory. Its subcomponent must also appear in the subcomponents list on this
    // module, or this module cannot create the builder.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.complaints.view.activity.ComplaintCommentActivity.class)
    abstract AndroidInjector.Factory<?> complaintCommentActivity(com.elvavel.app.di.complaints.ComplaintCommentActivitySubcomponent.Builder builder);

    // Keys in this map must be unique across the whole component. A second @ClassKey for
    // ComplaintDetailActivity in any installed module makes Dagger fail at build time, so a screen
    // moved elsewhere must have its entry removed here.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.complaints.view.activity.ComplaintDetailActivity.class)
    abstract AndroidInjector.Factory<?> complaintDetailActivity(com.elvavel.app.di.complaints.ComplaintDetailActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.complaints.view.activity.ComplaintFilterActivity.class)
    abstract AndroidInjector.Factory<?> complaintFilterActivity(com.elvavel.app.di.complaints.ComplaintFilterActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity.class)
    abstract AndroidInjector.Factory<?> complaintWallActivity(com.elvavel.app.di.complaints.ComplaintWallActivitySubcomponent.Builder builder);

    // As with the activity entries above, the key names the screen while the bound value is that
    // screen's subcomponent Builder, and the two have to name the same screen.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.complaints.view.activity.MyComplaintActivity.class)
    abstract AndroidInjector.Factory<?> myComplaintActivity(com.elvavel.app.di.complaints.MyComplaintActivitySubcomponent.Builder builder);

    // Fragments share this same map with the activities. Only the class literal in @ClassKey
    // decides which builder a fragment's injection request reaches.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment.class)
    abstract AndroidInjector.Factory<?> ideaCreateDialogFragment(com.elvavel.app.di.fragment.IdeaCreateDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.complaints.view.dialogfragment.ComplaintCreateDialogFragment.class)
    abstract AndroidInjector.Factory<?> complaintCreateDialogFragment(com.elvavel.app.di.fragments.ComplaintCreateDialogFragmentSubcomponent.Builder builder);

    // The name complaintsWallFragment is taken here. This is why the @Provides method that builds
    // the fragment carries a 2 suffix: Dagger rejects a module with two binding methods of the
    // same name, even when their parameters differ.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment.class)
    abstract AndroidInjector.Factory<?> complaintsWallFragment(com.elvavel.app.di.fragments.ComplaintsWallFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.activity.IdeaCommentActivity.class)
    abstract AndroidInjector.Factory<?> ideaCommentActivity(com.elvavel.app.module.ideate.idea.di.IdeaCommentActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity.class)
    abstract AndroidInjector.Factory<?> ideaDetailActivity(com.elvavel.app.module.ideate.idea.di.IdeaDetailActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.activity.IdeaFilterActivity.class)
    abstract AndroidInjector.Factory<?> ideaFilterActivity(com.elvavel.app.module.ideate.idea.di.IdeaFilterActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity.class)
    abstract AndroidInjector.Factory<?> ideaHomeActivity(com.elvavel.app.module.ideate.idea.di.IdeaHomeActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.activity.IdeaUpVotedUserListActivity.class)
    abstract AndroidInjector.Factory<?> ideaUpVotedUserListActivity(com.elvavel.app.module.ideate.idea.di.IdeaUpVotedUserListActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.fragment.EditChallengeDialogFragment.class)
    abstract AndroidInjector.Factory<?> editChallengeDialogFragment(com.elvavel.app.module.ideate.idea.di.fragment.EditChallengeDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment.class)
    abstract AndroidInjector.Factory<?> ideaHomeFragment(com.elvavel.app.module.ideate.idea.di.fragment.IdeaHomeFragmentSubcomponent.Builder builder);

    // The bound builder comes from a different package tree than the screen it keys. The class
    // literal in @ClassKey is the only link between them.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.ideate.challenge.view.dialogfragment.ChallengeCreateDialogFragment.class)
    abstract AndroidInjector.Factory<?> challengeCreateDialogFragment(com.elvavel.app.modules.teamhum.builders.fragment.ChallengeCreateDialogFragmentSubcomponent.Builder builder);

    // From this abstract method, Dagger generates a subcomponent and builder for
    // ChallengeDetailActivity and binds them into the same map as the entries above, so no
    // hand-written subcomponent is needed. The return type becomes the key. With no modules given,
    // the generated subcomponent sees only its parent component's bindings plus the screen
    // instance being injected.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.ideate.challenge.view.activity.ChallengeDetailActivity challengeDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.ideate.challenge.view.activity.ChallengeFilterActivity challengeFilterActivity();

    // Installs ChallengeHomeActivityBindings in the generated subcomponent, which also holds the
    // ChallengeHomeActivity instance being injected. That is what lets challengeHomePagerAdapter
    // take the activity itself as a plain parameter.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.IdeateComplaintsPartModule.ChallengeHomeActivityBindings.class)
    abstract com.elvavel.app.features.ideate.challenge.view.activity.ChallengeHomeActivity challengeHomeActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.ideate.challenge.view.activity.ChallengeIdeaListActivity challengeIdeaListActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.ideate.challenge.view.dialogfragment.EditParticipantsDialogFragment editParticipantsDialogFragment();

    // This injector fills the members of a ChallengeHomeFragment that already exists. The
    // fragments themselves are created by challengeHomeFragment2, so the two bindings serve
    // different steps.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.ideate.challenge.view.fragment.ChallengeHomeFragment challengeHomeFragment();

    // No scope annotation is present, so each request for ChallengeCountViewModel runs this method
    // again, including each lookup through the map entry just below.
    @Provides
    static com.elvavel.app.challenge.viewmodel.ChallengeCountViewModel challengeCountViewModel(javax.inject.Provider<com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository> repository) {
        // The repository is handed over as a Provider, not resolved first, so building
        // ChallengeRepository through challengeRepository is left until the factory asks for it.
        // The factory object is not kept once get() returns.
        return new com.elvavel.app.challenge.viewmodel.ChallengeControllerFactory(repository).get();
    }

    // Exposes the model provided above as an entry in a map of ViewModel keyed by its class.
    // Dagger also offers that map with Provider values, so a consumer can create the model only
    // when it is asked for.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeCountViewModel.class)
    abstract ViewModel challengeCountViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeCountViewModel viewModel);

    @Provides
    static com.elvavel.app.challenge.viewmodel.ChallengeDetailViewModel challengeDetailViewModel(javax.inject.Provider<com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository> repository) {
        // Has the same shape as challengeCountViewModel: a throwaway factory wraps the repository
        // Provider, and only the factory class differs.
        return new com.elvavel.app.challenge.viewmodel.ChallengeModelFactory(repository).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeDetailViewModel.class)
    abstract ViewModel challengeDetailViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.challenge.viewmodel.ChallengeEditViewModel challengeEditViewModel(javax.inject.Provider<com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository> repository, javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> serviceRepositoryProvider) {
        // Takes a second Provider, for ServiceRepository, and passes both through unresolved in
        // the order the factory's constructor declares them.
        return new com.elvavel.app.challenge.viewmodel.ChallengePresenterFactory(repository, serviceRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeEditViewModel.class)
    abstract ViewModel challengeEditViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeEditViewModel viewModel);

    @Provides
    static com.elvavel.app.challenge.viewmodel.ChallengeListViewModel challengeListViewModel(javax.inject.Provider<com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository> repository) {
        return new com.elvavel.app.challenge.viewmodel.ChallengeViewFactory(repository).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeListViewModel.class)
    abstract ViewModel challengeListViewModelKey(com.elvavel.app.challenge.viewmodel.ChallengeListViewModel viewModel);

    // This CommentViewModel is the one in di.factory. A different CommentViewModel from the
    // complaints package is provided by commentViewModel2, and their map keys differ because their
    // class literals differ.
    @Provides
    static com.elvavel.app.di.factory.CommentViewModel commentViewModel(javax.inject.Provider<com.elvavel.app.di.provider.IdeaRepository> ideaRepositoryProvider) {
        return new com.elvavel.app.di.factory.IdeaControllerFactory(ideaRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory.CommentViewModel.class)
    abstract ViewModel commentViewModelKey(com.elvavel.app.di.factory.CommentViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory.IdeaDetailViewModel ideaDetailViewModel(javax.inject.Provider<com.elvavel.app.di.provider.IdeaRepository> ideaRepositoryProvider, javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> serviceRepositoryProvider) {
        return new com.elvavel.app.di.factory.IdeaRepositoryFactory(ideaRepositoryProvider, serviceRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory.IdeaDetailViewModel.class)
    abstract ViewModel ideaDetailViewModelKey(com.elvavel.app.di.factory.IdeaDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory.IdeaCreateViewModel ideaCreateViewModel(javax.inject.Provider<com.elvavel.app.di.provider.IdeaRepository> ideaRepositoryProvider) {
        return new com.elvavel.app.di.factory.IdeaStoreFactory(ideaRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory.IdeaCreateViewModel.class)
    abstract ViewModel ideaCreateViewModelKey(com.elvavel.app.di.factory.IdeaCreateViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory.IdeaListViewModel ideaListViewModel(javax.inject.Provider<com.elvavel.app.di.provider.IdeaRepository> ideaRepositoryProvider, javax.inject.Provider<com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository> challengeRepositoryProvider) {
        // Needs both the idea and the challenge repository, so building this model can lead to
        // calls of both ideaRepository and challengeRepository.
        return new com.elvavel.app.di.factory.JobsControllerFactory(ideaRepositoryProvider, challengeRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory.IdeaListViewModel.class)
    abstract ViewModel ideaListViewModelKey(com.elvavel.app.di.factory.IdeaListViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory.IdeaUpvoteViewModel ideaUpvoteViewModel(javax.inject.Provider<com.elvavel.app.di.provider.IdeaRepository> ideaRepositoryProvider) {
        return new com.elvavel.app.di.factory.JobsStoreFactory(ideaRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory.IdeaUpvoteViewModel.class)
    abstract ViewModel ideaUpvoteViewModelKey(com.elvavel.app.di.factory.IdeaUpvoteViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory.IdeaCountViewModel ideaCountViewModel(javax.inject.Provider<com.elvavel.app.di.provider.IdeaRepository> ideaRepositoryProvider) {
        return new com.elvavel.app.di.factory.StickyNotesStoreFactory(ideaRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory.IdeaCountViewModel.class)
    abstract ViewModel ideaCountViewModelKey(com.elvavel.app.di.factory.IdeaCountViewModel viewModel);

    @Provides
    static com.elvavel.app.features.complaints.viewmodel.SortOptionsViewModel sortOptionsViewModel() {
        // Has no inputs at all, so the factory is built with an empty constructor. It is still
        // unscoped, so each call returns whatever a fresh factory's get() yields.
        return new com.elvavel.app.features.complaints.viewmodel.ComplaintAdapterFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.complaints.viewmodel.SortOptionsViewModel.class)
    abstract ViewModel sortOptionsViewModelKey(com.elvavel.app.features.complaints.viewmodel.SortOptionsViewModel viewModel);

    @Provides
    static com.elvavel.app.features.complaints.viewmodel.ComplaintDetailViewModel complaintDetailViewModel(javax.inject.Provider<com.elvavel.app.complaints.repository.ComplaintRepository> repositoryProvider) {
        return new com.elvavel.app.features.complaints.viewmodel.ComplaintDetailsFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintDetailViewModel.class)
    abstract ViewModel complaintDetailViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.features.complaints.viewmodel.ComplaintListViewModel complaintListViewModel(javax.inject.Provider<com.elvavel.app.complaints.repository.ComplaintRepository> repositoryProvider) {
        return new com.elvavel.app.features.complaints.viewmodel.ComplaintRouterFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintListViewModel.class)
    abstract ViewModel complaintListViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintListViewModel viewModel);

    @Provides
    static com.elvavel.app.features.complaints.viewmodel.ComplaintStatusViewModel complaintStatusViewModel(javax.inject.Provider<com.elvavel.app.complaints.repository.ComplaintRepository> repositoryProvider) {
        return new com.elvavel.app.features.complaints.viewmodel.ComplaintStatsFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintStatusViewModel.class)
    abstract ViewModel complaintStatusViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintStatusViewModel viewModel);

    @Provides
    static com.elvavel.app.features.complaints.viewmodel.ComplaintCreateViewModel complaintCreateViewModel(javax.inject.Provider<com.elvavel.app.complaints.repository.ComplaintRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> serviceRepositoryProvider) {
        return new com.elvavel.app.features.complaints.viewmodel.ComplaintsControllerFactory(repositoryProvider, serviceRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintCreateViewModel.class)
    abstract ViewModel complaintCreateViewModelKey(com.elvavel.app.features.complaints.viewmodel.ComplaintCreateViewModel viewModel);

    // Named with a 2 suffix because commentViewModel already exists in this module and Dagger
    // rejects duplicate binding method names.
    @Provides
    static com.elvavel.app.features.complaints.viewmodel.CommentViewModel commentViewModel2(javax.inject.Provider<com.elvavel.app.complaints.repository.ComplaintRepository> repositoryProvider) {
        return new com.elvavel.app.features.complaints.viewmodel.ComplaintsRepositoryFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.complaints.viewmodel.CommentViewModel.class)
    abstract ViewModel commentViewModel2Key(com.elvavel.app.features.complaints.viewmodel.CommentViewModel viewModel);

    // Unlike its neighbours, this model is constructed directly and takes the repository itself
    // rather than a Provider. As a result, ideaRepository runs before this constructor is called
    // rather than when something asks for the repository later.
    @Provides
    static com.elvavel.app.viewmodel.IdeaViewModel ideaViewModel(com.elvavel.app.di.provider.IdeaRepository ideaRepository) {
        return new com.elvavel.app.viewmodel.IdeaViewModel(ideaRepository);
    }

    // Because ideaViewModel is unscoped, each lookup through this entry calls ideaViewModel, and
    // with it ideaRepository, again.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.IdeaViewModel.class)
    abstract ViewModel ideaViewModelKey(com.elvavel.app.viewmodel.IdeaViewModel viewModel);

    // Takes instances rather than Providers, so the preference store, Context, display helper and
    // base URL provider are all resolved before the body runs. A Context binding must exist
    // somewhere in the component for this to compile.
    @Provides
    static com.elvavel.app.challenge.home.pager.ChallengeListAdapter challengeListAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, android.content.Context context, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        // The adapter is built in three steps: it is created from the preference store and
        // context, then given the display helper and the base URL provider. Both setters run
        // before the return, so no caller receives an adapter that lacks either value.
        com.elvavel.app.challenge.home.pager.ChallengeListAdapter adapter = com.elvavel.app.challenge.home.pager.ChallengeHomeDataSourceFactory.create(customPreference, context);
        com.elvavel.app.challenge.home.pager.ChallengeHomeMembersInjector.setConfig(adapter, helper);
        com.elvavel.app.challenge.home.pager.ChallengeHomeMembersInjector.setSettings(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.complaints.adapter.ComplaintWallAdapter complaintWallAdapter(javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        // Both inputs stay Providers inside the factory, so the display helper and the preference
        // store are resolved only when the factory asks for them.
        return new com.elvavel.app.complaints.adapter.ComplaintHelperFactory(utilsProvider, preferenceStoreProvider).get();
    }

    @Provides
    static com.elvavel.app.complaints.repository.ComplaintRepository complaintRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceProvider) {
        // The only dependency is the ServiceFactory Provider. Because this binding is unscoped,
        // each request for ComplaintRepository, whether from the complaint view models or
        // elsewhere, runs this method again.
        return new com.elvavel.app.complaints.repository.DataRepositoryFactory(serviceProvider).get();
    }

    @Provides
    static com.elvavel.app.di.ideate.IdeaBoardAdapter ideaBoardAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> settingsStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        // Only the settings store goes through the factory. The display helper and base URL
        // provider are set afterwards by the two field injectors, and both run before the adapter
        // leaves this method.
        com.elvavel.app.di.ideate.IdeaBoardAdapter adapter = new com.elvavel.app.di.ideate.AdapterFactory(settingsStoreProvider).get();
        com.elvavel.app.di.ideate.FieldInjectors.injectResourceHelper(adapter, helper);
        com.elvavel.app.di.ideate.FieldInjectors.injectImageLoader(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.di.ideate.AddPeopleAdapter addPeopleAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        // The adapter is created with no arguments. The display helper is its only injected
        // dependency and is set right after creation.
        com.elvavel.app.di.ideate.AddPeopleAdapter adapter = com.elvavel.app.di.ideate.StickyNotesComponentFactory.create();
        com.elvavel.app.di.ideate.StickyNotesInjectors.injectResourceHelper(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.di.provider.IdeaRepository ideaRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appDisplayHelperProvider) {
        // Three Providers are passed unresolved to the factory. IdeaRepository is requested by
        // most of the idea view models above and by ideaViewModel, and without a scope each of
        // those requests comes back to this method.
        return new com.elvavel.app.di.provider.ProviderFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider).get();
    }

    // Builds a ComplaintsWallFragment through a factory. Being unscoped, this method runs again
    // for each fragmentProvider.get() in the complaint pager bindings below.
    @Provides
    static com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment complaintsWallFragment2(javax.inject.Provider<com.elvavel.app.customview.ProgressDialogHelper> progressDialogHelperProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider, javax.inject.Provider<com.elvavel.app.resource.BaseUrlProvider> baseUrlProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider, javax.inject.Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<com.elvavel.app.complaints.adapter.ComplaintWallAdapter> complaintRepositoryProvider) {
        // Seven Providers go to the factory in its constructor order. The one named
        // complaintRepositoryProvider supplies a ComplaintWallAdapter, so the fragment's adapter
        // comes from complaintWallAdapter, not from complaintRepository. The
        // ViewModelProvider.Factory must be bound by another module of the component.
        return new com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragmentFactory(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, complaintRepositoryProvider).get();
    }

    @Provides
    static com.elvavel.app.features.ideate.challenge.view.fragment.ChallengeHomeFragment challengeHomeFragment2() {
        // ChallengeHomeFragment needs nothing at creation, so its factory takes no inputs. Its
        // members are filled later through the injector contributed by challengeHomeFragment.
        return new com.elvavel.app.features.ideate.challenge.view.fragment.ChallengeHomeFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment ideaHomeFragment2() {
        // Likewise for IdeaHomeFragment: the IdeaHome pager binding draws both of its fragments
        // from this method.
        return new com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository challengeRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> helper) {
        // Uses the same three Providers as ideaRepository, passed in the same order:
        // ServiceFactory, preference store and display helper.
        return new com.elvavel.app.module.ideate.challenge.repository.SessionRepositoryFactory(serviceFactoryProvider, preferenceStoreProvider, helper).get();
    }

    /** What only a ComplaintWallActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class ComplaintWallActivityBindings {

        @Provides
        static com.elvavel.app.complaints.adapter.ComplaintWallPagerAdapter complaintWallPagerAdapter(javax.inject.Provider<com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity> activityProvider, javax.inject.Provider<com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment> fragmentProvider) {
            // Both the activity and the fragment stay Providers handed to the factory, so neither
            // is resolved beforehand. A Provider of ComplaintWallActivity is available only in a
            // subcomponent that holds that activity.
            return new com.elvavel.app.complaints.adapter.ComplaintWallPresenterFactory(activityProvider, fragmentProvider).get();
        }
    }

    /** What only a MyComplaintActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class MyComplaintActivityBindings {

        @Provides
        static com.elvavel.app.complaints.adapter.MyComplaintPagerAdapter myComplaintPagerAdapter(javax.inject.Provider<com.elvavel.app.features.complaints.view.activity.MyComplaintActivity> activityProvider, javax.inject.Provider<com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment> fragmentProvider) {
            // The factory receives only the activity Provider, and the two fragment slots are
            // filled afterwards. Each fragmentProvider.get() runs complaintsWallFragment2 again,
            // so the assigned slot and the created-by-me slot receive objects from two separate
            // calls, in that order.
            com.elvavel.app.complaints.adapter.MyComplaintPagerAdapter adapter = new com.elvavel.app.complaints.adapter.MyComplaintPresenterFactory(activityProvider).get();
            com.elvavel.app.complaints.adapter.MyComplaintInjector.injectAssignedFragment(adapter, fragmentProvider.get());
            com.elvavel.app.complaints.adapter.MyComplaintInjector.injectCreatedByMeFragment(adapter, fragmentProvider.get());
            return adapter;
        }
    }

    /** What only a ChallengeHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class ChallengeHomeActivityBindings {

        /**
         * The activity arrives as a plain instance because ChallengeHomeActivityBindings is
         * installed in that screen's generated subcomponent, which holds the activity being
         * injected.
         */
        @Provides
        static com.elvavel.app.challenge.home.pager.ChallengeHomePagerAdapter challengeHomePagerAdapter(com.elvavel.app.features.ideate.challenge.view.activity.ChallengeHomeActivity context, javax.inject.Provider<com.elvavel.app.features.ideate.challenge.view.fragment.ChallengeHomeFragment> fragmentProvider) {
            com.elvavel.app.challenge.home.pager.ChallengeHomePagerAdapter adapter = com.elvavel.app.challenge.home.pager.ChallengeHomeActivityFactory.create(context);
            // Makes four separate fragmentProvider.get() calls, one per pager slot, and each call
            // runs challengeHomeFragment2 again. The slots are filled from first to fourth before
            // the adapter is returned.
            com.elvavel.app.challenge.home.pager.ChallengeHomeFragmentMembersInjector.setFirstFragment(adapter, fragmentProvider.get());
            com.elvavel.app.challenge.home.pager.ChallengeHomeFragmentMembersInjector.setSecondFragment(adapter, fragmentProvider.get());
            com.elvavel.app.challenge.home.pager.ChallengeHomeFragmentMembersInjector.setThirdFragment(adapter, fragmentProvider.get());
            com.elvavel.app.challenge.home.pager.ChallengeHomeFragmentMembersInjector.setFourthFragment(adapter, fragmentProvider.get());
            return adapter;
        }
    }

    /** What only a IdeaHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class IdeaHomeActivityBindings {

        @Provides
        static com.elvavel.app.di.ideate.IdeaHomePagerAdapter ideaHomePagerAdapter(javax.inject.Provider<com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity> activityProvider, javax.inject.Provider<com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment> fragmentProvider) {
            // As with the complaint pagers, the adapter is created from the activity Provider and
            // then given two fragments from two separate get() calls, the home slot before the
            // secondary one.
            com.elvavel.app.di.ideate.IdeaHomePagerAdapter adapter = new com.elvavel.app.di.ideate.IdeaHomeActivityFactory(activityProvider).get();
            com.elvavel.app.di.ideate.IdeaHomeFragmentInjectors.injectHomeFragment(adapter, fragmentProvider.get());
            com.elvavel.app.di.ideate.IdeaHomeFragmentInjectors.injectHomeFragmentSecondary(adapter, fragmentProvider.get());
            return adapter;
        }
    }
}
