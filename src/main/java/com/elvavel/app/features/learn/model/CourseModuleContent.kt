/*
 * Describes one module of a course; @Parcelize generates the Parcelable code, so it can travel in
 * a Bundle or Intent.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CourseModuleContent(
    var courseId: Long? = null,
    var courseModuleId: Long? = null,
    var moduleName: String? = null,
    var order: Long? = null,
    var status: String? = null
) : Parcelable
