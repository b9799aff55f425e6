/*
 * Shows the huddle check-in list inside a user profile, using its own layout and the USER_PROFILE
 * view type. The adapter is attached to the list only on the first refresh. Nested scrolling is
 * turned off.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvavel.app.R
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.huddle.types.HuddleView

/**
 * A simple [Fragment] subclass.
 */

private val TAG = HuddleCheckinListProfileFragment::class.java.simpleName

class HuddleCheckinListProfileFragment : HuddleCheckinListFragment() {

    /**
     * On the first call the adapter is not yet attached, so it gets checkIns and is attached.
     * Later calls only notify it and rely on the items set on that first call.
     */
    override fun refreshAdapter() {
        if (requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).adapter != null) {
            mHuddleCheckInListAdapter.notifyDataSetChanged()
        } else {
            mHuddleCheckInListAdapter.setItems(checkIns, HuddleView.USER_PROFILE)
            requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).adapter = mHuddleCheckInListAdapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_huddle_checkin_list_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        observeParams()
        observeUpdates()
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).isNestedScrollingEnabled = false
    }

}
