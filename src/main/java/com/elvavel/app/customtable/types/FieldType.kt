/*
 * Enumerates nine field kinds; ordinals follow declaration order.
 */
package com.elvavel.app.customtable.types

enum class FieldType {
    STRING,
    INTEGER,
    DATE,
    DATE_TIME,
    ENUM,
    RADIO,
    CHECKLIST,
    DOCUMENT,CREATOR
}
