package com.elvavel.app.features.homepage.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment
import com.elvavel.app.features.teamHum.view.fragment.MyHumHomeFragment
import com.elvavel.app.features.teamHum.view.fragment.TeamHumHomeFragment
import com.elvavel.app.people.viewmodel.VisibilityViewModel
import com.elvavel.app.preference.PreferenceStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Home v2: the section dashboard (HomePageFragment) inside the shared drawer, chosen over the legacy
 * feed home (MainActivity) by FeatureVisibility.createHomeIntent when the home page v2 entitlement
 * is on. The fragment and its section fragments share this activity's HomeViewModel2. With the mobile
 * bottom navigation entitlement, a bottom navigation switches the container between Home, People and
 * (with Team Hum) the user's Hum: Team Hum for a team lead, My Hum otherwise.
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
        if (entitlementHelper.isMobileBottomNavEnabled()) {
            setupBottomNavigation()
        }
    }

    /** New Joinees' "view all" sets VisibilityViewModel.visible: it selects People, listing the new joinees. */
    private fun setupBottomNavigation() {
        val navigation = findViewById<BottomNavigationView>(R.id.home_bottom_navigation)
        navigation.visibility = View.VISIBLE
        navigation.menu.findItem(R.id.nav_bottom_hum).isVisible = entitlementHelper.isTeamHumEnabled()
        navigation.setOnNavigationItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        ViewModelProvider(this, viewModelFactory)[VisibilityViewModel::class.java].visible.observe(this) { visible ->
            if (visible == true) {
                val transaction = supportFragmentManager.beginTransaction()
                supportFragmentManager.findFragmentByTag("PeopleHomeFragment")?.let { transaction.remove(it) }
                transaction.add(R.id.home_page_frag_container, PeopleHomeFragment.newInstance(null, true), "PeopleHomeFragment").commitNow()
                navigation.selectedItemId = R.id.nav_bottom_people
            }
        }
    }

    /** Shows the tab's fragment (added on its first visit) and hides the others, which keep their state. */
    private fun showTab(itemId: Int) {
        val tags = mapOf(R.id.nav_bottom_home to "HomePageFragment", R.id.nav_bottom_people to "PeopleHomeFragment", R.id.nav_bottom_hum to "HumHomeFragment")
        val transaction = supportFragmentManager.beginTransaction()
        for ((id, tag) in tags) {
            supportFragmentManager.findFragmentByTag(tag)?.let { if (id == itemId) transaction.show(it) else transaction.hide(it) }
        }
        if (supportFragmentManager.findFragmentByTag(tags[itemId]) == null) {
            val tab = when {
                itemId == R.id.nav_bottom_people -> PeopleHomeFragment()
                customPreference.getBoolean("IS_TEAM_LEAD") -> TeamHumHomeFragment()
                else -> MyHumHomeFragment()
            }
            transaction.add(R.id.home_page_frag_container, tab, tags[itemId])
        }
        transaction.commit()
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
