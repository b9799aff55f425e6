/*
 * Declares, for Dagger, how the jobs, referral, recruit and learn screens get injected and where
 * their view models, repositories, adapters and fragments come from. Listing the subcomponents
 * puts their Builders in the graph, and each map entry keyed by a screen class hands one of those
 * Builders to dagger.android as that screen's injector factory. Two entries are built by hand so
 * that the screen also receives a newly made competency adapter after the subcomponent has run.
 * Each view model has a @Provides method that builds it and a @Binds method that files it in a map
 * keyed by ViewModelKey, and the repositories and course data source further down feed those view
 * models. No binding in this module carries a scope, so Dagger calls each method again on every
 * request, and the nested modules hold bindings that need the screen instance itself.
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

/** The talent-learn screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.builder.JobDetailActivitySubcomponent.class,
        com.elvavel.app.di.builder.JobFilterActivitySubcomponent.class,
        com.elvavel.app.di.builder.JobsHomeActivitySubcomponent.class,
        com.elvavel.app.di.builder.fragment.CreateReferralDialogFragmentSubcomponent.class,
        com.elvavel.app.di.builder.fragment.JobsFragmentSubcomponent.class,
        com.elvavel.app.di.builder.fragment.ReferForJobsFragmentSubcomponent.class,
        com.elvavel.app.feature.di.recruit.ApplicantInfoDetailSubcomponent.class,
        com.elvavel.app.feature.di.recruit.AttachmentViewerSubcomponent.class,
        com.elvavel.app.feature.di.recruit.EvaluationHistoryDetailSubcomponent.class,
        com.elvavel.app.feature.di.recruit.EvaluationHistorySubcomponent.class,
        com.elvavel.app.feature.di.recruit.InterviewDetailSubcomponent.class,
        com.elvavel.app.feature.di.recruit.RecruitCommentSubcomponent.class,
        com.elvavel.app.feature.di.recruit.RecruitHomeSubcomponent.class,
        com.elvavel.app.feature.di.recruit.fragment.AssessmentScoreDialogSubcomponent.class,
        com.elvavel.app.feature.di.recruit.fragment.AssessmentSubcomponent.class,
        com.elvavel.app.feature.di.recruit.fragment.InterviewScoreDialogSubcomponent.class,
        com.elvavel.app.feature.di.recruit.fragment.InterviewSubcomponent.class,
        com.elvavel.app.feature.di.recruit.fragment.ScreeningSubcomponent.class,
        com.elvavel.app.feature.referral.di.ReferralDetailActivitySubcomponent.class,
        com.elvavel.app.feature.referral.di.ReferralFilterActivitySubcomponent.class,
        com.elvavel.app.feature.referral.di.ReferralHomeActivitySubcomponent.class,
        com.elvavel.app.learn.activity.binding.AssessmentSummarySubcomponent.class,
        com.elvavel.app.learn.activity.binding.CatalogueCategorySubcomponent.class,
        com.elvavel.app.learn.activity.binding.CourseDetailSubcomponent.class,
        com.elvavel.app.learn.activity.binding.CourseFilterSubcomponent.class,
        com.elvavel.app.learn.activity.binding.CourseModuleDetailSubcomponent.class,
        com.elvavel.app.learn.activity.binding.CourseModuleListSubcomponent.class,
        com.elvavel.app.learn.activity.binding.LearnHomeSubcomponent.class,
        com.elvavel.app.learn.activity.binding.LearnScromSubcomponent.class,
        com.elvavel.app.learn.fragment.binding.AssessmentSummaryDialogSubcomponent.class,
        com.elvavel.app.learn.fragment.binding.CategorySearchSubcomponent.class,
        com.elvavel.app.learn.fragment.binding.CourseCatalogueSubcomponent.class,
        com.elvavel.app.learn.fragment.binding.MyCourseSubcomponent.class,
        com.elvavel.app.learn.fragment.binding.MyCoursesSubcomponent.class,
        com.elvavel.app.learn.fragment.binding.SkillsSearchSubcomponent.class,
})
public abstract class TalentLearnPartModule {

    // Each @Binds @IntoMap entry files a Builder under the class named in @ClassKey, and
    // dagger.android's dispatching injector looks the factory up by the exact runtime class of the
    // object being injected, so a subclass of the key class finds no entry. For @Binds to compile,
    // the Builder type must be assignable to AndroidInjector.Factory, and declaring the
    // subcomponent in the list above is what puts that Builder in the graph here.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.jobs.view.activity.JobDetailActivity.class)
    abstract AndroidInjector.Factory<?> jobDetailActivity(com.elvavel.app.di.builder.JobDetailActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.jobs.view.activity.JobFilterActivity.class)
    abstract AndroidInjector.Factory<?> jobFilterActivity(com.elvavel.app.di.builder.JobFilterActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.jobs.view.activity.JobsHomeActivity.class)
    abstract AndroidInjector.Factory<?> jobsHomeActivity(com.elvavel.app.di.builder.JobsHomeActivitySubcomponent.Builder builder);

    // Keys and Builders come from different packages; only the @ClassKey class decides which
    // objects this factory serves, so moving or renaming the dialog means changing the key, not
    // the Builder.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment.class)
    abstract AndroidInjector.Factory<?> createReferralDialogFragment(com.elvavel.app.di.builder.fragment.CreateReferralDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.jobs.view.fragment.JobsFragment.class)
    abstract AndroidInjector.Factory<?> jobsFragment(com.elvavel.app.di.builder.fragment.JobsFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.referral.view.dialogfragment.ReferForJobsFragment.class)
    abstract AndroidInjector.Factory<?> referForJobsFragment(com.elvavel.app.di.builder.fragment.ReferForJobsFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.activity.ApplicantInfoDetailActivity.class)
    abstract AndroidInjector.Factory<?> applicantInfoDetailActivity(com.elvavel.app.feature.di.recruit.ApplicantInfoDetailSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.activity.AttachmentViewerActivity.class)
    abstract AndroidInjector.Factory<?> attachmentViewerActivity(com.elvavel.app.feature.di.recruit.AttachmentViewerSubcomponent.Builder builder);

    // Unlike the @Binds entries, this is a @Provides method that builds the factory by hand so it
    // can add a step after the subcomponent's own injection. It has no scope, so Dagger calls it,
    // and makes a new lambda around the Builder passed in at that call, whenever the map's
    // provider is asked for a value.
    @Provides @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.activity.EvaluationHistoryDetailActivity.class)
    static AndroidInjector.Factory<?> evaluationHistoryDetailActivity(com.elvavel.app.feature.di.recruit.EvaluationHistoryDetailSubcomponent.Builder builder) {
        // The lambda is curried: the outer parameter is what create receives, and create returns
        // an AndroidInjector whose inject method runs the body. The body works on the object given
        // to create; dagger.android's dispatcher passes the same object to both create and inject,
        // so in that path the two agree.
        AndroidInjector.Factory<com.elvavel.app.features.recruit.view.activity.EvaluationHistoryDetailActivity> factory = activity -> instance -> {
            // Runs the subcomponent's injection first, calling builder.create once per injected
            // screen, so everything the subcomponent fills is set before the adapter step below.
            builder.create(activity).inject(activity);
            // Then gives the screen a new CompetencyReportAdapter built from that same activity,
            // through the static injectViewModel helper. A fresh adapter is made on every
            // injection, so a recreated activity gets its own, and if the subcomponent also sets
            // that member, this later value is the one that remains.
            com.elvavel.app.features.recruit.view.activity.EvaluationHistoryDetailActivityInjector.injectViewModel(activity,
                    new com.elvavel.app.recruit.adapter.CompetencyReportAdapter(activity));
        };
        // Returned as the wildcard type the map holds; the typed local keeps the lambda parameter
        // as EvaluationHistoryDetailActivity so the calls above compile without casts.
        return factory;
    }

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.activity.EvaluationHistoryActivity.class)
    abstract AndroidInjector.Factory<?> evaluationHistoryActivity(com.elvavel.app.feature.di.recruit.EvaluationHistorySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity.class)
    abstract AndroidInjector.Factory<?> interviewDetailActivity(com.elvavel.app.feature.di.recruit.InterviewDetailSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.activity.RecruitCommentActivity.class)
    abstract AndroidInjector.Factory<?> recruitCommentActivity(com.elvavel.app.feature.di.recruit.RecruitCommentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity.class)
    abstract AndroidInjector.Factory<?> recruitHomeActivity(com.elvavel.app.feature.di.recruit.RecruitHomeSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.dialogfragment.AssessmentScoreDialogFragment.class)
    abstract AndroidInjector.Factory<?> assessmentScoreDialogFragment(com.elvavel.app.feature.di.recruit.fragment.AssessmentScoreDialogSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.fragment.AssessmentFragment.class)
    abstract AndroidInjector.Factory<?> assessmentFragment(com.elvavel.app.feature.di.recruit.fragment.AssessmentSubcomponent.Builder builder);

    /** The score dialog's competency list, on the interview screen that shows the dialog. */
    @Provides @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.dialogfragment.InterviewScoreDialogFragment.class)
    static AndroidInjector.Factory<?> interviewScoreDialogFragment(com.elvavel.app.feature.di.recruit.fragment.InterviewScoreDialogSubcomponent.Builder builder) {
        // Same hand-built pattern as the evaluation-detail entry: create receives the dialog, and
        // the returned injector runs the body on that dialog.
        AndroidInjector.Factory<com.elvavel.app.features.recruit.view.dialogfragment.InterviewScoreDialogFragment> factory = dialog -> instance -> {
            // Subcomponent injection runs first, so Dagger's own members are in place before the
            // competency adapter is set on the next line.
            builder.create(dialog).inject(dialog);
            // requireActivity throws IllegalStateException when the dialog is not attached, and
            // the cast throws ClassCastException when the host is any other activity, so this
            // dialog must already be attached to an InterviewDetailActivity when it is injected. A
            // new CompetencyAdapter is built on every injection.
            com.elvavel.app.features.recruit.view.dialogfragment.InterviewScoreDialogMembersInjector.setCompetencyAdapter(dialog,
                    new com.elvavel.app.recruit.adapter.CompetencyAdapter((com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity) dialog.requireActivity()));
        };
        return factory;
    }

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.fragment.InterviewFragment.class)
    abstract AndroidInjector.Factory<?> interviewFragment(com.elvavel.app.feature.di.recruit.fragment.InterviewSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.recruit.view.fragment.ScreeningFragment.class)
    abstract AndroidInjector.Factory<?> screeningFragment(com.elvavel.app.feature.di.recruit.fragment.ScreeningSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.referral.view.activity.ReferralDetailActivity.class)
    abstract AndroidInjector.Factory<?> referralDetailActivity(com.elvavel.app.feature.referral.di.ReferralDetailActivitySubcomponent.Builder builder);

    // The key is MyReferralsFilterActivity while the subcomponent carries a referral filter name;
    // lookup matches only the key class, so the subcomponent's name has no bearing on which screen
    // it injects.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.referral.view.activity.MyReferralsFilterActivity.class)
    abstract AndroidInjector.Factory<?> myReferralsFilterActivity(com.elvavel.app.feature.referral.di.ReferralFilterActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.referral.view.activity.MyReferralsHomeActivity.class)
    abstract AndroidInjector.Factory<?> myReferralsHomeActivity(com.elvavel.app.feature.referral.di.ReferralHomeActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.AssessmentSummaryActivity.class)
    abstract AndroidInjector.Factory<?> assessmentSummaryActivity(com.elvavel.app.learn.activity.binding.AssessmentSummarySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.LearnCatalogueCategoryActivity.class)
    abstract AndroidInjector.Factory<?> learnCatalogueCategoryActivity(com.elvavel.app.learn.activity.binding.CatalogueCategorySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.CourseDetailActivity.class)
    abstract AndroidInjector.Factory<?> courseDetailActivity(com.elvavel.app.learn.activity.binding.CourseDetailSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.CourseFilterActivity.class)
    abstract AndroidInjector.Factory<?> courseFilterActivity(com.elvavel.app.learn.activity.binding.CourseFilterSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.CourseModuleDetailActivity.class)
    abstract AndroidInjector.Factory<?> courseModuleDetailActivity(com.elvavel.app.learn.activity.binding.CourseModuleDetailSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.CourseModuleListActivity.class)
    abstract AndroidInjector.Factory<?> courseModuleListActivity(com.elvavel.app.learn.activity.binding.CourseModuleListSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.LearnHomeActivity.class)
    abstract AndroidInjector.Factory<?> learnHomeActivity(com.elvavel.app.learn.activity.binding.LearnHomeSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.activity.LearnScromActivity.class)
    abstract AndroidInjector.Factory<?> learnScromActivity(com.elvavel.app.learn.activity.binding.LearnScromSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.fragment.AssessmentSummaryDialogFragment.class)
    abstract AndroidInjector.Factory<?> assessmentSummaryDialogFragment(com.elvavel.app.learn.fragment.binding.AssessmentSummaryDialogSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.fragment.CategorySearchFragment.class)
    abstract AndroidInjector.Factory<?> categorySearchFragment(com.elvavel.app.learn.fragment.binding.CategorySearchSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.fragment.CourseCatalogueFragment.class)
    abstract AndroidInjector.Factory<?> courseCatalogueFragment(com.elvavel.app.learn.fragment.binding.CourseCatalogueSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.fragment.MyCourseFragment.class)
    abstract AndroidInjector.Factory<?> myCourseFragment(com.elvavel.app.learn.fragment.binding.MyCourseSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.fragment.MyCoursesFragment.class)
    abstract AndroidInjector.Factory<?> myCoursesFragment(com.elvavel.app.learn.fragment.binding.MyCoursesSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.learn.view.fragment.SkillsSearchFragment.class)
    abstract AndroidInjector.Factory<?> skillsSearchFragment(com.elvavel.app.learn.fragment.binding.SkillsSearchSubcomponent.Builder builder);

    // @ContributesAndroidInjector makes Dagger generate both a subcomponent and the class-keyed
    // map entry for CourseModuleFileFragment, so this fragment needs no hand-written subcomponent
    // in the list above. With no modules attribute, that generated subcomponent adds no bindings
    // of its own.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.learn.view.fragment.CourseModuleFileFragment courseModuleFileFragment();

    // Each view model is bound twice: this @Provides builds the concrete type, and the @Binds
    // @IntoMap below files that same binding in the ViewModelKey map. Removing either half breaks
    // the other: the @Binds then has nothing to bind, or a lookup by class finds no entry.
    @Provides
    static com.elvavel.app.jobs.viewmodel.EmploymentTypeViewModel employmentTypeViewModel(javax.inject.Provider<com.elvavel.app.cache.factory.JobRepository> jobRepositoryProvider) {
        // The repository is passed on as a Provider, so the factory decides when to call get().
        // Dagger calls this method on every request since it has no scope; whether get() yields a
        // new view model each time is up to ContentFactory.
        return new com.elvavel.app.jobs.viewmodel.ContentFactory(jobRepositoryProvider).get();
    }

    // Keyed by the class given to ViewModelKey, so a map lookup with exactly this class reaches
    // the method above; two entries with the same key fail the build.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.jobs.viewmodel.EmploymentTypeViewModel.class)
    abstract ViewModel employmentTypeViewModelKey(com.elvavel.app.jobs.viewmodel.EmploymentTypeViewModel viewModel);

    @Provides
    static com.elvavel.app.jobs.viewmodel.JobListViewModel jobListViewModel(javax.inject.Provider<com.elvavel.app.cache.factory.JobRepository> jobRepositoryProvider) {
        // All three jobs view models draw on the JobRepository binding made by jobRepository
        // further down.
        return new com.elvavel.app.jobs.viewmodel.ProgressFactory(jobRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.jobs.viewmodel.JobListViewModel.class)
    abstract ViewModel jobListViewModelKey(com.elvavel.app.jobs.viewmodel.JobListViewModel viewModel);

    @Provides
    static com.elvavel.app.jobs.viewmodel.JobDetailViewModel jobDetailViewModel(javax.inject.Provider<com.elvavel.app.cache.factory.JobRepository> jobRepositoryProvider) {
        // RepositoryFactory here is the jobs one; a class with the same simple name in the recruit
        // package backs the interview-detail view model below, so the fully qualified names must
        // stay as written.
        return new com.elvavel.app.jobs.viewmodel.RepositoryFactory(jobRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.jobs.viewmodel.JobDetailViewModel.class)
    abstract ViewModel jobDetailViewModelKey(com.elvavel.app.jobs.viewmodel.JobDetailViewModel viewModel);

    // Every recruit view model takes RecruitRepository as a Provider, resolved from
    // recruitRepository further down.
    @Provides
    static com.elvavel.app.recruit.viewmodel.RecruitAssessmentViewModel recruitAssessmentViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider) {
        return new com.elvavel.app.recruit.viewmodel.ConfigFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitAssessmentViewModel.class)
    abstract ViewModel recruitAssessmentViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitAssessmentViewModel viewModel);

    @Provides
    static com.elvavel.app.recruit.viewmodel.RecruitCountViewModel recruitCountViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider) {
        return new com.elvavel.app.recruit.viewmodel.ControllerFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitCountViewModel.class)
    abstract ViewModel recruitCountViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitCountViewModel viewModel);

    @Provides
    static com.elvavel.app.recruit.viewmodel.RecruitEvaluationHistoryViewModel recruitEvaluationHistoryViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider) {
        // DataFactory backs the evaluation-history view model; its result is filed under
        // RecruitEvaluationHistoryViewModel just below.
        return new com.elvavel.app.recruit.viewmodel.DataFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitEvaluationHistoryViewModel.class)
    abstract ViewModel recruitEvaluationHistoryViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitEvaluationHistoryViewModel viewModel);

    @Provides
    static com.elvavel.app.recruit.viewmodel.RecruitCommentViewModel recruitCommentViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider) {
        return new com.elvavel.app.recruit.viewmodel.HelperFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitCommentViewModel.class)
    abstract ViewModel recruitCommentViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitCommentViewModel viewModel);

    @Provides
    static com.elvavel.app.recruit.viewmodel.RecruitScoreViewModel recruitScoreViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider) {
        // ManagerFactory builds the score view model, the one the score dialogs would look up by
        // RecruitScoreViewModel.class.
        return new com.elvavel.app.recruit.viewmodel.ManagerFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitScoreViewModel.class)
    abstract ViewModel recruitScoreViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitScoreViewModel viewModel);

    @Provides
    static com.elvavel.app.recruit.viewmodel.RecruitInterviewDetailViewModel recruitInterviewDetailViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider) {
        return new com.elvavel.app.recruit.viewmodel.RepositoryFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitInterviewDetailViewModel.class)
    abstract ViewModel recruitInterviewDetailViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitInterviewDetailViewModel viewModel);

    // This recruit view model alone also takes a ServiceRepository, which this module does not
    // bind, so another module in the same component has to supply it or Dagger fails the build.
    @Provides
    static com.elvavel.app.recruit.viewmodel.RecruitInterviewListViewModel recruitInterviewListViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> serviceRepositoryProvider) {
        return new com.elvavel.app.recruit.viewmodel.SessionFactory(repositoryProvider, serviceRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitInterviewListViewModel.class)
    abstract ViewModel recruitInterviewListViewModelKey(com.elvavel.app.recruit.viewmodel.RecruitInterviewListViewModel viewModel);

    // ReferralViewModel is the one referral view model that also reads the PreferenceStore. The
    // type argument Object must match the bound PreferenceStore<Object> exactly, since Dagger
    // treats each type argument as a distinct key.
    @Provides
    static com.elvavel.app.referral.viewmodel.ReferralViewModel referralViewModel(javax.inject.Provider<com.elvavel.app.referral.repository.ReferralRepository> referralRepositoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.referral.viewmodel.CacheClientFactory(referralRepositoryProvider, preferenceStoreProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.referral.viewmodel.ReferralViewModel.class)
    abstract ViewModel referralViewModelKey(com.elvavel.app.referral.viewmodel.ReferralViewModel viewModel);

    @Provides
    static com.elvavel.app.referral.viewmodel.MyReferralsViewModel myReferralsViewModel(javax.inject.Provider<com.elvavel.app.referral.repository.ReferralRepository> referralRepositoryProvider) {
        // The other two referral view models take only the repository, through their own
        // factories.
        return new com.elvavel.app.referral.viewmodel.PageStoreFactory(referralRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.referral.viewmodel.MyReferralsViewModel.class)
    abstract ViewModel myReferralsViewModelKey(com.elvavel.app.referral.viewmodel.MyReferralsViewModel viewModel);

    @Provides
    static com.elvavel.app.referral.viewmodel.ReferJobSearchViewModel referJobSearchViewModel(javax.inject.Provider<com.elvavel.app.referral.repository.ReferralRepository> referralRepositoryProvider) {
        return new com.elvavel.app.referral.viewmodel.ReaderFactory(referralRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.referral.viewmodel.ReferJobSearchViewModel.class)
    abstract ViewModel referJobSearchViewModelKey(com.elvavel.app.referral.viewmodel.ReferJobSearchViewModel viewModel);

    // From here on the learn view models take CourseRemoteDataSource directly rather than as a
    // Provider, so Dagger resolves it, by calling courseRemoteDataSource further down, before the
    // constructor runs. QnARepository is not bound in this module and must come from elsewhere in
    // the component.
    @Provides
    static com.elvavel.app.di.factory2.AssessmentViewModel assessmentViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository, com.elvavel.app.base.repository.QnARepository qnaRepository) {
        // Built with its constructor rather than a factory class, so both dependencies are fixed
        // for this instance's whole life.
        return new com.elvavel.app.di.factory2.AssessmentViewModel(learnRepository, qnaRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.AssessmentViewModel.class)
    abstract ViewModel assessmentViewModelKey(com.elvavel.app.di.factory2.AssessmentViewModel viewModel);

    // Each factory2 view model that follows has the same shape: one CourseRemoteDataSource into
    // the constructor, then a @Binds into the ViewModelKey map.
    @Provides
    static com.elvavel.app.di.factory2.CategorySearchViewModel categorySearchViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.CategorySearchViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.CategorySearchViewModel.class)
    abstract ViewModel categorySearchViewModelKey(com.elvavel.app.di.factory2.CategorySearchViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory2.CourseCatalogueListViewModel courseCatalogueListViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.CourseCatalogueListViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.CourseCatalogueListViewModel.class)
    abstract ViewModel courseCatalogueListViewModelKey(com.elvavel.app.di.factory2.CourseCatalogueListViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory2.CourseModuleDetailViewModel courseModuleDetailViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.CourseModuleDetailViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.CourseModuleDetailViewModel.class)
    abstract ViewModel courseModuleDetailViewModelKey(com.elvavel.app.di.factory2.CourseModuleDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory2.CourseModuleListViewModel courseModuleListViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.CourseModuleListViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.CourseModuleListViewModel.class)
    abstract ViewModel courseModuleListViewModelKey(com.elvavel.app.di.factory2.CourseModuleListViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory2.CourseOverviewViewModel courseOverviewViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.CourseOverviewViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.CourseOverviewViewModel.class)
    abstract ViewModel courseOverviewViewModelKey(com.elvavel.app.di.factory2.CourseOverviewViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory2.CoursewareViewModel coursewareViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.CoursewareViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.CoursewareViewModel.class)
    abstract ViewModel coursewareViewModelKey(com.elvavel.app.di.factory2.CoursewareViewModel viewModel);

    // LearnFlagViewModel follows the same shape; every call builds a new instance with new.
    @Provides
    static com.elvavel.app.di.factory2.LearnFlagViewModel learnFlagViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.LearnFlagViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.LearnFlagViewModel.class)
    abstract ViewModel learnFlagViewModelKey(com.elvavel.app.di.factory2.LearnFlagViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory2.MyCourseCountViewModel myCourseCountViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.MyCourseCountViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.MyCourseCountViewModel.class)
    abstract ViewModel myCourseCountViewModelKey(com.elvavel.app.di.factory2.MyCourseCountViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factory2.SkillsSearchViewModel skillsSearchViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.SkillsSearchViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.SkillsSearchViewModel.class)
    abstract ViewModel skillsSearchViewModelKey(com.elvavel.app.di.factory2.SkillsSearchViewModel viewModel);

    // JobRepository's three dependencies arrive as Providers and go unchanged to CacheFactory in
    // cache.factory; a class with the same simple name in referral.repository builds
    // ReferralRepository below.
    @Provides
    static com.elvavel.app.cache.factory.JobRepository jobRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appDisplayHelperProvider) {
        return new com.elvavel.app.cache.factory.CacheFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider).get();
    }

    // The interface sits in ats.repository while its factory sits in feature.recruit.repository;
    // every recruit view model above depends on this one method.
    @Provides
    static com.elvavel.app.ats.repository.RecruitRepository recruitRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.feature.recruit.repository.RecruitRepositoryFactory(serviceFactoryProvider, preferenceStoreProvider).get();
    }

    // Creates JobsFragment instances for anything that asks for the type, which is separate from
    // the injector entry keyed on JobsFragment above: that entry fills an existing fragment, this
    // method makes one. The 2 suffix keeps the name apart from jobsFragment, since Dagger rejects
    // two binding methods with one name in a module.
    @Provides
    static com.elvavel.app.features.jobs.view.fragment.JobsFragment jobsFragment2() {
        return new com.elvavel.app.features.jobs.view.fragment.JobsFragmentFactory().get();
    }

    // Adapters built this way get their members through static injector helpers right after the
    // factory returns, so callers receive them with every member set.
    @Provides
    static com.elvavel.app.features.learn.adapter.CourseCategoryListAdapter courseCategoryListAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider urls) {
        // The PreferenceStore goes to the factory as a Provider, while helper and urls are
        // resolved before this method runs and set on the finished adapter.
        com.elvavel.app.features.learn.adapter.CourseCategoryListAdapter adapter = new com.elvavel.app.features.learn.adapter.DetailPresenterFactory(preferenceStoreProvider).get();
        com.elvavel.app.features.learn.adapter.DetailPresenterInjector.injectRepository(adapter, urls);
        com.elvavel.app.features.learn.adapter.DetailPresenterInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // Same three-step build as the category list adapter, with the ListPresenter factory and
    // helpers in place of the DetailPresenter ones.
    @Provides
    static com.elvavel.app.features.learn.adapter.CourseCategoryAdapter courseCategoryAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider urls) {
        com.elvavel.app.features.learn.adapter.CourseCategoryAdapter adapter = new com.elvavel.app.features.learn.adapter.ListPresenterFactory(preferenceStoreProvider).get();
        com.elvavel.app.features.learn.adapter.ListPresenterInjector.injectRepository(adapter, urls);
        com.elvavel.app.features.learn.adapter.ListPresenterInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // Its factory takes no arguments, and only the helper is set afterwards.
    @Provides
    static com.elvavel.app.features.learn.adapter.SkillsSearchAdapter skillsSearchAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.learn.adapter.SkillsSearchAdapter adapter = new com.elvavel.app.features.learn.adapter.ModelFactory().get();
        com.elvavel.app.features.learn.adapter.ModelInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // The bound type lives in view.adapter while the factory that builds it is in the adapter
    // package; the factory's result is returned with no further member setup.
    @Provides
    static com.elvavel.app.features.learn.view.adapter.CheckinManager checkinManager(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.features.learn.adapter.PresenterViewFactory(preferenceStoreProvider).get();
    }

    // Built the same way as the category adapters: the factory gets the PreferenceStore Provider,
    // and logger and repository are set before the adapter is returned.
    @Provides
    static com.elvavel.app.features.learn.adapter.CourseListAdapter courseListAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider urls) {
        com.elvavel.app.features.learn.adapter.CourseListAdapter adapter = new com.elvavel.app.features.learn.adapter.ProgressFactory(preferenceStoreProvider).get();
        com.elvavel.app.features.learn.adapter.ProgressInjector.injectLogger(adapter, helper);
        com.elvavel.app.features.learn.adapter.ProgressInjector.injectRepository(adapter, urls);
        return adapter;
    }

    // ModuleFileAdapter is the one adapter here that also needs FileUtils, which this module does
    // not bind, so it must come from elsewhere in the component.
    @Provides
    static com.elvavel.app.features.learn.adapter.ModuleFileAdapter moduleFileAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.utils.FileUtils fileUtils) {
        com.elvavel.app.features.learn.adapter.ModuleFileAdapter adapter = new com.elvavel.app.features.learn.adapter.ResultFactory().get();
        com.elvavel.app.features.learn.adapter.ResultInjector.injectLogger(adapter, helper);
        com.elvavel.app.features.learn.adapter.ResultInjector.injectHelper(adapter, fileUtils);
        return adapter;
    }

    // ScormFactory builds CourseModuleAdapter, and only the helper is set on it.
    @Provides
    static com.elvavel.app.features.learn.adapter.CourseModuleAdapter courseModuleAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.learn.adapter.CourseModuleAdapter adapter = new com.elvavel.app.features.learn.adapter.ScormFactory().get();
        com.elvavel.app.features.learn.adapter.ScormInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // ViewFactory builds the adapter; ViewInjector sets the same AppDisplayHelper the other learn
    // adapters get.
    @Provides
    static com.elvavel.app.features.learn.adapter.CategorySearchAdapter categorySearchAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.learn.adapter.CategorySearchAdapter adapter = new com.elvavel.app.features.learn.adapter.ViewFactory().get();
        com.elvavel.app.features.learn.adapter.ViewInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // Same as jobsFragment2: this creates the fragment, while the injector entry above fills one,
    // and the suffix avoids a clash with categorySearchFragment.
    @Provides
    static com.elvavel.app.features.learn.view.fragment.CategorySearchFragment categorySearchFragment2() {
        return new com.elvavel.app.features.learn.view.fragment.CategorySearchFragmentFactory().get();
    }

    // Created by its own factory with no arguments; the suffix avoids a clash with
    // skillsSearchFragment.
    @Provides
    static com.elvavel.app.features.learn.view.fragment.SkillsSearchFragment skillsSearchFragment2() {
        return new com.elvavel.app.features.learn.view.fragment.SkillsSearchFragmentFactory().get();
    }

    // The three recruit list fragments take the same seven Providers and pass them straight to
    // their factories, so none of these dependencies is resolved until something calls get(). The
    // RecruitHomeActivity pager binding at the end of the file draws on these three methods.
    @Provides
    static com.elvavel.app.features.recruit.view.fragment.AssessmentFragment assessmentFragment2(javax.inject.Provider<com.elvavel.app.customview.ProgressDialogHelper> progressDialogHelperProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider, javax.inject.Provider<com.elvavel.app.resource.BaseUrlProvider> baseUrlProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider, javax.inject.Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<com.elvavel.app.recruit.adapter.InterviewListAdapter> interviewListAdapterProvider) {
        return new com.elvavel.app.features.recruit.view.fragment.AssessmentFragmentFactory(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider).get();
    }

    // Same seven Providers as the assessment fragment, including the InterviewListAdapter Provider
    // bound below.
    @Provides
    static com.elvavel.app.features.recruit.view.fragment.InterviewFragment interviewFragment2(javax.inject.Provider<com.elvavel.app.customview.ProgressDialogHelper> progressDialogHelperProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider, javax.inject.Provider<com.elvavel.app.resource.BaseUrlProvider> baseUrlProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider, javax.inject.Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<com.elvavel.app.recruit.adapter.InterviewListAdapter> interviewListAdapterProvider) {
        return new com.elvavel.app.features.recruit.view.fragment.InterviewFragmentFactory(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider).get();
    }

    // Same seven Providers again; only the factory class differs.
    @Provides
    static com.elvavel.app.features.recruit.view.fragment.ScreeningFragment screeningFragment2(javax.inject.Provider<com.elvavel.app.customview.ProgressDialogHelper> progressDialogHelperProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider, javax.inject.Provider<com.elvavel.app.resource.BaseUrlProvider> baseUrlProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider, javax.inject.Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<com.elvavel.app.recruit.adapter.InterviewListAdapter> interviewListAdapterProvider) {
        return new com.elvavel.app.features.recruit.view.fragment.ScreeningFragmentFactory(progressDialogHelperProvider, utilsProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, interviewListAdapterProvider).get();
    }

    // JobListAdapter gets only the helper, through ItemMembersInjector.injectLogger.
    @Provides
    static com.elvavel.app.jobs.adapter.JobListAdapter jobListAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.jobs.adapter.JobListAdapter adapter = new com.elvavel.app.jobs.adapter.ItemFactory().get();
        com.elvavel.app.jobs.adapter.ItemMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // Every factory2 view model in this module gets its data source from here. With no scope, this
    // runs, and builds a new PresenterFactory, each time one of them is created.
    @Provides
    static com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource courseRemoteDataSource(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider) {
        return new com.elvavel.app.learn.presenter.factory.PresenterFactory(serviceFactoryProvider).get();
    }

    @Provides
    static com.elvavel.app.recruit.adapter.ExperienceEducationAdapter experienceEducationAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.recruit.adapter.ExperienceEducationAdapter adapter = new com.elvavel.app.recruit.adapter.SimpleFactory().get();
        // The helper goes in through ServiceInjector.injectService; the name differs from the
        // other adapters' injectLogger, but the argument is the same AppDisplayHelper.
        com.elvavel.app.recruit.adapter.ServiceInjector.injectService(adapter, helper);
        return adapter;
    }

    // Unlike most adapters here, the helper reaches this one as a Provider through its factory;
    // each recruit list fragment takes a Provider of this binding.
    @Provides
    static com.elvavel.app.recruit.adapter.InterviewListAdapter interviewListAdapter(javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appDisplayHelperProvider) {
        return new com.elvavel.app.recruit.adapter.UtilsProviderFactory(appDisplayHelperProvider).get();
    }

    @Provides
    static com.elvavel.app.referral.adapter.MyReferralsAdapter myReferralsAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        // EntryFactory exposes a static create, so no factory object is made before the helper is
        // set.
        com.elvavel.app.referral.adapter.MyReferralsAdapter adapter = com.elvavel.app.referral.adapter.EntryFactory.create();
        com.elvavel.app.referral.adapter.EntryMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // Both dependencies are taken directly, so Dagger resolves BaseUrlProvider and
    // PreferenceStore<Object> before this method runs; they are then set through injectConfig and
    // injectSource.
    @Provides
    static com.elvavel.app.referral.adapter.ReferForJobsAdapter referForJobsAdapter(com.elvavel.app.resource.BaseUrlProvider urls, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferences) {
        com.elvavel.app.referral.adapter.ReferForJobsAdapter adapter = com.elvavel.app.referral.adapter.HolderFactory.create();
        com.elvavel.app.referral.adapter.HolderMembersInjector.injectConfig(adapter, urls);
        com.elvavel.app.referral.adapter.HolderMembersInjector.injectSource(adapter, preferences);
        return adapter;
    }

    // All three referral view models draw their repository from here; the parameter name differs,
    // but the type is the same ServiceFactory the jobs and recruit repositories take.
    @Provides
    static com.elvavel.app.referral.repository.ReferralRepository referralRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> networkServiceProvider) {
        return new com.elvavel.app.referral.repository.CacheFactory(networkServiceProvider).get();
    }

    // Same constructor-built pattern as the other factory2 view models, filed in the ViewModelKey
    // map just below.
    @Provides
    static com.elvavel.app.di.factory2.CourseCatalogueViewModel courseCatalogueViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.CourseCatalogueViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.CourseCatalogueViewModel.class)
    abstract ViewModel courseCatalogueViewModelKey(com.elvavel.app.di.factory2.CourseCatalogueViewModel viewModel);

    // ActiveCourseViewModel follows that pattern too; a new instance is built on every request.
    @Provides
    static com.elvavel.app.di.factory2.ActiveCourseViewModel activeCourseViewModel(com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource learnRepository) {
        return new com.elvavel.app.di.factory2.ActiveCourseViewModel(learnRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factory2.ActiveCourseViewModel.class)
    abstract ViewModel activeCourseViewModelKey(com.elvavel.app.di.factory2.ActiveCourseViewModel viewModel);

    /** What only a LearnHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class LearnHomeActivityBindings {

        /**
         * Needs the LearnHomeActivity itself, which is in the graph only where that screen is
         * bound, such as in the subcomponent a dagger.android Builder creates for it.
         * TalentLearnPartModule does not include these nested modules, so they apply only where a
         * component or subcomponent lists them.
         */
        @Provides
        static com.elvavel.app.features.learn.adapter.LearnPagerAdapter learnPagerAdapter(com.elvavel.app.features.learn.view.activity.LearnHomeActivity activity) {
            return new com.elvavel.app.features.learn.adapter.LearnPagerAdapter(activity);
        }
    }

    /** What only a MyCourseFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class MyCourseFragmentBindings {

        /**
         * The adapter is built around the fragment passed in, so each MyCourseFragment gets an
         * adapter tied to itself rather than one shared with another fragment.
         */
        @Provides
        static com.elvavel.app.features.learn.adapter.CourseTabsAdapter courseTabsAdapter(com.elvavel.app.features.learn.view.fragment.MyCourseFragment fragment) {
            return new com.elvavel.app.features.learn.adapter.CourseTabsAdapter(fragment);
        }
    }

    /** What only a EvaluationHistoryActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class EvaluationHistoryActivityBindings {

        /**
         * EvaluationHistoryAdapter needs the activity plus three graph values; all four are
         * resolved before the method body runs.
         */
        @Provides
        static com.elvavel.app.recruit.adapter.EvaluationHistoryAdapter evaluationHistoryAdapter(com.elvavel.app.features.recruit.view.activity.EvaluationHistoryActivity activity,
                com.elvavel.app.resource.BaseUrlProvider urls, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferences,
                com.elvavel.app.utils.AppDisplayHelper helper) {
            // The activity goes to the static create, and the other three are set afterwards in
            // the order urls, preferences, helper, all before the adapter is returned.
            com.elvavel.app.recruit.adapter.EvaluationHistoryAdapter adapter = com.elvavel.app.recruit.adapter.EvaluationHistoryPresenterFactory.create(activity);
            com.elvavel.app.recruit.adapter.EvaluationPresenterInjector.injectEvaluationHelper(adapter, urls);
            com.elvavel.app.recruit.adapter.EvaluationPresenterInjector.injectEvaluationCache(adapter, preferences);
            com.elvavel.app.recruit.adapter.EvaluationPresenterInjector.injectEvaluationUtils(adapter, helper);
            return adapter;
        }
    }

    /** What only a RecruitHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class RecruitHomeActivityBindings {

        /**
         * Every argument is a Provider, including the activity, so the pager factory can ask for
         * each fragment when it needs one. Each get() on a fragment Provider runs the matching
         * method above, which calls its factory again.
         */
        @Provides
        static com.elvavel.app.recruit.adapter.RecruitHomePagerAdapter recruitHomePagerAdapter(javax.inject.Provider<com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity> recruitHomeActivityProvider, javax.inject.Provider<com.elvavel.app.features.recruit.view.fragment.ScreeningFragment> screeningFragmentProvider, javax.inject.Provider<com.elvavel.app.features.recruit.view.fragment.InterviewFragment> interviewFragmentProvider, javax.inject.Provider<com.elvavel.app.features.recruit.view.fragment.AssessmentFragment> assessmentFragmentProvider) {
            return new com.elvavel.app.recruit.adapter.RecruitPagerFactory(recruitHomeActivityProvider, screeningFragmentProvider, interviewFragmentProvider, assessmentFragmentProvider).get();
        }
    }
}
