package com.elvavel.app.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.chathum.view.activity.ChannelListActivity
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Abstract base with no manifest entry of its own, so the lint check is silenced.
 */
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var baseCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    private lateinit var drawer: DrawerLayout
    var drawerBaseLayout: RelativeLayout? = null
        private set
    private var drawerFrame: FrameLayout? = null
    private lateinit var snackbar: Snackbar
    private val expandableFabItems = mutableListOf<CustomExpendableFabItem>()

    /**
     * False when accessRights is null, the list is null, or the list is empty.
     */
    private val hasGoalsAccess: Boolean get() = accessRights?.goalsUser?.isNotEmpty() == true
    private val hasOne2OneAdmin: Boolean get() = accessRights?.one2OneAdmin?.isNotEmpty() == true
    private val hasOne2OneLead: Boolean get() = accessRights?.one2OneLead?.isNotEmpty() == true
    fun hideKeyboard() {
        this.currentFocus?.let { view ->
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Does nothing when no view holds focus; flags 0 requests a plain hide.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun openChannelList() {
        startActivity(Intent(this, ChannelListActivity::class.java))
    }

    /**
     * Fragments hosted by this activity get their Dagger injections through this.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> =
            fragmentDispatchingAndroidInjector

    fun logEvent(eventName: String, params: Bundle?) = analytics.logEvent(eventName, params)

    fun logEventWithExtras(eventName: String, key: String?, value: String?) {
        analytics.logEvent(eventName, buildAnalyticsBundle(key, value))
    }

    fun setContentWithLayout(id: Int) {
        drawerBaseLayout = layoutInflater
            .inflate(R.layout.drawer_base_layout, null) as RelativeLayout
        drawerFrame = drawerBaseLayout?.findViewById<FrameLayout>(R.id.drawer_frame) as FrameLayout
        // Attaches the screen's own layout inside the shared drawer frame, so every screen is
        // wrapped by the drawer chrome.
        layoutInflater.inflate(id, drawerFrame, true)
        setContentView(drawerBaseLayout)
        // drawer is lateinit and is read just below, so it must be assigned by this point; reading
        // it earlier throws.
        bindViews()
        // Wire the shared side menu only once the user has at least one
        // product entitlement. When we have no products, we keep the drawer
        // permanently locked closed and skip all menu-specific setup.
        if (!entitlementHelper.hasAnyProduct()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            bindNavHeader()
            setupNavigationMenuItems()
            setupNavigation()
            highlightNavItemForScreen()
        }
    }

    open fun addStickyNotesFab(stickyNotesFab: ExpendableFabView, title: String?, sub: String?) {
        // Items accumulate and the list is never cleared here, so each call adds another chat
        // entry.
        expandableFabItems += CustomExpendableFabItem(
            R.string.empty_string,
            R.drawable.ic_fab_chathum
        ) { openChannelList() }
        UiExtensions.setFabOptionsItem(stickyNotesFab, expandableFabItems)
    }
}
