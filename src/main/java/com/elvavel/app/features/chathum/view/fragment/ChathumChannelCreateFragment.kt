/*
 * Lets the user start or open the chat channel for one entity, identified by an id and type passed
 * as arguments. On view creation it asks the shared ChannelCreateViewModel for an existing
 * channel: a returned object switches the button to open ChannelChatListActivity, while an absent
 * one shows a start button that posts the view model's pending request. A successful create, or a
 * true createResult, triggers the lookup again so the screen moves to the open state. The view
 * model is created in onCreate and must exist before onViewCreated starts the lookups.
 */
package com.elvavel.app.features.chathum.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.chathum.model.ExistingChannelResponseObject
import com.elvavel.app.features.chathum.view.activity.ChannelChatListActivity
import com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_chat_open.*
import timber.log.Timber

class ChathumChannelCreateFragment : BaseFragment(TAG) {

    private var entityId: Long? = null
    private var entityType: String? = null
    /**
     * Optional callback run each time the view is created; it must be set before onViewCreated to
     * take effect.
     */
    private var eventListener: (() -> Unit)? = null

    private lateinit var mChathumChannelCreateFragmentViewModel: ChannelCreateViewModel

    /**
     * Filled only by a successful lookup and read when opening the chat list.
     */
    private var existingChannel: ExistingChannelResponseObject? = null

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object ChathumChannelCreateFactory {
        private val TAG = ChathumChannelCreateFragment::class.java.simpleName

        /**
         * Stores the id under "Id" and the type under "TYPE", the keys readArguments reads back.
         */
        fun newInstance(id: Long, entityType: String) : ChathumChannelCreateFragment {
            return ChathumChannelCreateFragment().apply {
                arguments = Bundle().apply {
                    putLong("Id", id)
                    putString("TYPE", entityType)
                }
            }
        }
    }

    private fun showStartChannelState() {

        btn_open_chat.apply {
            visibility = View.VISIBLE
            isEnabled = true
            text = getString(R.string.chathum_channel_start)
        }

        tv_chat_desc.text = getString(R.string.chathum_channel_start_desc)

        btn_open_chat.setOnClickListener {
            // The button is disabled on tap so repeated taps do not send more create requests;
            // createChannel enables it again when no request is pending or the response reports an
            // error or a code other than 1000.
            btn_open_chat.isEnabled = false
            createChannel()
        }
    }

    private fun showOpenChannelState() {

        btn_open_chat.apply {
            visibility = View.VISIBLE
            isEnabled = true
            text = getString(R.string.open)
        }
        tv_chat_desc.text = getString(R.string.chathum_open_channel_desc)

        btn_open_chat.setOnClickListener {
            openChannelChatList()
        }
    }

    private fun openChannelChatList() {
        val intent = Intent(activity2, ChannelChatListActivity::class.java)
        // Each extra comes from existingChannel, set by the last successful lookup;
        // ChannelChatListActivity reads these same keys.
        intent.putExtra("CHANNEL_NAME", existingChannel?.name)
        intent.putExtra("CHANNEL_ID", existingChannel?.id)
        intent.putExtra("CHANNEL_ACTIVE", existingChannel?.isActive)
        startActivity(intent)
    }

    private fun observeViewModel() {
        // Only a true value triggers a new lookup; false or null is ignored.
        mChathumChannelCreateFragmentViewModel.createResult.observe(this, Observer {
            if (it == true) {
                fetchChannelStatus()
            }
        })
    }

    private fun createChannel() {
        // Without a pending request nothing is sent and the button is enabled again at once.
        mChathumChannelCreateFragmentViewModel.pendingRequest?.let { requestBody ->
            mChathumChannelCreateFragmentViewModel.createChannel(requestBody = requestBody)
                .observe(this, Observer {
                    if (it != null && !it.isError) {
                        val responseCode = it.data?.status?.code
                        // Status code 1000 marks success; on it the status is fetched again so the
                        // screen can switch to the open state, and the create action is logged
                        // with the entity type.
                        if (responseCode == 1000) {
                            fetchChannelStatus()
                            logActionEvent("chathum_channel_create", entityType,
                                "Chathum")
                        } else {
                            btn_open_chat.isEnabled = true
                            Timber.i("Error in creating channel: $responseCode")
                        }
                    } else {
                        btn_open_chat.isEnabled = true
                        Timber.i("Error in creating channel: ${it.message}")
                    }
                })
        } ?: run { btn_open_chat.isEnabled = true }
    }

    private fun initViewModel() {
        // The view model is obtained from activity2 rather than this fragment, so it is shared
        // with anything else using that owner and outlives this fragment's views.
        mChathumChannelCreateFragmentViewModel = ViewModelProvider(activity2, viewModelFactory)
            .get(ChannelCreateViewModel::class.java)
    }

    private fun fetchChannelStatus() {
        // The lookup is made only when both the entity id and type are present.
        UiExtensions.letIfBothNotNull(entityId, entityType)
        { id, type ->
            mChathumChannelCreateFragmentViewModel.fetchExistingChannel(entityId = id, entityType = type)
                .observe(this, Observer {
                if (it != null && !it.isError) {
                    val responseCode = it.data?.status?.code
                    // With code 1000, a non-null responseObject means a channel exists and the
                    // open state is shown; a null one means none exists and the start state is
                    // shown. Other codes and error results are only logged, leaving the button as
                    // it was.
                    if (responseCode == 1000) {
                        it.data?.responseObject?.let {
                            existingChannel = it
                            showOpenChannelState()
                        } ?: showStartChannelState()
                    } else {
                        Timber.i("Error in getting channel status: $responseCode")
                    }
                } else {
                    Timber.i("Error in getting channel status: ${it.message}")
                }
            })
        }
    }

    private fun readArguments() {
        arguments?.let {
            // getLong gives 0 if "Id" is missing, so entityId is set whenever arguments exist.
            entityId = it.getLong("Id")
            entityType = it.getString("TYPE")
        }
    }

    fun setNoArgumentEventListener(noArgumentEventListener: () -> Unit) {
        eventListener = noArgumentEventListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        super.onCreateView(inflater, container, savedInstanceState).let {
            // The view from super is discarded; fragment_chat_open is the layout actually used.
            inflater.inflate(R.layout.fragment_chat_open, container, false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener runs before the first lookup starts.
        eventListener?.invoke()
        fetchChannelStatus()
        observeViewModel()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
