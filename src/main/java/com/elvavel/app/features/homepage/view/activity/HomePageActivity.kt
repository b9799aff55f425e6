package com.elvavel.app.features.homepage.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity
import com.elvavel.app.features.homepage.view.adapter.QuickActionAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageFragment
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Home v2: the section dashboard (HomePageFragment) inside the shared drawer, chosen over the legacy
 * feed home (MainActivity) by FeatureVisibility.createHomeIntent when the home page v2 entitlement
 * is on. The fragment and its section fragments share this activity's HomeViewModel2.
 */
class HomePageActivity : BaseActivity(TAG) {

    /** The quick actions of the home page, in the order the quick create row shows them. */
    enum class HomeSection { ANNOUNCEMENT, REFER, RECOGNIZE, IDEATE, LEAVE }

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    @Inject
    lateinit var componentHelper: FeatureVisibility

    @Inject
    lateinit var quickActionAdapter: QuickActionAdapter

    @Inject
    lateinit var shortcutHelper: ShortcutHelper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object {
        private val TAG: String = HomePageActivity::class.java.simpleName
    }

    override fun getScreenName(): String {
        return "Home Page Screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, as on the legacy home, so fields are set when
        // restored fragments read them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_home_page)
        setupToolbar()
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            addFragment(HomePageFragment(), R.id.home_page_frag_container, "HomePageFragment", false)
        }
    }

    override fun onResume() {
        super.onResume()
        logEvent("opened_home_screen", null)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.nav_toolbar)
        toolbar.title = customPreference.getString("Customer_Name")
        setupDrawerToggle(this, toolbar)
        toolbar.inflateMenu(R.menu.menu_search)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_search) {
                logEvent("open_search", null)
                startActivity(Intent(this, GlobalSearchActivity::class.java))
            }
            true
        }
    }
}
