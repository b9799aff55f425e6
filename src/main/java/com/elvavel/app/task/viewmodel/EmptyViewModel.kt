package com.elvavel.app.task.viewmodel

import androidx.lifecycle.ViewModel

/**
 * A ViewModel with no dependencies; its only state is the task home's isEnabled flag.
 */
internal class EmptyViewModel : ViewModel() {
    var isEnabled = false
}
