/*
 * Builds a HuddleTabsAdapter around a HuddleHomeFragment. get() takes the fragment from the stored
 * provider and passes it to the static helper, so each call returns a new adapter.
 */
package com.elvavel.app.huddle.adapter;

import com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HuddleHomeFactory implements Factory<HuddleTabsAdapter> {
    private final Provider<HuddleHomeFragment> fragmentProvider;

    public HuddleHomeFactory(Provider<HuddleHomeFragment> provider) {
        this.fragmentProvider = provider;
    }

    @Override
    public HuddleTabsAdapter get() {
        // The fragment is asked for again on each call, so the adapter gets whatever the provider
        // returns at that moment.
        return proxyProvideInstance(this.fragmentProvider.get());
    }

    public static HuddleTabsAdapter proxyProvideInstance(HuddleHomeFragment huddleHomeFragment) {
        return new HuddleTabsAdapter(huddleHomeFragment);
    }
}
