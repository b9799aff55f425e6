package com.elvavel.app.huddle.adapter;

import com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment;
import i.a.d_2;
import m.a.a;

public final class HuddleHomeFactory implements d_2<HuddleTabsAdapter> {
    private final a<HuddleHomeFragment> fragmentProvider;

    public HuddleHomeFactory(a<HuddleHomeFragment> provider) {
        this.fragmentProvider = provider;
    }

    @Override
    public HuddleTabsAdapter get() {
        // The fragment is fetched on each get(), not at construction, so every adapter binds to
        // the fragment current at that moment.
        return proxyProvideInstance(this.fragmentProvider.get());
    }

    public static HuddleTabsAdapter proxyProvideInstance(HuddleHomeFragment huddleHomeFragment) {
        return new HuddleTabsAdapter(huddleHomeFragment);
    }
}
