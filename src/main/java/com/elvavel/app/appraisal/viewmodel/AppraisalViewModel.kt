/*
 * Takes an appraisal repository in its constructor without keeping it as a property, and exposes
 * nothing.
 */
package com.elvavel.app.appraisal.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.appraisal.repository.AppraisalRepository

class AppraisalViewModel(
        appraisalRepository: AppraisalRepository
) : ViewModel() {
}
