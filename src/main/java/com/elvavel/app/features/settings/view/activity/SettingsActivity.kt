/*
 * Hosts the settings screen: onCreate inflates the layout, sets up the toolbar nested inside the
 * toolbarSettings view with a back arrow that calls onBackPressed, and adds
 * SettingsPreferenceFragment; onResume logs an opened_settings event each time the screen returns
 * to the foreground.
 */
package com.elvavel.app.features.settings.view.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.features.settings.view.fragment.SettingsPreferenceFragment

class SettingsActivity : BaseActivity(TAG) {

  override fun getScreenName(): String = "Settings"

  private fun setupToolbar() {
    val toolbarHost = findViewById<View>(R.id.toolbarSettings)
    toolbarHost.findViewById<Toolbar>(R.id.toolbar).apply {
      title = getString(R.string.nav_settings)
      setNavigationIcon(R.drawable.ic_back_white)
      setNavigationOnClickListener { onBackPressed() }
    }
  }

  private fun showSettingsFragment() {
    supportFragmentManager.beginTransaction().apply {
      add(R.id.setting_pref_content, SettingsPreferenceFragment())
      commitAllowingStateLoss()
    }
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setContentView(R.layout.activity_settings)
    setupToolbar()
    // A non-null bundle means the activity is being recreated and the fragment manager restores
    // the existing fragment, so adding it again would stack a second copy.
    if (bundle == null) showSettingsFragment()
  }

  override fun onResume() {
    super.onResume()
    logEventWithExtras("opened_settings", null, "Settings")
  }

  companion object {
    private val TAG: String = SettingsActivity::class.java.simpleName
  }
}
