package com.elvavel.app.task.viewmodel

import androidx.lifecycle.ViewModel

/**
 * A ViewModel with no state or dependencies.
 */
internal class EmptyViewModel : ViewModel()
