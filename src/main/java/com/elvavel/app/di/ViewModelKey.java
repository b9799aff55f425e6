package com.elvavel.app.di;

import androidx.lifecycle.ViewModel;
import dagger.MapKey;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The key of a ViewModel in the map that di.viewmodel.ViewModelFactory builds ViewModels from. */
@MapKey
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
