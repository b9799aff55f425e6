/*
 * Holds a title id, an icon id and the action run for an expandable fab entry.
 */
package com.elvavel.app.base.features.expendablefab

data class CustomExpendableFabItem(val titleId: Int, val iconId: Int, val action: () -> Unit)
