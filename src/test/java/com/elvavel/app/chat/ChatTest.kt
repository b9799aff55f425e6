package com.elvavel.app.chat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.chathum.view.activity.ChannelChatListActivity
import com.elvavel.app.features.chathum.view.activity.ChannelListActivity
import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment
import com.elvavel.app.features.people.view.activity.UsersHomeActivity
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.task.view.activity.TaskHomeActivity
import android.content.Intent
import android.widget.Button
import com.google.gson.JsonArray
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.en.botsdk.ui.ChatActivity
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.elvavel.app.SignedIn.texts
import com.elvavel.app.SignedIn.shows
import com.elvavel.app.engage.Screens.tapRow
import com.elvavel.app.engage.Screens.textView
import android.graphics.Rect

/** Team chat channels (list, read, send, real time), a chat about a task and the HR chat-bot, as Asha. */
@RunWith(AppTestRunner::class)
class ChatTest {

    private val store get() = Backend.store()
    private val kept = SignedIn.Kept("chatMessages")

    /** The channels hold their seeded messages again, for the tests after them. */
    @After
    fun asFound() = kept.restore()

    /** Whether the open channel shows [text] within its list's edges (not only laid out beyond them). */
    private fun inView(chat: Activity, text: String): Boolean =
            textView(chat.findViewById(R.id.channel_chat_list), text)?.getGlobalVisibleRect(Rect()) == true

    /** Another seeded user sends [text] to [channelId] from their own session. */
    private fun sendAs(email: String, password: String, channelId: Long, text: String) {
        val api = SignedIn.app.baseUrlProvider.apiUrl()
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        val login = http.newCall(Request.Builder().url(api + "internal-api/login")
                .post("{\"username\":\"$email\",\"password\":\"$password\"}".toRequestBody(json)).build()).execute()
        val token = JsonParser.parseString(login.body!!.string()).asJsonObject
                .getAsJsonObject("content").getAsJsonObject("tokens").get("access_token").asString
        val sent = http.newCall(Request.Builder().url(api + "chathum-service/v1.0/sendmessage").header("accesstoken", token)
                .put("[{\"channelId\":$channelId,\"chatMessage\":\"$text\",\"customerId\":1}]".toRequestBody(json)).build())
                .execute()
        assertEquals(200, sent.code)
    }

    /**
     * From the people screen's chat button to the channel list, into a channel of more messages
     * than fit: it opens on its newest message, a message typed is stored and shows, and one Ravi sends
     * reaches Asha's open channel at once, counted on the unread badge that takes the list to it.
     */
    @Test
    fun channelsListReadSendAndReceiveInRealTime() {
        for (text in listOf("Swatches came in", "Linen or cotton?", "Cotton, I think", "Cotton it is", "Samples by Monday")) {
            sendAs("ravi@bluebell.example", "ravi-pass-1", 1, text)
        }
        val people = SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(), R.id.nav_users)
        SignedIn.fabAction(people, "Chat")
        val listIntent = SignedIn.nextScreen(people)
        assertEquals(ChannelListActivity::class.java.name, listIntent.component!!.className)
        val list = SignedIn.open(ChannelListActivity::class.java, listIntent)
        waitFor("the channels") { shows(list, "Design Crew") && shows(list, "People Ops Desk") }

        tapRow(list, "Design Crew")
        val chatIntent = SignedIn.nextScreen(list)
        assertEquals(ChannelChatListActivity::class.java.name, chatIntent.component!!.className)
        val chat = SignedIn.open(ChannelChatListActivity::class.java, chatIntent)
        waitFor("the channel's newest message") { inView(chat, "Samples by Monday") }

        chat.findViewById<EditText>(R.id.edit_message).setText("Sketches for the spring line are up")
        chat.findViewById<View>(R.id.send_button).performClick()
        waitFor("the message stored") {
            store.table("chatMessages").first { Json.str(it, "chatMessage") == "Sketches for the spring line are up" }
                    ?.let { Json.lng(it, "senderId") == 101L && Json.lng(it, "channelId") == 1L } == true
        }
        waitFor("Asha's message in view") { inView(chat, "Sketches for the spring line are up") }

