/*
 * Declares a dagger.android AndroidInjector for TeamSearchFragment, with the nested Builder
 * extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;

public interface TeamSearchBinding extends dagger.android.AndroidInjector<TeamSearchFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<TeamSearchFragment> {}
}
