/*
 * Wires the shared base screens and their parts into Dagger. Most screens get a listed
 * subcomponent whose builder is put into the AndroidInjector factory map under the screen's class.
 * Two entries are written by hand so that an extra member is set after the subcomponent has
 * injected, and two fragments get generated injectors from @ContributesAndroidInjector. Each
 * ViewModel is made by a @Provides method through its factory class and then filed by a paired
 * @Binds @IntoMap under its class key, so it can be injected by type and also looked up by key.
 * The rest hand out fragments, adapters and repositories, and three nested modules hold bindings
 * that need a particular activity instance.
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

/** The base screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.activity.ActivityLogActivitySubcomponent.class,
        com.elvavel.app.di.activity.DownloadAttachmentActivitySubcomponent.class,
        com.elvavel.app.di.activity.EmojiDetailActivitySubcomponent.class,
        com.elvavel.app.di.activity.MainActivitySubcomponent.class,
        com.elvavel.app.di.activity.PeopleActivitySubcomponent.class,
        com.elvavel.app.di.activity.QnAQuestionnaireActivitySubcomponent.class,
        com.elvavel.app.di.activity.QrScannerActivitySubcomponent.class,
        com.elvavel.app.di.activity.SettingsActivitySubcomponent.class,
        com.elvavel.app.di.activity.VideoPlaybackActivitySubcomponent.class,
        com.elvavel.app.di.activity.WebViewActivitySubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.FullImageViewFragmentSubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.RatingScaleFragmentSubcomponent.class,
        com.elvavel.app.di.builder.fragment.LocationSearchFragmentSubcomponent.class,
        com.elvavel.app.di.builder.fragment.SortBottomSheetDialogFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.ActivityLogFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.CommentFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.EmojiDetailPagerFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.TagChallengeFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.TagEditTextFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.TagFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.JobFunctionSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.ManagerSearchFragmentSubcomponent.class,
        com.elvavel.app.feature.survey.di.fragment.PreviewImageFragmentSubcomponent.class,
        com.elvavel.app.modules.settings.di.SettingsFragmentSubcomponent.class,
})
public abstract class BasePartModule {

    // The class key is matched against the runtime class of the object being injected, so it has
    // to name that exact class, not a parent, for the lookup to find this builder.
    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.activity.ActivityLogActivity.class)
    abstract AndroidInjector.Factory<?> activityLogActivity(com.elvavel.app.di.activity.ActivityLogActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.download.view.DownloadAttachmentActivity.class)
    abstract AndroidInjector.Factory<?> downloadAttachmentActivity(com.elvavel.app.di.activity.DownloadAttachmentActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.activity.EmojiDetailActivity.class)
    abstract AndroidInjector.Factory<?> emojiDetailActivity(com.elvavel.app.di.activity.EmojiDetailActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.MainActivity.class)
    abstract AndroidInjector.Factory<?> mainActivity(com.elvavel.app.di.activity.MainActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.peoplefeature.view.PeopleActivity.class)
    abstract AndroidInjector.Factory<?> peopleActivity(com.elvavel.app.di.activity.PeopleActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.qna.view.activity.QnAQuestionnaireActivity.class)
    abstract AndroidInjector.Factory<?> qnAQuestionnaireActivity(com.elvavel.app.di.activity.QnAQuestionnaireActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.activity.QrScannerActivity.class)
    abstract AndroidInjector.Factory<?> qrScannerActivity(com.elvavel.app.di.activity.QrScannerActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.settings.view.activity.SettingsActivity.class)
    abstract AndroidInjector.Factory<?> settingsActivity(com.elvavel.app.di.activity.SettingsActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.videoPlayback.VideoPlaybackActivity.class)
    abstract AndroidInjector.Factory<?> videoPlaybackActivity(com.elvavel.app.di.activity.VideoPlaybackActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.activity.WebViewActivity.class)
    abstract AndroidInjector.Factory<?> webViewActivity(com.elvavel.app.di.activity.WebViewActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.fragment.FullImageViewFragment.class)
    abstract AndroidInjector.Factory<?> fullImageViewFragment(com.elvavel.app.di.appraisal.fragment.FullImageViewFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.ratingBar.view.fragment.RatingScaleFragment.class)
    abstract AndroidInjector.Factory<?> ratingScaleFragment(com.elvavel.app.di.appraisal.fragment.RatingScaleFragmentSubcomponent.Builder builder);

    // This entry injects a LocationSearchFragment that something else has created.
    // locationSearchFragment2 below is a separate binding that builds one to hand out as a
    // dependency.
    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment.class)
    abstract AndroidInjector.Factory<?> locationSearchFragment(com.elvavel.app.di.builder.fragment.LocationSearchFragmentSubcomponent.Builder builder);

    // @Provides instead of @Binds, because the factory is written out here: it wraps the
    // subcomponent builder so that one more member is set after the usual injection.
    @Provides @IntoMap @ClassKey(com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment.class)
    static AndroidInjector.Factory<?> sortBottomSheetDialogFragment(com.elvavel.app.di.builder.fragment.SortBottomSheetDialogFragmentSubcomponent.Builder builder) {
        // create(sheet) returns an injector that, when run, first injects the sheet given to
        // create through the subcomponent and only then sets its sort member. So that call lands
        // after anything the subcomponent fills in.
        AndroidInjector.Factory<com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment> factory = sheet -> instance -> {
            builder.create(sheet).inject(sheet);
            // A new SortAdapter is made on every injection, so no two sheets share one.
            com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragmentMembersInjector.injectSortPresenter(sheet, new com.elvavel.app.base.sort.SortAdapter());
        };
        return factory;
    }

    @Provides @IntoMap @ClassKey(com.elvavel.app.base.view.fragment.ActivityLogFragment.class)
    static AndroidInjector.Factory<?> activityLogFragment(com.elvavel.app.di.fragment.ActivityLogFragmentSubcomponent.Builder builder,
            javax.inject.Provider<com.elvavel.app.base.view.adapter.ActivityLogAdapter> adapters) {
        // Same wrapping as the sort sheet. adapters.get() runs inside the injector, so each
        // injected ActivityLogFragment asks the ActivityLogAdapter binding below for an adapter at
        // that moment; that binding is unscoped and builds a new one each time.
        AndroidInjector.Factory<com.elvavel.app.base.view.fragment.ActivityLogFragment> factory = fragment -> instance -> {
            builder.create(fragment).inject(fragment);
            com.elvavel.app.base.view.fragment.ActivityLogFragmentInjector.injectAdapter(fragment, adapters.get());
        };
        return factory;
    }

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.fragment.CommentFragment.class)
    abstract AndroidInjector.Factory<?> commentFragment(com.elvavel.app.di.fragment.CommentFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.fragment.EmojiDetailPagerFragment.class)
    abstract AndroidInjector.Factory<?> emojiDetailPagerFragment(com.elvavel.app.di.fragment.EmojiDetailPagerFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.challangeselect.view.TagChallengeFragment.class)
    abstract AndroidInjector.Factory<?> tagChallengeFragment(com.elvavel.app.di.fragment.TagChallengeFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.view.fragment.TagEditTextFragment.class)
    abstract AndroidInjector.Factory<?> tagEditTextFragment(com.elvavel.app.di.fragment.TagEditTextFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.tags.view.TagFragment.class)
    abstract AndroidInjector.Factory<?> tagFragment(com.elvavel.app.di.fragment.TagFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.jobfunctionsearch.view.JobFunctionSearchFragment.class)
    abstract AndroidInjector.Factory<?> jobFunctionSearchFragment(com.elvavel.app.di.fragment6.JobFunctionSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment.class)
    abstract AndroidInjector.Factory<?> managerSearchFragment(com.elvavel.app.di.fragment6.ManagerSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.base.features.previewImage.view.PreviewImageFragment.class)
    abstract AndroidInjector.Factory<?> previewImageFragment(com.elvavel.app.feature.survey.di.fragment.PreviewImageFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.settings.view.fragment.SettingsPreferenceFragment.class)
    abstract AndroidInjector.Factory<?> settingsPreferenceFragment(com.elvavel.app.modules.settings.di.SettingsFragmentSubcomponent.Builder builder);

    // Dagger generates the subcomponent and its map entry for this fragment, so it needs no
    // listing in @Module above; the method itself is never called.
    @ContributesAndroidInjector
    abstract com.elvavel.app.base.features.qna.view.fragment.QnAQuestionnaireQuestionsFragment qnAQuestionnaireQuestionsFragment();

    // The same generated injector, for the double-value dialog fragment.
    @ContributesAndroidInjector
    abstract com.elvavel.app.base.view.dialogfragment.EditDoubleDialogFragment editDoubleDialogFragment();

    // Builds the concrete ActivityLogViewModel through its factory's get, with the TaskRepository
    // passed as a Provider. The @Binds below files this same binding in the ViewModel map, so
    // injecting the type and looking it up by key both come through here.
    @Provides
    static com.elvavel.app.base.viewmodel.ActivityLogViewModel activityLogViewModel(javax.inject.Provider<com.elvavel.app.injection.providers.TaskRepository> provider) {
        // A new factory object is made on every call, since the method is unscoped; only what get
        // returns is kept.
        return new com.elvavel.app.base.viewmodel.ActivityLogViewModelFactory(provider).get();
    }

    // Without this entry the ViewModel could still be injected by type, but it would be absent
    // from the ViewModel map under its class.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.ActivityLogViewModel.class)
    abstract ViewModel activityLogViewModelKey(com.elvavel.app.base.viewmodel.ActivityLogViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.CommonDataViewModel commonDataViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> provider) {
        return new com.elvavel.app.base.viewmodel.CommonDataViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.CommonDataViewModel.class)
    abstract ViewModel commonDataViewModelKey(com.elvavel.app.base.viewmodel.CommonDataViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.CommonStateViewModel commonStateViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> provider) {
        return new com.elvavel.app.base.viewmodel.CommonStateViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.CommonStateViewModel.class)
    abstract ViewModel commonStateViewModelKey(com.elvavel.app.base.viewmodel.CommonStateViewModel viewModel);

    // Takes no dependencies; the ImageCompressionViewModel comes from EmptyViewModelFactory's get.
    @Provides
    static com.elvavel.app.base.viewmodel.ImageCompressionViewModel imageCompressionViewModel() {
        return new com.elvavel.app.base.viewmodel.EmptyViewModelFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.ImageCompressionViewModel.class)
    abstract ViewModel imageCompressionViewModelKey(com.elvavel.app.base.viewmodel.ImageCompressionViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.GlobalSearchViewModel globalSearchViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> provider) {
        return new com.elvavel.app.base.viewmodel.GlobalSearchViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.GlobalSearchViewModel.class)
    abstract ViewModel globalSearchViewModelKey(com.elvavel.app.base.viewmodel.GlobalSearchViewModel viewModel);

    // The factory gets the ServiceRepository and HuddleRepository as Providers. TagViewModel is a
    // type alias of this class, so a lookup under either name lands on this one key.
    @Provides
    static com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel huddleTaskFilterViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> provider, javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> repositoryProvider) {
        return new com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModelFactory(provider, repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel.class)
    abstract ViewModel huddleTaskFilterViewModelKey(com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.IdeaSearchViewModel ideaSearchViewModel(javax.inject.Provider<com.elvavel.app.di.provider.IdeaRepository> provider) {
        return new com.elvavel.app.base.viewmodel.IdeaSearchViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.IdeaSearchViewModel.class)
    abstract ViewModel ideaSearchViewModelKey(com.elvavel.app.base.viewmodel.IdeaSearchViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.JobFunctionSearchViewModel jobFunctionSearchViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.base.viewmodel.JobFunctionSearchViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.JobFunctionSearchViewModel.class)
    abstract ViewModel jobFunctionSearchViewModelKey(com.elvavel.app.base.viewmodel.JobFunctionSearchViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.LocationSearchViewModel locationSearchViewModel(javax.inject.Provider<com.elvavel.app.cache.factory.JobRepository> provider, javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> repositoryProvider) {
        return new com.elvavel.app.base.viewmodel.LocationSearchViewModelFactory(provider, repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.LocationSearchViewModel.class)
    abstract ViewModel locationSearchViewModelKey(com.elvavel.app.base.viewmodel.LocationSearchViewModel viewModel);

    // The QnARepository Provider resolves through qnARepository further down this module.
    @Provides
    static com.elvavel.app.base.viewmodel.QnAViewModel qnAViewModel(javax.inject.Provider<com.elvavel.app.base.repository.QnARepository> provider, javax.inject.Provider<com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource> repositoryProvider) {
        return new com.elvavel.app.base.viewmodel.QnAViewModelFactory(provider, repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.QnAViewModel.class)
    abstract ViewModel qnAViewModelKey(com.elvavel.app.base.viewmodel.QnAViewModel viewModel);

    // Three Providers feed this factory; none of the repositories is obtained by this method
    // itself.
    @Provides
    static com.elvavel.app.base.viewmodel.RecognizeViewModel recognizeViewModel(javax.inject.Provider<com.elvavel.app.recognize.data.RecognizeRepository> provider, javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.di.factories.AnnouncementRepository> serviceProvider) {
        return new com.elvavel.app.base.viewmodel.RecognizeViewModelFactory(provider, repositoryProvider, serviceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.RecognizeViewModel.class)
    abstract ViewModel recognizeViewModelKey(com.elvavel.app.base.viewmodel.RecognizeViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.ReportingManagerViewModel reportingManagerViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.base.viewmodel.ReportingManagerViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.ReportingManagerViewModel.class)
    abstract ViewModel reportingManagerViewModelKey(com.elvavel.app.base.viewmodel.ReportingManagerViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.TeamSearchViewModel teamSearchViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> provider) {
        return new com.elvavel.app.base.viewmodel.TeamSearchViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.TeamSearchViewModel.class)
    abstract ViewModel teamSearchViewModelKey(com.elvavel.app.base.viewmodel.TeamSearchViewModel viewModel);

    @Provides
    static com.elvavel.app.base.viewmodel.UserProfileHeaderViewModel userProfileHeaderViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.base.viewmodel.UserProfileHeaderViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.viewmodel.UserProfileHeaderViewModel.class)
    abstract ViewModel userProfileHeaderViewModelKey(com.elvavel.app.base.viewmodel.UserProfileHeaderViewModel viewModel);

    // This is not the same class as the base.viewmodel TeamSearchViewModel above: it lives in
    // another package and has its own key, so both sit in the map side by side. It is built by
    // constructor from a UserHierarchyRepository instance, which Dagger resolves before this
    // method runs.
    @Provides
    static com.elvavel.app.viewmodel.TeamSearchViewModel teamSearchViewModel2(com.elvavel.app.user.repository.UserHierarchyRepository peopleRepository) {
        return new com.elvavel.app.viewmodel.TeamSearchViewModel(peopleRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.TeamSearchViewModel.class)
    abstract ViewModel teamSearchViewModel2Key(com.elvavel.app.viewmodel.TeamSearchViewModel viewModel);

    // Builds a LocationSearchFragment to hand out as a dependency, apart from the injector entry
    // registered above. The fragment made here gets only the two members set below, including a
    // new LocationAdapter on every call.
    @Provides
    static com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment locationSearchFragment2(androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
        com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment fragment = new com.elvavel.app.base.features.locationsearch.view.LocationSearchFragmentFactory().get();
        com.elvavel.app.base.features.locationsearch.view.LocationSearchFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactory);
        com.elvavel.app.base.features.locationsearch.view.LocationSearchFragmentMembersInjector.injectLocationSearchPresenter(fragment, new com.elvavel.app.base.locationsearch.adapter.LocationAdapter());
        return fragment;
    }

    // Returned straight from its factory, with no members set here.
    @Provides
    static com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment managerSearchFragment2() {
        return new com.elvavel.app.base.features.managersearch.view.ManagerSearchFragmentFactory().get();
    }

    // A plain new instance per request with nothing injected; the assignee, tag, chip and pinned
    // item adapters below follow the same form.
    @Provides
    static com.elvavel.app.base.addpeople.adapter.AddPeopleAdapter addPeopleAdapter() {
        return new com.elvavel.app.base.addpeople.adapter.AddPeopleAdapter();
    }

    // TeamSearchFragment has no injector entry in this module; it comes only from its factory,
    // with no members set here.
    @Provides
    static com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment teamSearchFragment() {
        return new com.elvavel.app.base.features.teamsearch.view.TeamSearchFragmentFactory().get();
    }

    // The repository is whatever ApiClientProvider's get returns for the ServiceFactory Provider;
    // being unscoped, this method runs again for each injection point.
    @Provides
    static com.elvavel.app.base.repository.QnARepository qnARepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider) {
        return new com.elvavel.app.base.repository.ApiClientProvider(serviceFactoryProvider).get();
    }

    // Same form as the QnA repository, through CacheProvider.
    @Provides
    static com.elvavel.app.base.repository.PinnedItemRepository pinnedItemRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider) {
        return new com.elvavel.app.base.repository.CacheProvider(serviceFactoryProvider).get();
    }

    // The adapter is created with no arguments and only afterwards given the helper, base URL
    // provider and preference store, in that order, so none of them is available while create
    // runs.
    @Provides
    static com.elvavel.app.base.view.adapter.ActivityLogAdapter activityLogAdapter(com.elvavel.app.utils.AppDisplayHelper helper,
            com.elvavel.app.resource.BaseUrlProvider baseUrlProvider, com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference) {
        com.elvavel.app.base.view.adapter.ActivityLogAdapter adapter = com.elvavel.app.base.view.adapter.AdapterFactory.create();
        com.elvavel.app.base.view.adapter.AdapterInjector.injectImageLoader(adapter, helper);
        com.elvavel.app.base.view.adapter.AdapterInjector.injectSessionStore(adapter, baseUrlProvider);
        com.elvavel.app.base.view.adapter.AdapterInjector.injectLogger(adapter, customPreference);
        return adapter;
    }

    // The preference store goes in twice, once to create and again to injectLogger, while
    // injectPrefs receives the FileUtils.
    @Provides
    static com.elvavel.app.base.view.adapter.CommentAdapter commentAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider, com.elvavel.app.utils.FileUtils fileUtils) {
        com.elvavel.app.base.view.adapter.CommentAdapter adapter = com.elvavel.app.base.view.adapter.DetailAdapterFactory.create(customPreference);
        com.elvavel.app.base.view.adapter.DetailAdapterInjector.injectImageLoader(adapter, helper);
        com.elvavel.app.base.view.adapter.DetailAdapterInjector.injectSessionStore(adapter, baseUrlProvider);
        com.elvavel.app.base.view.adapter.DetailAdapterInjector.injectLogger(adapter, customPreference);
        com.elvavel.app.base.view.adapter.DetailAdapterInjector.injectPrefs(adapter, fileUtils);
        return adapter;
    }

    // Only the image loader member is set after creation.
    @Provides
    static com.elvavel.app.base.view.adapter.SearchResultAdapter searchResultAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.base.view.adapter.SearchResultAdapter adapter = com.elvavel.app.base.view.adapter.ItemFactory.create();
        com.elvavel.app.base.view.adapter.ItemInjector.injectImageLoader(adapter, helper);
        return adapter;
    }

    // A TagEditTextFragment handed out as a dependency, separate from the injector entry for that
    // class above; nothing is set on it here.
    @Provides
    static com.elvavel.app.base.view.fragment.TagEditTextFragment tagEditTextFragment2() {
        return new com.elvavel.app.base.view.fragment.TagEditTextFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.base.searchforuser.adapter.AssigneeAdapter assigneeAdapter() {
        return new com.elvavel.app.base.searchforuser.adapter.AssigneeAdapter();
    }

    @Provides
    static com.elvavel.app.base.tag.TagAdapter tagAdapter() {
        return new com.elvavel.app.base.tag.TagAdapter();
    }

    // A direct field write, so helper has to stay visible to this package; nothing else is set on
    // the adapter.
    @Provides
    static com.elvavel.app.base.team.TeamAdapter teamAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.base.team.TeamAdapter adapter = new com.elvavel.app.base.team.TeamAdapter();
        adapter.helper = helper;
        return adapter;
    }

    @Provides
    static com.elvavel.app.base.ui.chip.ChipAdapter chipAdapter() {
        return new com.elvavel.app.base.ui.chip.ChipAdapter();
    }

    @Provides
    static com.elvavel.app.base.view.adapter.PinnedItemAdapter pinnedItemAdapter() {
        return new com.elvavel.app.base.view.adapter.PinnedItemAdapter();
    }

    // Two fields are written directly after construction, as with TeamAdapter.
    @Provides
    static com.elvavel.app.base.ideaboard.adapter.IdeaBoardAdapter ideaBoardAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> preference, com.elvavel.app.resource.BaseUrlProvider viewConfig) {
        com.elvavel.app.base.ideaboard.adapter.IdeaBoardAdapter adapter = new com.elvavel.app.base.ideaboard.adapter.IdeaBoardAdapter();
        adapter.preference = preference;
        adapter.viewConfig = viewConfig;
        return adapter;
    }

    @Provides
    static com.elvavel.app.base.rating.adapter.RatingScaleAdapter ratingScaleAdapter() {
        // The Kotlin object's invoke makes the adapter; being unscoped, every request calls it
        // again.
        return com.elvavel.app.customview.DefaultInstanceFactory.INSTANCE.invoke();
    }

    /** What only a MainActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class MainActivityBindings {

        /**
         * Needs a MainActivity from the graph, so it resolves only where MainActivity is bound.
         * This nested module is not included by BasePartModule and takes effect only where another
         * module or component lists it.
         */
        @Provides
        static com.elvavel.app.base.view.adapter.FeedHomeAdapter feedHomeAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.base.MainActivity activity, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider, com.elvavel.app.feature.visibility.FeatureVisibility homePageHelper) {
            // The preference store and activity go to create; the helper, base URL provider and
            // visibility helper are set afterwards through MainAdapterInjector.
            com.elvavel.app.base.view.adapter.FeedHomeAdapter adapter = com.elvavel.app.base.view.adapter.MainAdapterFactory.create(customPreference, activity);
            com.elvavel.app.base.view.adapter.MainAdapterInjector.injectImageLoader(adapter, helper);
            com.elvavel.app.base.view.adapter.MainAdapterInjector.injectSessionStore(adapter, baseUrlProvider);
            com.elvavel.app.base.view.adapter.MainAdapterInjector.injectUpdater(adapter, homePageHelper);
            return adapter;
        }

        @Provides
        static com.elvavel.app.base.view.adapter.CountAdapter countAdapter(com.elvavel.app.base.MainActivity activity, com.elvavel.app.utils.AppDisplayHelper helper) {
            // Made from the activity, then given the image loader.
            com.elvavel.app.base.view.adapter.CountAdapter adapter = com.elvavel.app.base.view.adapter.MainLoaderFactory.create(activity);
            com.elvavel.app.base.view.adapter.LoaderInjector.injectImageLoader(adapter, helper);
            return adapter;
        }
    }

    /** What only a QnAQuestionnaireActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class QnAQuestionnaireActivityBindings {

        /**
         * A new pager adapter on each call, bound to the activity passed in.
         */
        @Provides
        static com.elvavel.app.base.pager.QnAQuestionnairePagerAdapter qnAQuestionnairePagerAdapter(com.elvavel.app.base.features.qna.view.activity.QnAQuestionnaireActivity activity) {
            return new com.elvavel.app.base.pager.QnAQuestionnairePagerAdapter(activity);
        }
    }

    /** What only a EmojiDetailActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class EmojiDetailActivityBindings {

        /**
         * The activity goes to the factory as a Provider, so this method does not itself obtain
         * the EmojiDetailActivity.
         */
        @Provides
        static com.elvavel.app.base.view.adapter.EmojiDetailPagerAdapter emojiDetailPagerAdapter(javax.inject.Provider<com.elvavel.app.base.view.activity.EmojiDetailActivity> emojiDetailActivityProvider) {
            return new com.elvavel.app.base.view.adapter.EmojiDetailAdapterFactory(emojiDetailActivityProvider).get();
        }
    }

    // The four repositories come in as instances, not Providers, so Dagger resolves all of them
    // before the constructor runs.
    @Provides
    static com.elvavel.app.base.assignee.search.AssigneeSearchViewModel assigneeSearchViewModel(com.elvavel.app.base.repository.ServiceRepository commonRepository, com.elvavel.app.di.repository.GoalRepository goalRepository, com.elvavel.app.features.teamHum.repository.TeamHumRepository teamHumRepository, com.elvavel.app.di.store.HuddleRepository huddleRepository) {
        return new com.elvavel.app.base.assignee.search.AssigneeSearchViewModel(commonRepository, goalRepository, teamHumRepository, huddleRepository);
    }

    // Files AssigneeSearchViewModel in the ViewModel map, completing its provide-and-file pair
    // like the others.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.base.assignee.search.AssigneeSearchViewModel.class)
    abstract ViewModel assigneeSearchViewModelKey(com.elvavel.app.base.assignee.search.AssigneeSearchViewModel viewModel);
}
