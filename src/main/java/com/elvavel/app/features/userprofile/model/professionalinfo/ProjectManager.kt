/*
 * Pairs an access-type string with a project manager list item that defaults to null.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import com.elvavel.app.features.userprofile.model.managerlist.ProjectManagerResponseListItem

data class ProjectManager(val accessType: String? = null, var value: ProjectManagerResponseListItem? =null)
