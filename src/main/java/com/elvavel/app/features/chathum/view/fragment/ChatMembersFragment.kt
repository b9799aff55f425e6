/*
 * Shows a dialog listing a channel's members, with a member count and a toolbar titled with the
 * channel name. newInstance packs the member list and name into arguments, onCreate unpacks them
 * into members and channelName, and onViewCreated builds the toolbar, list, empty view, count and
 * adapter from those fields. The adapter is injected, so it must be in place before onViewCreated
 * binds it.
 */
package com.elvavel.app.features.chathum.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.features.chathum.model.BasicUserInfoModel
import com.elvavel.app.chathum.adapter.GroupMembersAdapter
import com.elvavel.app.utils.AppDisplayHelper
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_group_members_view.*
import timber.log.Timber
import javax.inject.Inject

class ChatMembersFragment : BaseDialogFragment(TAG) {

    /**
     * Starts empty, so the count reads 0 and the adapter gets an empty list when no member list
     * was passed.
     */
    private var members: List<BasicUserInfoModel> = ArrayList()
    private var channelName: String? = null

    @Inject
    lateinit var mChatmembersAdapter : GroupMembersAdapter
    @Inject
    lateinit var utilsHelper : AppDisplayHelper

    companion object ChatMembersFactory {
        private val TAG = ChatMembersFragment::class.java.simpleName

        /**
         * memberList must be a non-null ArrayList; any other List, or null, makes the cast throw
         * before the fragment is built.
         */
        fun newInstance(memberList: List<BasicUserInfoModel?>?, channelName: String):
                ChatMembersFragment {
            val fragment =
                ChatMembersFragment()

            val bundle = Bundle()
            bundle.putParcelableArrayList("CHATHUM_GROUP_MEMBERS",
                memberList as ArrayList<BasicUserInfoModel?>)
            bundle.putString("CHANNEL_NAME", channelName)
            fragment.arguments = bundle

            return fragment
        }
    }

    private fun readArguments() {
        // If the arguments lack the member list, members keeps its previous value.
        arguments?.let { bundle ->
            bundle.getParcelableArrayList<BasicUserInfoModel>("CHATHUM_GROUP_MEMBERS")
                ?.let {
                    members = it
                }

            channelName = bundle.getString("CHANNEL_NAME")
        }
    }

    private fun setupRecyclerView() {
        group_members_list.apply {
            layoutManager = LinearLayoutManager(activity2)
            addItemDecoration(DividerItemDecoration(activity2, DividerItemDecoration.VERTICAL))
        }
        showEmptyState()
        // The empty view's text and image are filled in first, so the view the list is tied to is
        // already complete.
        group_members_list.setEmptyStateToRecyclerView(layout_list_empty_view)
    }

    private fun setupToolbar() {
        channelName?.let { toolbar.title = it }
        ?: Timber.e("Channel name not present")

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener {
                // Back closes this dialog rather than the host screen.
                dismiss()
            }
        }
    }

    private fun bindMembersAdapter() {
        // Data is handed to the adapter before the adapter is attached to the list.
        mChatmembersAdapter.setData(members)
        group_members_list.adapter =
            mChatmembersAdapter
    }

    private fun showEmptyState() {

        empty_tv.apply {
            text = resources.getString(R.string.empty_state_jobs)
        }
        empty_iv
            .setImageDrawable(ContextCompat.getDrawable(activity2, R.drawable.ic_no_channels))

    }

    private fun showMembersCount() {

        members.let {
            chat_group_members_count.apply {
                // With three members this yields "3" followed by a space and the
                // chathum_group_members string.
                text = String.format(
                    "%s %s",
                    it.size.toString(), getString(R.string.chathum_group_members))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before any view exists, so channelName and members are ready
        // when onViewCreated runs.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_group_members_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These steps touch synthetic view references, so they run only after the layout is
        // inflated.
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        showMembersCount()
        bindMembersAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
