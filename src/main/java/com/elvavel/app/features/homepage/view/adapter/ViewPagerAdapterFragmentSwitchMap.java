/*
 * Holds three identical int tables that turn a HomeSection constant into a small case number.
 * Index a table with section.ordinal() and read 1 for RECOGNITION, 2 for ANNOUNCEMENT and 0 for
 * every other constant. The static block fills all three once, when the class is first
 * initialized. The ordinals therefore come from the enum as it stands at run time rather than
 * being fixed when this code was written.
 */
package com.elvavel.app.features.homepage.view.adapter;

import com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment;

// Ordinal lookup tables for switches over ViewPagerAdapterFragment.HomeSection.
public final class ViewPagerAdapterFragmentSwitchMap {
    /**
     * Sized from values().length, so there is one slot per HomeSection constant; slots for
     * constants not listed below stay 0.
     */
    public static final int[] $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType = new int[ViewPagerAdapterFragment.HomeSection.values().length];
    /**
     * The second and third tables are final but unassigned here, so the static block must give
     * each of them exactly one value before initialization ends.
     */
    public static final int[] $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$;
    public static final int[] $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$$;

    static {
        ViewPagerAdapterFragment.HomeSection recognition = ViewPagerAdapterFragment.HomeSection.RECOGNITION;
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType[recognition.ordinal()] = 1;
        ViewPagerAdapterFragment.HomeSection announcement = ViewPagerAdapterFragment.HomeSection.ANNOUNCEMENT;
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType[announcement.ordinal()] = 2;
        // Each later table is a separate array of the same length, so writing into one never
        // changes the others.
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$ = new int[ViewPagerAdapterFragment.HomeSection.values().length];
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$[recognition.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$[announcement.ordinal()] = 2;
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$$ = new int[ViewPagerAdapterFragment.HomeSection.values().length];
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$$[recognition.ordinal()] = 1;
        $SwitchMap$com$elvavel$app$features$homepage$view$fragment$ViewPagerAdapterFragment$FragmentType$$[announcement.ordinal()] = 2;
    }
}
