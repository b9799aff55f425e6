package com.elvavel.app.connectivity

import javax.inject.Inject

/**
 * Injected into every screen by BaseActivity. No screen of the app asks it anything yet; the
 * network checks go through AppDisplayHelper.isNetworkConnected.
 */
class ConnectivityMonitor @Inject constructor()
