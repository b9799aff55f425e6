/*
 * Registers the Dagger bindings for the people, org-chart, global-search and chat screens. Each
 * listed activity or fragment class is mapped to an AndroidInjector.Factory, through either a
 * hand-declared subcomponent Builder or a @ContributesAndroidInjector subcomponent that Dagger
 * generates, and dispatching injection finds that factory by the instance's runtime class.
 * ViewModels are built by @Provides methods, mostly from a factory object's get(), and are then
 * bound into a ViewModel map keyed by class. Adapters are created by a factory and then receive an
 * AppDisplayHelper, and for UserFilterAdapter also a LocalizedLabelFormatter, through static
 * injector setters before they are returned. The UserProfileRepository and LocalizedLabelFormatter
 * used here are bound in ProfileDataPartModule in the shown code, so the two modules work together
 * in one graph.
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

/** The people-search-chat screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.activity5.OrgChartActivitySubcomponent.class,
        com.elvavel.app.di.activity5.UsersHomeActivitySubcomponent.class,
        com.elvavel.app.di.activity5.UsersListFilterActivitySubcomponent.class,
        com.elvavel.app.di.fragment6.PeopleHomeFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.TeamChangeFragmentSubcomponent.class,
        com.elvavel.app.di.globalsearch.GlobalSearchActivitySubcomponent.class,
        com.elvavel.app.di.globalsearch.fragment.GlobalSearchFragmentSubcomponent.class,
        com.elvavel.app.di.globalsearch.fragment.SearchHistoryFragmentSubcomponent.class,
        com.elvavel.app.feature.di.recruit.fragment.ChathumChannelCreateSubcomponent.class,
})
public abstract class PeopleSearchChatPartModule {

    // Maps the screen class to its subcomponent's Builder, typed as AndroidInjector.Factory. This
    // @Binds compiles only if the Builder is a subtype of AndroidInjector.Factory and its
    // subcomponent is listed in the @Module annotation above. Two entries with the same ClassKey
    // anywhere in the component are a Dagger compile error, so each screen can be registered only
    // once.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.people.view.activity.OrgChartActivity.class)
    abstract AndroidInjector.Factory<?> orgChartActivity(com.elvavel.app.di.activity5.OrgChartActivitySubcomponent.Builder builder);

    // Lookup goes by the instance's exact runtime class, so this Builder serves UsersHomeActivity
    // itself and not a subclass of it.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.people.view.activity.UsersHomeActivity.class)
    abstract AndroidInjector.Factory<?> usersHomeActivity(com.elvavel.app.di.activity5.UsersHomeActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.people.view.activity.UsersListFilterActivity.class)
    abstract AndroidInjector.Factory<?> usersListFilterActivity(com.elvavel.app.di.activity5.UsersListFilterActivitySubcomponent.Builder builder);

    // PeopleHomeFragment is registered here as an injection target and is also provided as an
    // object by peopleHomeFragment2 below. The two bindings have different types, a map entry
    // versus a PeopleHomeFragment, so they do not clash.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.people.view.fragment.PeopleHomeFragment.class)
    abstract AndroidInjector.Factory<?> peopleHomeFragment(com.elvavel.app.di.fragment6.PeopleHomeFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.people.view.fragment.TeamChangeFragment.class)
    abstract AndroidInjector.Factory<?> teamChangeFragment(com.elvavel.app.di.fragment6.TeamChangeFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity.class)
    abstract AndroidInjector.Factory<?> globalSearchActivity(com.elvavel.app.di.globalsearch.GlobalSearchActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.globalSearch.view.fragment.GlobalSearchFragment.class)
    abstract AndroidInjector.Factory<?> globalSearchFragment(com.elvavel.app.di.globalsearch.fragment.GlobalSearchFragmentSubcomponent.Builder builder);

    // SearchHistoryFragment has the same two kinds of binding as PeopleHomeFragment: this injector
    // entry, and searchHistoryFragment2 further down.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.globalSearch.view.fragment.SearchHistoryFragment.class)
    abstract AndroidInjector.Factory<?> searchHistoryFragment(com.elvavel.app.di.globalsearch.fragment.SearchHistoryFragmentSubcomponent.Builder builder);

    // The subcomponent's package does not decide which instances it injects. Only the ClassKey
    // does, and here that key is ChathumChannelCreateFragment.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment.class)
    abstract AndroidInjector.Factory<?> chathumChannelCreateFragment(com.elvavel.app.feature.di.recruit.fragment.ChathumChannelCreateSubcomponent.Builder builder);

    // @ContributesAndroidInjector makes Dagger generate both the subcomponent and its map entry.
    // For that reason these four screens are not listed in @Module and have no hand-written
    // Builder. The generated subcomponents declare no extra modules, so they can inject only what
    // the parent graph already binds.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.chathum.view.activity.ChannelChatListActivity channelChatListActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.chathum.view.activity.ChannelListActivity channelListActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.chathum.view.fragment.ChannelChatListFragment channelChatListFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.chathum.view.fragment.ChatMembersFragment chatMembersFragment();

    // Passes the repository Provider to ConfigModelFactory without resolving it, so that factory
    // decides when, or whether, a ChatHumRepository is built. The method has no scope annotation,
    // so Dagger runs it again on every request.
    @Provides
    static com.elvavel.app.chathum.viewmodel.ChatHumChannelViewModel chatHumChannelViewModel(javax.inject.Provider<com.elvavel.app.features.chathum.repository.ChatHumRepository> provider) {
        return new com.elvavel.app.chathum.viewmodel.ConfigModelFactory(provider).get();
    }

    // Adds the typed ViewModel above to the ViewModel map under its class through ViewModelKey.
    // The typed binding stays injectable on its own, and the map entry lets lookup by class find
    // it.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.chathum.viewmodel.ChatHumChannelViewModel.class)
    abstract ViewModel chatHumChannelViewModelKey(com.elvavel.app.chathum.viewmodel.ChatHumChannelViewModel viewModel);

    // Follows the same route as chatHumChannelViewModel, but through ProfileModelFactory. The
    // declared return type is what ties that factory to ChannelCreateViewModel.
    @Provides
    static com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel channelCreateViewModel(javax.inject.Provider<com.elvavel.app.features.chathum.repository.ChatHumRepository> provider) {
        return new com.elvavel.app.chathum.viewmodel.ProfileModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel.class)
    abstract ViewModel channelCreateViewModelKey(com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel viewModel);

    // SettingsModelFactory's get() is what supplies ChatHumConversationViewModel. All three chat
    // ViewModels share the one chatHumRepository binding below.
    @Provides
    static com.elvavel.app.chathum.viewmodel.ChatHumConversationViewModel chatHumConversationViewModel(javax.inject.Provider<com.elvavel.app.features.chathum.repository.ChatHumRepository> provider) {
        return new com.elvavel.app.chathum.viewmodel.SettingsModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.chathum.viewmodel.ChatHumConversationViewModel.class)
    abstract ViewModel chatHumConversationViewModelKey(com.elvavel.app.chathum.viewmodel.ChatHumConversationViewModel viewModel);

    // UsersSortViewModel and HierarchyViewModel each get a Provider of the same
    // UserHierarchyRepository binding, which userHierarchyRepository supplies further down.
    @Provides
    static com.elvavel.app.people.viewmodel.UsersSortViewModel usersSortViewModel(javax.inject.Provider<com.elvavel.app.user.repository.UserHierarchyRepository> userHierarchyRepositoryProvider) {
        return new com.elvavel.app.people.viewmodel.ManagerFactory(userHierarchyRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.people.viewmodel.UsersSortViewModel.class)
    abstract ViewModel usersSortViewModelKey(com.elvavel.app.people.viewmodel.UsersSortViewModel viewModel);

    @Provides
    static com.elvavel.app.people.viewmodel.HierarchyViewModel hierarchyViewModel(javax.inject.Provider<com.elvavel.app.user.repository.UserHierarchyRepository> userHierarchyRepositoryProvider) {
        return new com.elvavel.app.people.viewmodel.RepositoryFactory(userHierarchyRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.people.viewmodel.HierarchyViewModel.class)
    abstract ViewModel hierarchyViewModelKey(com.elvavel.app.people.viewmodel.HierarchyViewModel viewModel);

    // Takes no dependencies. Whatever SharedInstanceFactory.get() returns is what the map holds
    // for VisibilityViewModel.
    @Provides
    static com.elvavel.app.people.viewmodel.VisibilityViewModel visibilityViewModel() {
        return new com.elvavel.app.people.viewmodel.SharedInstanceFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.people.viewmodel.VisibilityViewModel.class)
    abstract ViewModel visibilityViewModelKey(com.elvavel.app.people.viewmodel.VisibilityViewModel viewModel);

    // UserProfileRepository is not bound in this module. In the shown code its binding is
    // userProfileRepository in ProfileDataPartModule.
    @Provides
    static com.elvavel.app.people.viewmodel.UserFilterViewModel userFilterViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> dataSourceProvider) {
        return new com.elvavel.app.people.viewmodel.UserFilterViewModelFactory(dataSourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.people.viewmodel.UserFilterViewModel.class)
    abstract ViewModel userFilterViewModelKey(com.elvavel.app.people.viewmodel.UserFilterViewModel viewModel);

    // Unlike the others, this method receives the repository already resolved and calls the
    // ViewModel constructor itself. searchRepository comes from globalSearchRepository below.
    @Provides
    static com.elvavel.app.features.globalSearch.viewmodel.GlobalSearchViewModel globalSearchViewModel(com.elvavel.app.di.globalsearch.presenter.GlobalSearchRepository searchRepository) {
        return new com.elvavel.app.features.globalSearch.viewmodel.GlobalSearchViewModel(searchRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.globalSearch.viewmodel.GlobalSearchViewModel.class)
    abstract ViewModel globalSearchViewModelKey(com.elvavel.app.features.globalSearch.viewmodel.GlobalSearchViewModel viewModel);

    // ChatViewModel comes from a separate SDK package and takes no arguments, yet it goes into the
    // same ViewModel map as the app's own classes.
    @Provides
    static com.en.botsdk.chat.ChatViewModel chatViewModel() {
        return new com.en.botsdk.chat.ChatViewModel();
    }

    @Binds @IntoMap @ViewModelKey(com.en.botsdk.chat.ChatViewModel.class)
    abstract ViewModel chatViewModelKey(com.en.botsdk.chat.ChatViewModel viewModel);

    // Chat adapters are built in two steps: the factory's static create() makes the instance, then
    // a static setter stores the AppDisplayHelper on it. Returning the instance before the setter
    // ran would hand out an adapter without its helper.
    @Provides
    static com.elvavel.app.chathum.adapter.ChannelListAdapter channelListAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.chathum.adapter.ChannelListAdapter instance = com.elvavel.app.chathum.adapter.ConfigFactory.create();
        com.elvavel.app.chathum.adapter.ConfigInjector.setUtils(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.chathum.adapter.GroupMembersAdapter groupMembersAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.chathum.adapter.GroupMembersAdapter instance = com.elvavel.app.chathum.adapter.SessionFactory.create();
        com.elvavel.app.chathum.adapter.SessionInjector.setUtils(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.chathum.adapter.ConversationAdapter conversationAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.chathum.adapter.ConversationAdapter instance = com.elvavel.app.chathum.adapter.ThemeFactory.create();
        com.elvavel.app.chathum.adapter.ThemeInjector.setUtils(instance, appDisplayHelperForInjector);
        return instance;
    }

    // All three inputs arrive as Providers and are passed on unresolved, so SearchPresenterFactory
    // decides when ServiceFactory, PreferenceStore and AppDisplayHelper are fetched.
    @Provides
    static com.elvavel.app.di.globalsearch.presenter.GlobalSearchRepository globalSearchRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> customPreferenceProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> helperProvider) {
        return new com.elvavel.app.di.globalsearch.presenter.SearchPresenterFactory(serviceFactoryProvider, customPreferenceProvider, helperProvider).get();
    }

    @Provides
    static com.elvavel.app.features.globalSearch.adapter.GlobalSearchAdapter globalSearchAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        // Here the factory object is created and get() is called on it, rather than a static
        // create() as for the chat adapters. The injector call after it then sets the helper.
        com.elvavel.app.features.globalSearch.adapter.GlobalSearchAdapter instance = new com.elvavel.app.features.globalSearch.adapter.SearchHelperFactory().get();
        com.elvavel.app.features.globalSearch.adapter.SearchHelperInjector.injectHelper(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.globalSearch.adapter.SearchSuggestionAdapter searchSuggestionAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.globalSearch.adapter.SearchSuggestionAdapter instance = new com.elvavel.app.features.globalSearch.adapter.SearchStateFactory().get();
        com.elvavel.app.features.globalSearch.adapter.SearchStateInjector.injectImageLoadHelper(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.globalSearch.adapter.SearchModuleAdapter searchModuleAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.globalSearch.adapter.SearchModuleAdapter instance = new com.elvavel.app.features.globalSearch.adapter.SearchViewFactory().get();
        com.elvavel.app.features.globalSearch.adapter.SearchViewInjector.injectUtils(instance, appDisplayHelperForInjector);
        return instance;
    }

    // Dagger does not run members injection on an object returned from @Provides. This fragment's
    // @Inject fields are therefore filled only if it is later injected by class, for example
    // through the SearchHistoryFragment injector registered above.
    @Provides
    static com.elvavel.app.features.globalSearch.view.fragment.SearchHistoryFragment searchHistoryFragment2() {
        return new com.elvavel.app.features.globalSearch.view.fragment.SearchHistoryFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.people.view.fragment.PeopleHomeFragment peopleHomeFragment2() {
        return new com.elvavel.app.features.people.view.fragment.PeopleHomeFragmentFactory().get();
    }

    // Two setters run in order: the AppDisplayHelper goes to setTracker, then the
    // LocalizedLabelFormatter goes to setDispatcher. Go by the argument each setter receives, not
    // by its name. The formatter comes from localizedLabelFormatter in ProfileDataPartModule.
    @Provides
    static com.elvavel.app.orgchart.UserFilterAdapter userFilterAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector, com.elvavel.app.customtable.types.LocalizedLabelFormatter localizedLabelFormatterForInjector) {
        com.elvavel.app.orgchart.UserFilterAdapter instance = com.elvavel.app.orgchart.RecognizeItemFactory.create();
        com.elvavel.app.orgchart.RecognizeItemInjector.setTracker(instance, appDisplayHelperForInjector);
        com.elvavel.app.orgchart.RecognizeItemInjector.setDispatcher(instance, localizedLabelFormatterForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.orgchart.UsersListAdapter usersListAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.orgchart.UsersListAdapter instance = com.elvavel.app.orgchart.RecognizeMembersFactory.create();
        com.elvavel.app.orgchart.RecognizeMembersInjector.setTracker(instance, appDisplayHelperForInjector);
        return instance;
    }

    // Wraps the ServiceFactory Provider in StorageFactory. The two people ViewModels above depend
    // on this binding.
    @Provides
    static com.elvavel.app.user.repository.UserHierarchyRepository userHierarchyRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceProvider) {
        return new com.elvavel.app.user.repository.StorageFactory(serviceProvider).get();
    }

    // Takes a resolved ServiceFactory and constructs a new ChatHumRepository on each call, because
    // the method has no scope. The chat ViewModel methods above reach it through a Provider.
    @Provides
    static com.elvavel.app.features.chathum.repository.ChatHumRepository chatHumRepository(com.elvavel.app.data.provider.ServiceFactory provider) {
        return new com.elvavel.app.features.chathum.repository.ChatHumRepository(provider);
    }

    @Provides
    static com.elvavel.app.socket.SocketManager socketManager(com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        // the chat's socket is on the app's own server (BaseUrlProvider.rootUrl())
        com.elvavel.app.socket.SocketConfig config = new com.elvavel.app.socket.SocketConfig();
        // The SocketConfig is new on every call, and only its base URL provider is set before it
        // is attached.
        config.mBaseUrlProvider = baseUrlProvider;
        com.elvavel.app.socket.SocketManager manager = new com.elvavel.app.socket.SocketManager();
        // The config is attached through a field rather than the constructor, so the manager holds
        // no config until this assignment. Since the method has no scope, each injection point
        // gets its own manager and its own config.
        manager.mElvavelSocketProviderConfig = config;
        return manager;
    }
}
