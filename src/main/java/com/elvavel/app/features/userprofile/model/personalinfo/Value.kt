/*
 * Holds one entry with a display key, a lookup key, a passport number, validUpto and an attachment
 * that defaults to an empty DocumentValue instead of null.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue

data class Value(val displayKey: String? = null,
            var key: String? = null,
            var passportNumber: String? = null,
            var validUpto: Long? = null,
            val attachment: DocumentValue? = DocumentValue()
)
