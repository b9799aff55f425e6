package com.elvavel.app.di;

import android.app.Application;
import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;
import javax.inject.Singleton;

/**
 * The app's dependency graph (AppController builds it at start). Dagger's compiler writes its
 * implementation, DaggerAppComponentImpl; each part of the app binds its screens, ViewModels and
 * repositories in a module of its own.
 */
@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AndroidSupportInjectionModule.class,
        CoreModule.class,
        BaseModule.class,
        BasePartModule.class,
        CorePartModule.class,
        DiWiringPartModule.class,
        EngagePartModule.class,
        GoalsOkrPartModule.class,
        HomePartModule.class,
        IdeateComplaintsPartModule.class,
        PeopleSearchChatPartModule.class,
        ProfileDataPartModule.class,
        ProfileScreensPartModule.class,
        Reviews1on1TeamhumPartModule.class,
        TalentLearnPartModule.class,
        TaskHuddlePartModule.class,
        TimeAttendancePartModule.class,
})
public interface AppComponentImpl extends AppComponent {

    static AppComponent.Builder builder() {
        return DaggerAppComponentImpl.builder();
    }

    @Component.Builder
    interface Builder extends AppComponent.Builder {
        @BindsInstance
        @Override
        Builder setApplication(Application application);

        @Override
        AppComponentImpl build();
    }
}
