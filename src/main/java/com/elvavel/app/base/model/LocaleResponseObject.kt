/*
 * Holds a locale name with its display key-value map; all properties are mutable and nullable.
 */
package com.elvavel.app.base.model

import java.util.HashMap

data class LocaleResponseObject(

    var customized: Boolean? = null,
    var displayKeyValueMap: HashMap<String, String>? = null,
    var locale: String? = null

)
