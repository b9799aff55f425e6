package com.elvavel.app.base.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * The splash screen's view model. The splash screen routes on stored state only, so it holds
 * nothing yet.
 */
class SplashScreenViewModel @Inject constructor() : ViewModel()
