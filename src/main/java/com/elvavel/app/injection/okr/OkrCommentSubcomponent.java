package com.elvavel.app.injection.okr;

import com.elvavel.app.features.okr.view.activity.OKRCommentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Specifies an @{@link Subcomponent} which injects the {@link OKRCommentActivity}.
 */
@Subcomponent
public interface OkrCommentSubcomponent extends AndroidInjector<OKRCommentActivity> {
    /**
     * Dagger generates this builder. The empty body adds no modules, so the activity passed in is
     * the only value it seeds.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OKRCommentActivity> {
    }
}
