/*
 * Pairs an access-type string with a pay grade item that defaults to an empty item.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import com.elvavel.app.features.userprofile.model.common.PayGradeResponseObjectItem

data class PayGrade(val accessType: String? = null, var value: PayGradeResponseObjectItem? = PayGradeResponseObjectItem())
