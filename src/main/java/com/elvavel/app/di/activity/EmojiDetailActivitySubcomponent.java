/*
 * Dagger subcomponent that injects an EmojiDetailActivity, installing the
 * EmojiDetailActivityBindings module of BasePartModule so its bindings are available to this
 * injection.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.EmojiDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.BasePartModule.EmojiDetailActivityBindings.class)
public interface EmojiDetailActivitySubcomponent extends AndroidInjector<EmojiDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EmojiDetailActivity> {}
}
