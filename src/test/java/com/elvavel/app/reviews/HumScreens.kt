package com.elvavel.app.reviews

import android.view.View
import androidx.fragment.app.Fragment
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.standin.Backend

/** The home's bottom navigation, as the Team Hum and My Hum tests reach it. */
internal object HumScreens {

    /** Runs [test] with the customer on the home page v2 with the bottom navigation and Team Hum; puts the customer back after. */
    fun <T> bottomNavigation(test: () -> T): T {
        val customer = Backend.store().customer(1)
        val version = customer.entitlementMap["HOMEPAGE_VERSION"]
        val teamHum = customer.entitlement["ENABLE_TEAM_HUM"]
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
        customer.entitlement["ENABLE_MOBILE_BOTTOM_NAV"] = true
        customer.entitlement["ENABLE_TEAM_HUM"] = true
        try {
            return test()
        } finally {
            customer.entitlementMap["HOMEPAGE_VERSION"] = version
            customer.entitlement.remove("ENABLE_MOBILE_BOTTOM_NAV")
            if (teamHum == null) customer.entitlement.remove("ENABLE_TEAM_HUM") else customer.entitlement["ENABLE_TEAM_HUM"] = teamHum
        }
    }

    /** Taps the bottom navigation's [item] on [home]. */
    fun tab(home: HomePageActivity, item: Int) {
        SignedIn.waitFor("the bottom navigation") { home.findViewById<View>(item)?.isShown == true }
        home.findViewById<View>(item).performClick()
    }

    /** Signs [email] in, taps Hum on the home the app opens: the home and the Hum tab's fragment, once it shows. */
    fun hum(email: String, password: String): Pair<HomePageActivity, Fragment> {
        val home = SignedIn.home(email, password) as HomePageActivity
        tab(home, R.id.nav_bottom_hum)
        SignedIn.waitFor("the Hum tab") { home.supportFragmentManager.findFragmentByTag("HumHomeFragment")?.view?.isShown == true }
        return home to home.supportFragmentManager.findFragmentByTag("HumHomeFragment")!!
    }
}
