/*
 * Hosts the chat list for one channel: onCreate sets the layout, copies the channel id, name and
 * active flag from the launching intent, titles the toolbar with the name and then places a
 * ChannelChatListFragment built from those values into chat_list_container. The toolbar's back
 * icon routes to onBackPressed.
 */
package com.elvavel.app.features.chathum.view.activity

import android.os.Bundle
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.chathum.view.fragment.ChannelChatListFragment
import kotlinx.android.synthetic.main.channel_chat_activity.*
import timber.log.Timber

class ChannelChatListActivity : BaseActivity(TAG) {

    private var channelName: String? = null
    private var channelId: Long? = null
    private var channelActive: Boolean = true

    companion object {
        private val TAG = ChannelChatListActivity::class.java.simpleName
    }

    override fun getScreenName(): String = "ChatHum Chat Screen"

    /**
     * Bundle.getLong and getBoolean return 0 and false for missing keys, so when extras exist
     * channelId is never null and channelActive is false unless CHANNEL_ACTIVE was sent as true;
     * without extras the fields keep null, null and true.
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        extras?.let {
            channelId = it.getLong("CHANNEL_ID")
            channelName = it.getString("CHANNEL_NAME")
            channelActive = it.getBoolean("CHANNEL_ACTIVE")
        } ?: Timber.e("No extras passed")
    }

    private fun setupToolbar() {
        channelName?.let { toolbar.title = it }
        ?: Timber.e("Channel name not present")

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_back_white)

            setNavigationOnClickListener {
                onBackPressed()
            }
            inflateMenu(R.menu.menu_chat)
        }
    }

    private fun showChatListFragment() {
        UiExtensions.letIfBothNotNull(channelId, channelName) { id, name ->
            UiExtensions.replaceFragment(this, ChannelChatListFragment.create(id,
                name, channelActive), R.id.chat_list_container, "ChannelChatListFragment", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupToolbar, because toolbar is looked up in it, and the
        // extras must be read before the toolbar and fragment use them.
        setContentView(R.layout.channel_chat_activity)
        readIntentExtras()
        setupToolbar()
        showChatListFragment()
    }
}