        // Ravi's message reaches the open channel over the socket, without a reload.
        waitFor("the socket to know Asha", 20) { chatSocketKnows(101) }
        sendAs("ravi@bluebell.example", "ravi-pass-1", 1, "Looks great, merging today")
        // it comes in below the newest message in view; the unread badge counts it, and its tap brings it into view
        val badge = chat.findViewById<TextView>(R.id.chat_unread_message_view)
        waitFor("the unread badge", 20) { badge.isShown && badge.text.toString() == "1" }
        badge.performClick()
        waitFor("Ravi's message in view in Asha's channel") { inView(chat, "Looks great, merging today") }
    }

    /**
     * A channel's row shows its latest message, and touching it opens the channel; the channel's Members
     * action, in its toolbar, lists who is in the channel.
     */
    @Test
    fun aChannelListsItsMembers() {
        store.table("chatMessages").get(3).addProperty("isDeleted", true) // Meera deleted the People Ops Desk's message
        val people = SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(), R.id.nav_users)
        SignedIn.fabAction(people, "Chat")
        val list = SignedIn.open(ChannelListActivity::class.java, SignedIn.nextScreen(people))
        waitFor("the channel's latest message") { shows(list, "Design Crew") && shows(list, "Thanks, I will review them today.") }
        val deleted = SignedIn.viewsWith(list.window.decorView, "This message was deleted").single().parent as View
        SignedIn.assertDrawn(deleted, R.id.chat_message_delete_channel_img)
        assertEquals("Deleted message", deleted.findViewById<View>(R.id.chat_message_delete_channel_img).contentDescription)
        SignedIn.touch(list, "Thanks, I will review them today.")
        val chat = SignedIn.open(ChannelChatListActivity::class.java, SignedIn.nextScreen(list))
        waitFor("the channel's messages") { shows(chat, "Thanks, I will review them today.") }
        assertEquals("Type a message", chat.findViewById<EditText>(R.id.edit_message).hint.toString())
        val members = chat.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_chat_group_list)
        assertEquals(chat.getString(R.string.chathum_members), members.title)
        chat.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_chat_group_list, 0)
        waitFor("the members") {
            (chat.supportFragmentManager.findFragmentByTag("ChatMembersFragment") as? DialogFragment)?.dialog?.window?.decorView
                    ?.let { texts(it).containsAll(listOf("Ravi Menon", "Asha Rao")) } == true
        }
    }

    private fun chatSocketKnows(userId: Long): Boolean = store.table("chatSockets").first { Json.lng(it, "userId") == userId } != null

    /**
     * The HR button of the people screen's floating menu opens the bot, which greets Asha by
     * name with its topics to pick, and answers a picked topic and what she types from her own records.
     */
    @Test
    fun hrBotGreetsAndAnswersFromTheUsersRecords() {
        val people = SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(), R.id.nav_users)
        SignedIn.fabAction(people, "HR bot")
        val botIntent = shadowOf(people).nextStartedActivityForResult
        assertEquals(ChatActivity::class.java.name, botIntent.intent.component!!.className)
        val bot = SignedIn.open(ChatActivity::class.java, botIntent.intent)
        waitFor("the bot's greeting with its topics", 20) { shows(bot, "Hello Asha!") && shows(bot, "My team") }
        waitFor("the bot's branding: its refresh and menu") { bot.findViewById<View>(R.id.iv_web_menu).isShown }
        SignedIn.assertDrawn(bot.window.decorView, R.id.iv_refresh, R.id.iv_web_menu, R.id.iv_back, R.id.button_chatbox_send)
        assertEquals(listOf("Back", "Send"), listOf(R.id.iv_back, R.id.button_chatbox_send).map { bot.findViewById<View>(it).contentDescription })

        SignedIn.touch(bot, "My team")
        waitFor("the bot's answer to the topic", 20) { shows(bot, "You are in the Product Design team.") }

        bot.findViewById<EditText>(R.id.edittext_chatbox).setText("Who is my manager?")
        SignedIn.touch(bot.findViewById<View>(R.id.button_chatbox_send))
        waitFor("the bot's answer", 20) { shows(bot, "Your manager is Ravi Menon.") }
        assertTrue(store.table("botMessages").first { Json.str(it, "text") == "Who is my manager?" }
                ?.let { Json.lng(it, "userId") == 101L } == true)
    }

    /** The bot's screen, turned (recreated), shows its chat once, and the bot answers the topic Asha picks there. */
    @Test
    fun theBotShowsItsChatOnceAndAnswersAfterTheScreenTurns() {
        val people = SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(), R.id.nav_users)
        SignedIn.fabAction(people, "HR bot")
        val screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(people).nextStartedActivityForResult.intent).setup()
        SignedIn.showWindow(screen.get())
        waitFor("the bot's greeting", 20) { shows(screen.get(), "Hello Asha!") }
        screen.recreate()
        val bot = screen.get().also { SignedIn.showWindow(it) }
        waitFor("the greeting and its topics after the turn") { shows(bot, "Hello Asha!") && shows(bot, "My team") }
        assertEquals(1, SignedIn.viewsOf(bot.window.decorView, RecyclerView::class.java).count { it.id == R.id.reyclerview_message_list && it.visibility == View.VISIBLE })

        SignedIn.touch(bot, "My team")
        waitFor("the bot's answer to the topic", 20) { shows(bot, "You are in the Product Design team.") }
    }

    /**
     * On a task's page Asha starts a chat about the task; the channel is made with the task's
     * people, and the button then opens it.
     */
    @Test
    fun startingAChatAboutATaskMakesItsChannel() {
        val task = store.table("tasks").insert(Json.obj("customerId", 1, "title", "Dye lot colour check",
                "description", "Compare the indigo lots", "createdBy", 101, "assignees", JsonArray().apply {
                    add(Json.obj("userId", 101, "order", 0)); add(Json.obj("userId", 102, "order", 1)) },
                "status", false, "active", true, "createdOn", store.now()))
        val taskId = Json.lng(task, "id")!!
        try {
            val tasks = SignedIn.fromDrawer<TaskHomeActivity>(SignedIn.home(), R.id.nav_task)
            waitFor("the task in the list") { shows(tasks, "Dye lot colour check") }
            tapRow(tasks, "Dye lot colour check")
            val page = SignedIn.follow<TaskDetailActivity>(SignedIn.nextScreen(tasks))
            val chat = { page.supportFragmentManager.findFragmentByTag("ChathumChannelCreateFragment") as? ChathumChannelCreateFragment }
            val button = { chat()?.view?.findViewById<Button>(R.id.btn_open_chat) }
            waitFor("the start chat button") { button()?.text?.toString() == page.getString(R.string.chathum_channel_start) }
            button()!!.performClick()
            waitFor("the open chat button") { button()?.text?.toString() == page.getString(R.string.open) }
            val channel = store.table("chatChannels").first { Json.str(it, "entityType") == "TASK" && Json.lng(it, "entityId") == taskId }!!
            assertEquals("Dye lot colour check", Json.str(channel, "channelName"))
            assertEquals(setOf(101L, 102L), channel.getAsJsonArray("members").map { it.asLong }.toSet())
            button()!!.performClick()
            val opened = SignedIn.nextScreen(page)
            assertEquals(ChannelChatListActivity::class.java.name, opened.component!!.className)
            assertEquals(Json.lng(channel, "id"), opened.getLongExtra("CHANNEL_ID", 0))
        } finally {
            store.table("tasks").remove(taskId)
            store.table("chatChannels").where { Json.str(it, "entityType") == "TASK" && Json.lng(it, "entityId") == taskId }
                    .forEach { store.table("chatChannels").remove(Json.lng(it, "id")!!) }
        }
    }

    /**
     * A channel opened after colleagues posted shows every stored message, oldest at the top,
     * across more than one page (six messages a page).
     */
    @Test
    fun aChannelShowsEveryStoredMessageInOrder() {
        for (text in listOf("Fabric samples arrived", "The blue one is too dark", "Try the slate", "Slate it is", "Ordering the grey then")) {
            sendAs("ravi@bluebell.example", "ravi-pass-1", 1, text)
        }
        val stored = store.table("chatMessages").where { Json.lng(it, "channelId") == 1L && !it.get("isDeleted").asBoolean }
                .sortedBy { Json.lng(it, "id") }.map { Json.str(it, "chatMessage")!! }
        val people = SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(), R.id.nav_users)
        SignedIn.fabAction(people, "Chat")
        val list = SignedIn.open(ChannelListActivity::class.java, SignedIn.nextScreen(people))
        tapRow(list, "Design Crew")
        val chat = SignedIn.open(ChannelChatListActivity::class.java, SignedIn.nextScreen(list))
        fun shown(): List<String> {
            val rows = chat.findViewById<ViewGroup>(R.id.channel_chat_list)
            return (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.isShown }.sortedBy { it.top }
                    .mapNotNull { (it.findViewById<TextView?>(R.id.chat_message_self_text) ?: it.findViewById<TextView?>(R.id.chat_message_other_text))?.text?.toString() }
        }
        // read as a user does: from the newest at the bottom, scrolling up to the oldest
        var read = listOf<String>()
        waitFor("the channel's ${stored.size} messages, both pages") {
            val now = shown()
            read = now + read.filter { it !in now }
            chat.findViewById<RecyclerView>(R.id.channel_chat_list).scrollBy(0, -100)
            read.size >= stored.size
        }
        assertEquals(stored, read)
    }
}
