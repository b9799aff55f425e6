package com.elvavel.app.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.p_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.en.botsdk.ui.ChatBotConfig
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.GoalsConfigModel
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.ui.ForceUpdateManager
import com.elvavel.app.base.viewmodel.CommonViewModel
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.connectivity.ConnectivityMonitor
import com.elvavel.app.features.analytics.tracker.AnalyticsTracker
import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import java.util.ArrayList
import javax.inject.Inject

/**
 * An abstract base is never declared in the manifest, so the registration lint check is
 * suppressed.
 */
@SuppressLint("Registered")
abstract class BaseActivity(val tag: String) : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var connectivityMonitor: ConnectivityMonitor

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var helper: AppDisplayHelper

    @Inject
    lateinit var forceUpdateHandler: ForceUpdateManager

    @Inject
    lateinit var baseCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private var mainLayout: RelativeLayout? = null
    private var frameLayout: FrameLayout? = null
    private var user: User? = null
    private var contentView: View? = null
    private var drawer: DrawerLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var navigationView: NavigationView? = null

    /**
     * Read once on first access and cached for this activity's lifetime, so later preference
     * writes are not seen here. The safe cast gives null when the stored object is missing or of
     * another type.
     */
    private val accessRights: AccessRights? by lazy {
        baseCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
    }

    private val goalsConfig: GoalsConfigModel? by lazy {
        // Cached on first access like accessRights. The cast to a nullable type lets null through
        // but throws if the stored object is of another type.
        baseCustomPreference.getObject("GOAL_CONFIG", GoalsConfigModel::class.java) as GoalsConfigModel?
    }

    private val firebaseAnalytics by lazy {
        AppBaseApp.getFirebaseAnalytics()
    }

    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    private val customView by lazy {
        AppBaseApp.getSplashScreenView(false)
    }

    //for common view model
    private lateinit var baseViewModel: CommonViewModel

    @Inject
    lateinit var logoutViewModelFactory: ViewModelProvider.Factory

    private var snackBar: Snackbar? = null

    @Inject
    lateinit var elvavelShortcutHelper: ShortcutHelper

    private val appCompatDelegate: p_2 by lazy {
        p_2(super.getDelegate(), this) { context -> context }
    }

    private val expendableFabItems: MutableList<CustomExpendableFabItem> = ArrayList()

    private fun updateShortcuts() {
        elvavelShortcutHelper.updateShortcuts()
    }

    /**
     * False when accessRights is null or one2OneUser is null or empty.
     */
    private fun hasOneToOneUsers(): Boolean {
        return !accessRights?.one2OneUser.isNullOrEmpty()
    }

    /**
     * Own-goals access alone is enough only when goalsVisibility is exactly "VISIBILITY_ALL". A
     * null config makes that branch false.
     */
    private fun shouldShowGoals(): Boolean =
        canViewAllGoals() || canViewTeamGoals() ||
            (canViewOwnGoals() && goalsConfig?.goalsVisibility == "VISIBILITY_ALL")

    private fun isAdminOrManager(): Boolean = isAdmin() || isManager()

    private fun launchChatBot() {
        ChatBotConfig.getInstance().launchBot(1028)
    }

    private fun shouldShowOneToOne(): Boolean {
        // Only the all or team view rights can make this return true.
        if (canViewAllOneToOnes() || canViewTeamOneToOnes()) {
            return true
        }
        // the result of this check does not affect the returned value
        hasOneToOneUsers()
        return false
    }

    private fun openStickyNotes(fragmentManager: FragmentManager, entityType: String, entityId: String) {
        // Lookups with findFragmentByTag must use this same tag to find the dialog.
        StickyNotesFragment.newInstance(entityType, entityId).show(fragmentManager, "StickyNotesFragment")
    }

    private fun animateForward() {
        // Takes effect only when called right after startActivity or finish.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }

    private fun animateBackward() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Null arguments leave their keys out instead of storing null. screen_name is always set. For
     * example, ("tap", null) gives screen_name and action only.
     */
    private fun buildAnalyticsBundle(action: String?, category: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("screen_name", getScreenName())
        if (category != null) {
            bundle.putString("category", category)
        }
        if (action != null) {
            bundle.putString("action", action)
        }
        return bundle
    }
}
