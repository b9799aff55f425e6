/*
 * Wires the announcement, gamification, recognition and sticky-note screens into dependency
 * injection. Four hand-written subcomponents and twenty-one generated ones are entered in
 * dagger-android's class-keyed injector map, and three of the generated ones also install a nested
 * module that can use the screen instance. Each view model is built by a @Provides method, usually
 * through a factory object given Providers of its repositories, and a matching @Binds method
 * enters it in the class-keyed view model map read by ViewModelFactory. Adapters are constructed,
 * then handed their helpers through static injector calls before being returned, and repositories
 * come from factories given a ServiceFactory Provider. No binding here carries a scope annotation,
 * so Dagger calls the method again for each request.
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

/** The engage screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.activity.BadgeWalkThroughActivitySubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.CreateStickyNotesFragmentSubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.StickyNotesFragmentSubcomponent.class,
        com.elvavel.app.module.ideate.idea.di.fragment.BaseSelectTeamDialogFragmentSubcomponent.class,
})
public abstract class EngagePartModule {

    // Binds each listed Builder as the injector factory for its screen class. dagger-android looks
    // the entry up by the exact runtime class being injected, so a subclass does not match its
    // parent's key.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.gamification.view.activity.BadgeWalkThroughActivity.class)
    abstract AndroidInjector.Factory<?> badgeWalkThroughActivity(com.elvavel.app.di.activity.BadgeWalkThroughActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.stickynotes.view.fragment.CreateStickyNotesFragment.class)
    abstract AndroidInjector.Factory<?> createStickyNotesFragment(com.elvavel.app.di.appraisal.fragment.CreateStickyNotesFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment.class)
    abstract AndroidInjector.Factory<?> stickyNotesFragment(com.elvavel.app.di.appraisal.fragment.StickyNotesFragmentSubcomponent.Builder builder);

    // Only an instance whose runtime class is exactly BaseSelectTeamDialogFragment uses this
    // entry. AnnouncementSelectTeamDialogFragment gets its own generated entry below, even though
    // its subcomponent lives in the ideate package.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.announcement.view.fragment.BaseSelectTeamDialogFragment.class)
    abstract AndroidInjector.Factory<?> baseSelectTeamDialogFragment(com.elvavel.app.module.ideate.idea.di.fragment.BaseSelectTeamDialogFragmentSubcomponent.Builder builder);

    // A generated subcomponent with no extra modules can inject only bindings already visible in
    // the parent component. The class name AnnoucementCommentActivity is used as it stands.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.announcement.view.activity.AnnoucementCommentActivity annoucementCommentActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.announcement.view.activity.AnnouncementDetailActivity announcementDetailActivity();

    // Installs AnnouncementEmojiDetailActivityBindings inside this screen's generated
    // subcomponent, where the activity instance itself is bound. That lets the emoji pager adapter
    // depend on the activity; outside that subcomponent the adapter has no binding.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.EngagePartModule.AnnouncementEmojiDetailActivityBindings.class)
    abstract com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity announcementEmojiDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.announcement.view.activity.AnnouncementHomeActivity announcementHomeActivity();

    // The pager fragment's generated subcomponent is a child of this module's component, not of
    // its host activity's subcomponent. So it cannot see AnnouncementEmojiDetailActivityBindings.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.announcement.view.fragment.AnnouncementEmojiDetailPagerFragment announcementEmojiDetailPagerFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.announcement.view.fragment.AnnouncementSelectTeamDialogFragment announcementSelectTeamDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.announcement.view.fragment.CreateAnnouncementDialogFragment createAnnouncementDialogFragment();

    // BadgeActivity's subcomponent adds BadgeActivityBindings, which makes BadgeListAdapter
    // injectable inside that subcomponent.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.EngagePartModule.BadgeActivityBindings.class)
    abstract com.elvavel.app.features.gamification.view.activity.BadgeActivity badgeActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.activity.BadgeDetailActivity badgeDetailActivity();

    // BadgeScoreboardActivity's subcomponent adds BadgeScoreboardActivityBindings for its pager
    // adapter. That adapter also pulls the three scoreboard fragments from the parent-level
    // @Provides methods further down.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.EngagePartModule.BadgeScoreboardActivityBindings.class)
    abstract com.elvavel.app.features.gamification.view.activity.BadgeScoreboardActivity badgeScoreboardActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.activity.LeaderBoardActivity leaderBoardActivity();

    // These fragments get injectors for their own fields here and, separately, direct @Provides
    // bindings further down that create the instances handed to the scoreboard pager adapter. The
    // two do not clash, because one is a map entry keyed by class and the other is a binding of
    // the fragment type.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardEveryoneFragment badgesScoreboardEveryoneFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardMeFragment badgesScoreboardMeFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardTeamFragment badgesScoreboardTeamFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.fragment.EarnedBadgesFragment earnedBadgesFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.fragment.OverlapFragment overlapFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.gamification.view.fragment.UserBadgesRankingFragment userBadgesRankingFragment();

    // The recognition screens inject against the parent's bindings, including the recognize view
    // models and adapters provided below.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.recognize.view.activity.RecognizeCommentActivity recognizeCommentActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.recognize.view.activity.RecognizeDetailActivity recognizeDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.recognize.view.activity.RecognizeFilterActivity recognizeFilterActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity recognizeHomeActivity();

    // Builds the view model through ControllerFactory, passing the repository Provider rather than
    // an instance. The repository is created only when the factory calls get() on that Provider,
    // and because GamificationRepository's binding is unscoped, each call makes a new one.
    @Provides
    static com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel teamLeaderBoardViewModel(javax.inject.Provider<com.elvavel.app.di.badge.repository.GamificationRepository> repositoryProvider) {
        return new com.elvavel.app.di.badge.presenter.ControllerFactory(repositoryProvider).get();
    }

    // The view model map is keyed by class, so ViewModelFactory finds this entry from the class a
    // screen asks for. A second binding under the same key would fail the build.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel.class)
    abstract ViewModel teamLeaderBoardViewModelKey(com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel viewModel);

    // Follows the same pattern with HelperFactory. Each factory object here is created, used for a
    // single get() and never stored, so it keeps no state between requests.
    @Provides
    static com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel monthlyLeaderboardViewModel(javax.inject.Provider<com.elvavel.app.di.badge.repository.GamificationRepository> repositoryProvider) {
        return new com.elvavel.app.di.badge.presenter.HelperFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel.class)
    abstract ViewModel monthlyLeaderboardViewModelKey(com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel viewModel);

    // BadgeStatusViewModel also needs the preference store, passed as a Provider like the
    // repository. The factory's constructor takes them in the order repository, then preferences.
    @Provides
    static com.elvavel.app.di.badge.presenter.BadgeStatusViewModel badgeStatusViewModel(javax.inject.Provider<com.elvavel.app.di.badge.repository.GamificationRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> customPreferenceProvider) {
        return new com.elvavel.app.di.badge.presenter.InjectedServiceFactory(repositoryProvider, customPreferenceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.badge.presenter.BadgeStatusViewModel.class)
    abstract ViewModel badgeStatusViewModelKey(com.elvavel.app.di.badge.presenter.BadgeStatusViewModel viewModel);

    // TeamBadgeRankViewModel and UserBadgesViewModel follow the same one-repository pattern, each
    // through its own factory class.
    @Provides
    static com.elvavel.app.di.badge.presenter.TeamBadgeRankViewModel teamBadgeRankViewModel(javax.inject.Provider<com.elvavel.app.di.badge.repository.GamificationRepository> repositoryProvider) {
        return new com.elvavel.app.di.badge.presenter.PresenterFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.badge.presenter.TeamBadgeRankViewModel.class)
    abstract ViewModel teamBadgeRankViewModelKey(com.elvavel.app.di.badge.presenter.TeamBadgeRankViewModel viewModel);

    @Provides
    static com.elvavel.app.di.badge.presenter.UserBadgesViewModel userBadgesViewModel(javax.inject.Provider<com.elvavel.app.di.badge.repository.GamificationRepository> repositoryProvider) {
        return new com.elvavel.app.di.badge.presenter.PresenterProviderFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.badge.presenter.UserBadgesViewModel.class)
    abstract ViewModel userBadgesViewModelKey(com.elvavel.app.di.badge.presenter.UserBadgesViewModel viewModel);

    // Every announcement view model draws on the AnnouncementRepository binding below, each
    // through its own factory class from the providers package.
    @Provides
    static com.elvavel.app.di.providers.AnnouncementListViewModel announcementListViewModel(javax.inject.Provider<com.elvavel.app.di.factories.AnnouncementRepository> repositoryProvider) {
        return new com.elvavel.app.di.providers.AnnouncementListViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers.AnnouncementListViewModel.class)
    abstract ViewModel announcementListViewModelKey(com.elvavel.app.di.providers.AnnouncementListViewModel viewModel);

    // The view model produced is fixed by this method's return type. InteractorFactory, like
    // ManagerFactory and PresenterFactory below, is tied to its view model only by this call.
    @Provides
    static com.elvavel.app.di.providers.AnnouncementDetailViewModel announcementDetailViewModel(javax.inject.Provider<com.elvavel.app.di.factories.AnnouncementRepository> repositoryProvider) {
        return new com.elvavel.app.di.providers.InteractorFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers.AnnouncementDetailViewModel.class)
    abstract ViewModel announcementDetailViewModelKey(com.elvavel.app.di.providers.AnnouncementDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.di.providers.EmojiViewModel emojiViewModel(javax.inject.Provider<com.elvavel.app.di.factories.AnnouncementRepository> repositoryProvider) {
        return new com.elvavel.app.di.providers.ManagerFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers.EmojiViewModel.class)
    abstract ViewModel emojiViewModelKey(com.elvavel.app.di.providers.EmojiViewModel viewModel);

    @Provides
    static com.elvavel.app.di.providers.AnnouncementPostViewModel announcementPostViewModel(javax.inject.Provider<com.elvavel.app.di.factories.AnnouncementRepository> repositoryProvider) {
        return new com.elvavel.app.di.providers.PresenterFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers.AnnouncementPostViewModel.class)
    abstract ViewModel announcementPostViewModelKey(com.elvavel.app.di.providers.AnnouncementPostViewModel viewModel);

    // com.elvavel.app.di.providers.ViewModelFactory is a different class from the
    // di.viewmodel.ViewModelFactory that DiWiringPartModule provides. The fully qualified names
    // are what keep the two apart in this file.
    @Provides
    static com.elvavel.app.di.providers.AnnouncementCommentViewModel announcementCommentViewModel(javax.inject.Provider<com.elvavel.app.di.factories.AnnouncementRepository> repositoryProvider) {
        return new com.elvavel.app.di.providers.ViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers.AnnouncementCommentViewModel.class)
    abstract ViewModel announcementCommentViewModelKey(com.elvavel.app.di.providers.AnnouncementCommentViewModel viewModel);

    // Recognition view models take RecognizeRepository, which is bound further down through
    // PresenterFactory in the recognize.data package.
    @Provides
    static com.elvavel.app.features.recognize.viewmodel.RecognizeDetailViewModel recognizeDetailViewModel(javax.inject.Provider<com.elvavel.app.recognize.data.RecognizeRepository> sourceProvider) {
        return new com.elvavel.app.features.recognize.viewmodel.ClientFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.recognize.viewmodel.RecognizeDetailViewModel.class)
    abstract ViewModel recognizeDetailViewModelKey(com.elvavel.app.features.recognize.viewmodel.RecognizeDetailViewModel viewModel);

    // Takes three Providers in the order service repository, recognize repository, preference
    // store, matching CompositeFactory's constructor. This is the features.recognize
    // RecognizeCreateViewModel, a different class from the viewmodel-package one below.
    @Provides
    static com.elvavel.app.features.recognize.viewmodel.RecognizeCreateViewModel recognizeCreateViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> serviceRepositoryProvider, javax.inject.Provider<com.elvavel.app.recognize.data.RecognizeRepository> sourceProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.features.recognize.viewmodel.CompositeFactory(serviceRepositoryProvider, sourceProvider, preferenceStoreProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.recognize.viewmodel.RecognizeCreateViewModel.class)
    abstract ViewModel recognizeCreateViewModelKey(com.elvavel.app.features.recognize.viewmodel.RecognizeCreateViewModel viewModel);

    // The list and comment view models each wrap only the recognize repository Provider.
    @Provides
    static com.elvavel.app.features.recognize.viewmodel.RecognizeListViewModel recognizeListViewModel(javax.inject.Provider<com.elvavel.app.recognize.data.RecognizeRepository> sourceProvider) {
        return new com.elvavel.app.features.recognize.viewmodel.RepositoryFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.recognize.viewmodel.RecognizeListViewModel.class)
    abstract ViewModel recognizeListViewModelKey(com.elvavel.app.features.recognize.viewmodel.RecognizeListViewModel viewModel);

    @Provides
    static com.elvavel.app.features.recognize.viewmodel.CommentViewModel commentViewModel(javax.inject.Provider<com.elvavel.app.recognize.data.RecognizeRepository> sourceProvider) {
        return new com.elvavel.app.features.recognize.viewmodel.ServiceFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.recognize.viewmodel.CommentViewModel.class)
    abstract ViewModel commentViewModelKey(com.elvavel.app.features.recognize.viewmodel.CommentViewModel viewModel);

    // Both sticky-note view models rely on the StickyNoteRepository binding. Because that binding
    // is unscoped, each view model gets its own repository instance whenever its factory resolves
    // the Provider.
    @Provides
    static com.elvavel.app.stickynotes.viewmodel.StickyNoteListViewModel stickyNoteListViewModel(javax.inject.Provider<com.elvavel.app.stickynotes.repository.StickyNoteRepository> provider) {
        return new com.elvavel.app.stickynotes.viewmodel.SurveyPresenterFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.stickynotes.viewmodel.StickyNoteListViewModel.class)
    abstract ViewModel stickyNoteListViewModelKey(com.elvavel.app.stickynotes.viewmodel.StickyNoteListViewModel viewModel);

    @Provides
    static com.elvavel.app.stickynotes.viewmodel.StickyNoteActionViewModel stickyNoteActionViewModel(javax.inject.Provider<com.elvavel.app.stickynotes.repository.StickyNoteRepository> provider) {
        return new com.elvavel.app.stickynotes.viewmodel.SurveyRepositoryFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.stickynotes.viewmodel.StickyNoteActionViewModel.class)
    abstract ViewModel stickyNoteActionViewModelKey(com.elvavel.app.stickynotes.viewmodel.StickyNoteActionViewModel viewModel);

    // Unlike the factory-built view models, this one takes instances rather than Providers, so the
    // repository and notification server are created before construction. The server is set
    // through MembersInjectorHelper only after the constructor runs, so the constructor cannot use
    // it.
    @Provides
    static com.elvavel.app.viewmodel.BadgesViewModel badgesViewModel(com.elvavel.app.di.badge.repository.GamificationRepository gamificationRepository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.BadgesViewModel viewModel = new com.elvavel.app.viewmodel.BadgesViewModel(gamificationRepository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    // The key is com.elvavel.app.viewmodel.BadgesViewModel, distinct from every di.badge.presenter
    // key above.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.BadgesViewModel.class)
    abstract ViewModel badgesViewModelKey(com.elvavel.app.viewmodel.BadgesViewModel viewModel);

    // The 2 suffix keeps this method's name apart from recognizeCreateViewModel above, because
    // Dagger rejects two binding methods with the same name in one module. The two return
    // different classes, so their map keys differ as well.
    @Provides
    static com.elvavel.app.viewmodel.RecognizeCreateViewModel recognizeCreateViewModel2(com.elvavel.app.base.repository.ServiceRepository commonRepository, com.elvavel.app.recognize.data.RecognizeRepository recognizeRepository, com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference) {
        return new com.elvavel.app.viewmodel.RecognizeCreateViewModel(commonRepository, recognizeRepository, customPreference);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.RecognizeCreateViewModel.class)
    abstract ViewModel recognizeCreateViewModel2Key(com.elvavel.app.viewmodel.RecognizeCreateViewModel viewModel);

    // Constructs the adapter through ControllerFactory with the preference Provider, then injects
    // the display helper. The helper arrives after construction, so the adapter's constructor
    // cannot use it.
    @Provides
    static com.elvavel.app.announcement.adapter.PeopleListAdapter peopleListAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> provider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.announcement.adapter.PeopleListAdapter adapter = new com.elvavel.app.announcement.adapter.ControllerFactory(provider).get();
        com.elvavel.app.announcement.adapter.ControllerMembersInjector.injectHelper(adapter, helper);
        return adapter;
    }

    // HelperFactory's get() takes no arguments, so all four dependencies reach the adapter only
    // through the HelperMembersInjector calls that follow. If one of those calls is removed, this
    // binding never sets that field.
    @Provides
    static com.elvavel.app.announcement.adapter.AnnouncementListAdapter announcementListAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.utils.FileUtils fileUtils) {
        com.elvavel.app.announcement.adapter.AnnouncementListAdapter adapter = new com.elvavel.app.announcement.adapter.HelperFactory().get();
        com.elvavel.app.announcement.adapter.HelperMembersInjector.injectValue(adapter, customPreference);
        com.elvavel.app.announcement.adapter.HelperMembersInjector.injectSession(adapter, baseUrlProvider);
        com.elvavel.app.announcement.adapter.HelperMembersInjector.injectLoader(adapter, helper);
        com.elvavel.app.announcement.adapter.HelperMembersInjector.injectNavigator(adapter, fileUtils);
        return adapter;
    }

    // The score and ranking adapters take only the display helper, injected after construction.
    @Provides
    static com.elvavel.app.badges.adapter.CumulativeScoreAdapter cumulativeScoreAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.badges.adapter.CumulativeScoreAdapter adapter = new com.elvavel.app.badges.adapter.BadgeHelperFactory().get();
        com.elvavel.app.badges.adapter.BadgeHelperInjector.injectDateHelper(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.badges.adapter.TeamScoreboardAdapter teamScoreboardAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.badges.adapter.TeamScoreboardAdapter adapter = new com.elvavel.app.badges.adapter.BadgeViewFactory().get();
        com.elvavel.app.badges.adapter.BadgeViewInjector.injectHelper(adapter, helper);
        return adapter;
    }

    // EarnedBadgesAdapter gets a Context Provider at construction, then the badge helper from
    // gamificationBadgeHelper below and the display helper. android.content.Context must be bound
    // elsewhere in the component.
    @Provides
    static com.elvavel.app.badges.adapter.EarnedBadgesAdapter earnedBadgesAdapter(javax.inject.Provider<android.content.Context> contextProvider, com.elvavel.app.di.badge.model.GamificationBadgeHelper gamificationBadgeHelper, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.badges.adapter.EarnedBadgesAdapter adapter = new com.elvavel.app.badges.adapter.ContextHolderFactory(contextProvider).get();
        com.elvavel.app.badges.adapter.ContextHolderInjector.injectModel(adapter, gamificationBadgeHelper);
        com.elvavel.app.badges.adapter.ContextHolderInjector.injectHelper(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.badges.adapter.BadgeRankingAdapter badgeRankingAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.badges.adapter.BadgeRankingAdapter adapter = new com.elvavel.app.badges.adapter.ScoreboardFactory().get();
        com.elvavel.app.badges.adapter.ScoreboardInjector.injectImageHelper(adapter, helper);
        return adapter;
    }

    // GamificationBadgeHelper is built by ModelFactory and then given an EntitlementChecker.
    // Because it is unscoped, EarnedBadgesAdapter and BadgeListAdapter each receive a separate
    // helper.
    @Provides
    static com.elvavel.app.di.badge.model.GamificationBadgeHelper gamificationBadgeHelper(com.elvavel.app.base.ui.EntitlementChecker entitlementHelper) {
        com.elvavel.app.di.badge.model.GamificationBadgeHelper badgeHelper = new com.elvavel.app.di.badge.model.ModelFactory().get();
        com.elvavel.app.di.badge.model.ModelInjector.injectEntitlementHelper(badgeHelper, entitlementHelper);
        return badgeHelper;
    }

    // GamificationRepository is requested by six view model bindings above: five through Providers
    // and BadgesViewModel as an instance. Being unscoped, it yields a new repository each time it
    // is resolved.
    @Provides
    static com.elvavel.app.di.badge.repository.GamificationRepository gamificationRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider) {
        return new com.elvavel.app.di.badge.repository.RepositoryFactory(serviceFactoryProvider).get();
    }

    // AnnouncementRepository is also requested by DiWiringPartModule's AnnouncementCreateViewModel
    // binding, and each request gets its own instance.
    @Provides
    static com.elvavel.app.di.factories.AnnouncementRepository announcementRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> provider) {
        return new com.elvavel.app.di.factories.RepositoryFactory(provider).get();
    }

    // These methods supply fragment instances for the scoreboard pager adapter, and each call
    // makes a new fragment. The 2 suffix keeps their names apart from the generated-injector
    // methods above that share the base name.
    @Provides
    static com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardEveryoneFragment badgesScoreboardEveryoneFragment2() {
        return new com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardEveryoneFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardMeFragment badgesScoreboardMeFragment2() {
        return new com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardMeFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardTeamFragment badgesScoreboardTeamFragment2() {
        return new com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardTeamFragmentFactory().get();
    }

    // EarnedBadgesFragment and UserBadgesRankingFragment also get direct bindings, though the
    // pager adapter below takes only the three scoreboard fragments.
    @Provides
    static com.elvavel.app.features.gamification.view.fragment.EarnedBadgesFragment earnedBadgesFragment2() {
        return new com.elvavel.app.features.gamification.view.fragment.EarnedBadgesFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.gamification.view.fragment.UserBadgesRankingFragment userBadgesRankingFragment2() {
        return new com.elvavel.app.features.gamification.view.fragment.UserBadgesRankingFragmentFactory().get();
    }

    // Recognition adapters come from static create() methods rather than factory instances. They
    // then receive the helper and, where needed, the base URL provider through set* injector
    // calls.
    @Provides
    static com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter recognitionCategoryAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter adapter = com.elvavel.app.features.recognize.adapter.DetailModelFactory.create();
        com.elvavel.app.features.recognize.adapter.DetailModelInjector.setUtils(adapter, helper);
        com.elvavel.app.features.recognize.adapter.DetailModelInjector.setConfig(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.recognize.adapter.ChipAdapter chipAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.recognize.adapter.ChipAdapter adapter = com.elvavel.app.features.recognize.adapter.ModelFactory.create();
        com.elvavel.app.features.recognize.adapter.ModelInjector.setUtils(adapter, helper);
        return adapter;
    }

    // PeopleAdapter is the only recognize adapter built from a Provider, the preference store, so
    // the store is resolved only if the adapter's factory asks for it.
    @Provides
    static com.elvavel.app.features.recognize.adapter.PeopleAdapter peopleAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.recognize.adapter.PeopleAdapter adapter = new com.elvavel.app.features.recognize.adapter.ProviderModelFactory(preferenceStoreProvider).get();
        com.elvavel.app.features.recognize.adapter.ProviderModelInjector.setUtils(adapter, helper);
        return adapter;
    }

    // RecognitionCategoryAdapter2 is a separate class from RecognitionCategoryAdapter, wired the
    // same way through its own factory and injector.
    @Provides
    static com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter2 recognitionCategoryAdapter2(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter2 adapter = com.elvavel.app.features.recognize.adapter.ReviewModelFactory.create();
        com.elvavel.app.features.recognize.adapter.ReviewModelInjector.setUtils(adapter, helper);
        com.elvavel.app.features.recognize.adapter.ReviewModelInjector.setConfig(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.recognize.adapter.SelectedCategoryAdapter selectedCategoryAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        com.elvavel.app.features.recognize.adapter.SelectedCategoryAdapter adapter = com.elvavel.app.features.recognize.adapter.ScoreModelFactory.create();
        com.elvavel.app.features.recognize.adapter.ScoreModelInjector.setUtils(adapter, helper);
        com.elvavel.app.features.recognize.adapter.ScoreModelInjector.setConfig(adapter, baseUrlProvider);
        return adapter;
    }

    // Unlike PeopleAdapter, this adapter receives the preference store as an instance after
    // construction, so the store is resolved as soon as the adapter is requested.
    @Provides
    static com.elvavel.app.features.recognize.adapter.RecognizeListAdapter recognizeListAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        com.elvavel.app.features.recognize.adapter.RecognizeListAdapter adapter = com.elvavel.app.features.recognize.adapter.StateModelFactory.create();
        com.elvavel.app.features.recognize.adapter.StateModelInjector.setHandler(adapter, customPreference);
        com.elvavel.app.features.recognize.adapter.StateModelInjector.setUtils(adapter, helper);
        com.elvavel.app.features.recognize.adapter.StateModelInjector.setConfig(adapter, baseUrlProvider);
        return adapter;
    }

    // RecognizeRepository is created with Providers for ServiceFactory, the preference store and
    // the display helper, so none of them is resolved until the repository's factory asks. Because
    // it is unscoped, each recognize view model above gets its own repository.
    @Provides
    static com.elvavel.app.recognize.data.RecognizeRepository recognizeRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appDisplayHelperProvider) {
        return new com.elvavel.app.recognize.data.PresenterFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider).get();
    }

    // Sticky-note adapters receive the display helper through injectLogger; StickyNotesAdapter
    // also gets the base URL provider through injectConfig.
    @Provides
    static com.elvavel.app.stickynotes.adapter.StickyNotesAdapter stickyNotesAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        com.elvavel.app.stickynotes.adapter.StickyNotesAdapter adapter = com.elvavel.app.stickynotes.adapter.ProfileFactory.create();
        com.elvavel.app.stickynotes.adapter.ProfileMembersInjector.injectLogger(adapter, helper);
        com.elvavel.app.stickynotes.adapter.ProfileMembersInjector.injectConfig(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.stickynotes.adapter.ChecklistAdapter checklistAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.stickynotes.adapter.ChecklistAdapter adapter = com.elvavel.app.stickynotes.adapter.ProfileFragmentFactory.create();
        com.elvavel.app.stickynotes.adapter.ProfileFragmentMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // StickyNoteRepository is built from the ServiceFactory Provider and reaches both sticky-note
    // view models above only through their Providers.
    @Provides
    static com.elvavel.app.stickynotes.repository.StickyNoteRepository stickyNoteRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> networkServiceProvider) {
        return new com.elvavel.app.stickynotes.repository.ProfileServiceFactory(networkServiceProvider).get();
    }

    /** What only a AnnouncementEmojiDetailActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class AnnouncementEmojiDetailActivityBindings {

        /**
         * The activity Provider resolves only inside AnnouncementEmojiDetailActivity's generated
         * subcomponent, where dagger-android binds the instance being injected. Passing a Provider
         * rather than the instance leaves that lookup to the factory.
         */
        @Provides
        static com.elvavel.app.announcement.adapter.EmojiDetailPagerAdapter emojiDetailPagerAdapter(javax.inject.Provider<com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity> provider) {
            return new com.elvavel.app.announcement.adapter.EmojiDetailPresenterFactory(provider).get();
        }
    }

    /** What only a BadgeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class BadgeActivityBindings {

        /**
         * Combines the activity Provider, which resolves only in BadgeActivity's subcomponent,
         * with parent bindings for the badge helper and preference store. Those two are injected
         * after construction, in that order.
         */
        @Provides
        static com.elvavel.app.badges.adapter.BadgeListAdapter badgeListAdapter(javax.inject.Provider<com.elvavel.app.features.gamification.view.activity.BadgeActivity> instanceProvider, com.elvavel.app.di.badge.model.GamificationBadgeHelper model, com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference) {
            com.elvavel.app.badges.adapter.BadgeListAdapter adapter = new com.elvavel.app.badges.adapter.BadgeActivityFactory(instanceProvider).get();
            com.elvavel.app.badges.adapter.BadgeActivityInjector.injectModel(adapter, model);
            com.elvavel.app.badges.adapter.BadgeActivityInjector.injectCustomPreferences(adapter, customPreference);
            return adapter;
        }
    }

    /** What only a BadgeScoreboardActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class BadgeScoreboardActivityBindings {

        @Provides
        static com.elvavel.app.badges.adapter.BadgesScoreboardPagerAdapter badgesScoreboardPagerAdapter(javax.inject.Provider<com.elvavel.app.features.gamification.view.activity.BadgeScoreboardActivity> instanceProvider, com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardMeFragment meFragment, com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardTeamFragment teamFragment, com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardEveryoneFragment everyoneFragment) {
            com.elvavel.app.badges.adapter.BadgesScoreboardPagerAdapter adapter = new com.elvavel.app.badges.adapter.BadgeScoreboardActivityFactory(instanceProvider).get();
            com.elvavel.app.badges.adapter.BadgeScoreboardInjector.injectBadgesScoreboardMeFragment(adapter, meFragment);
            com.elvavel.app.badges.adapter.BadgeScoreboardInjector.injectBadgesScoreboardTeamFragment(adapter, teamFragment);
            com.elvavel.app.badges.adapter.BadgeScoreboardInjector.injectBadgesScoreboardEveryoneFragment(adapter, everyoneFragment);
            return adapter;
        }
    }
}
