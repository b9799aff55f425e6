/*
 * Supplies two helper objects by direct construction and lists no screen subcomponents. Neither
 * binding has a scope annotation, so each injection point gets a new instance.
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

/** The core screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
})
public abstract class CorePartModule {

    // AvatarRowCalculator needs an AppDisplayHelper that is bound elsewhere in the same component,
    // or the graph fails to build.
    @Provides
    static com.elvavel.app.customview.AvatarRowCalculator avatarRowCalculator(com.elvavel.app.utils.AppDisplayHelper helper) {
        return new com.elvavel.app.customview.AvatarRowCalculator(helper);
    }

    @Provides
    static com.elvavel.app.customview.ProgressDialogHelper progressDialogHelper() {
        return new com.elvavel.app.customview.ProgressDialogHelper();
    }
}
