package com.elvavel.app.features.userprofile.view.adapter

import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantSearchContentItem

/** Applicant suggestions when linking an employee to the application they were hired from. */
class LinkedApplicantAdapter : SearchResultAdapter<LinkedApplicantSearchContentItem>() {
    override fun label(item: LinkedApplicantSearchContentItem): String? =
        listOfNotNull(item.name, item.email).joinToString(" - ")
}
