/*
 * Holds shared config for the note features: a lookup from entity type keys to a colour, label and
 * icon, and a one-time setup of the HR chat bot SDK. The labels are resolved from app resources
 * once, when the object is first accessed, so they reflect the configuration in effect at that
 * moment. initChatBot reads the stored bot config, the session tokens and the user id, hands them
 * to the chat bot SDK and sets a flag so that later calls are skipped unless forced.
 */
package com.elvavel.app.stickynotes.config

import android.graphics.Typeface
import com.en.botsdk.Constants.LanguageAlignment
import com.en.botsdk.ui.ChatBotConfig
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.features.hrbot.model.HRBotResponseObject
import com.elvavel.app.features.hrbot.model.UserAttrs
import com.elvavel.app.utils.SessionTokens

object StickyNoteConfig {
    /**
     * Set only after a full init completes, so if init throws part way through, the flag stays
     * false and the next call tries again.
     */
    private var chatBotInitialized = false
    /**
     * Captured once during object initialisation; the map below reads its strings at that same
     * time.
     */
    private val resources = AppController.getInstance().resources
    /**
     * Several keys share visuals: SCREENING reuses the interview colour and icon, IDEA-BOARD the
     * idea ones, and the goal variants plus COMMENTS-REQUESTED all use the goal colour and icon,
     * each with its own label. A lookup with a key that is not listed returns null.
     */
    val entityConfigs = mapOf(
            "GOALS" to EntityConfig(R.color.sticky_notes_goal, resources.getString(R.string.sticky_notes_entity_goals), R.drawable.ic_nav_goals),
            "TASK" to EntityConfig(R.color.sticky_notes_task, resources.getString(R.string.sticky_notes_entity_task), R.drawable.ic_nav_task),
            "SURVEY" to EntityConfig(R.color.sticky_notes_survey, resources.getString(R.string.sticky_notes_entity_survey), R.drawable.ic_nav_survey),
            "INTERVIEW" to EntityConfig(R.color.sticky_notes_interview, resources.getString(R.string.sticky_notes_entity_interview), R.drawable.ic_nav_application),
            "SCREENING" to EntityConfig(R.color.sticky_notes_interview, resources.getString(R.string.sticky_notes_entity_screening), R.drawable.ic_nav_application),
            "IDEA" to EntityConfig(R.color.sticky_notes_ideas, resources.getString(R.string.sticky_notes_entity_idea), R.drawable.ic_nav_ideate),
            "IDEA-BOARD" to EntityConfig(R.color.sticky_notes_ideas, resources.getString(R.string.sticky_notes_entity_ideaboard), R.drawable.ic_nav_ideate),
            "MY-GOALS" to EntityConfig(R.color.sticky_notes_goal, resources.getString(R.string.sticky_notes_entity_mygoal), R.drawable.ic_nav_goals),
            "ORG-GOALS" to EntityConfig(R.color.sticky_notes_goal, resources.getString(R.string.sticky_notes_entity_orggoal), R.drawable.ic_nav_goals),
            "ALL-GOALS" to EntityConfig(R.color.sticky_notes_goal, resources.getString(R.string.sticky_notes_entity_allgoal), R.drawable.ic_nav_goals),
            "COMMENTS-REQUESTED" to EntityConfig(R.color.sticky_notes_goal, resources.getString(R.string.sticky_notes_entity_comment_requested), R.drawable.ic_nav_goals),
            // Keep adding more config here
    )

    fun isChatBotInitialized() = chatBotInitialized

    /**
     * Have HR bot implementation
     * First Any screen who want to use HRBot must call this method
     */
    fun initChatBot(baseActivity: BaseActivity, force: Boolean = false) {
        // With force set to true, the whole init runs again even after a successful one.
        if (chatBotInitialized && !force) return
        val preference = AppController.getInstance().preference
        // The safe cast gives null when nothing of that type is stored, and then the bot key and
        // auth token reach the SDK as null.
        val botConfig = preference.getObject("HR_BOT_CONFIG_KEY", HRBotResponseObject::class.java) as? HRBotResponseObject
        val userAttrsList = ArrayList<UserAttrs>()
        // Each !! throws a NullPointerException if its session token is null, before the SDK is
        // touched and before the flag is set.
        userAttrsList.add(UserAttrs("access_token", SessionTokens.accessToken!!))
        userAttrsList.add(UserAttrs("clientId", SessionTokens.clientId!!))
        userAttrsList.add(UserAttrs("userIdentifier", SessionTokens.userIdentifier!!))
        userAttrsList.add(UserAttrs("appKey", SessionTokens.appKey!!))
        userAttrsList.add(UserAttrs("is_Mobile", "true"))

        val userId = preference.getLong("userId")

        // The user id read from preferences is passed as its decimal string.
        ChatBotConfig.getInstance().init(
            botConfig?.bot_key, "", true,
            botConfig?.authToken, baseActivity, userId.toString(), 20,
            false, LanguageAlignment.DEFAULT, Typeface.DEFAULT, Typeface.DEFAULT, R.drawable.ic_send_accent_active
        )

        // Attributes are attached after init, and the flag is raised last, so a failure above
        // leaves it unset.
        ChatBotConfig.getInstance().setDataAttributes(userAttrsList)
        chatBotInitialized = true
    }
}
