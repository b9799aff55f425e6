/*
 * Labels each currency denomination suggestion with its display text, or with the raw denomination
 * when the display text is null.
 */
package com.elvavel.app.features.userprofile.view.adapter

import com.elvavel.app.features.userprofile.model.denomination.DenominationSearchResponseObjectItem

/** Currency denomination suggestions of the finance editors. */
class DenominationSearchAdapter : SearchResultAdapter<DenominationSearchResponseObjectItem>() {
    override fun label(item: DenominationSearchResponseObjectItem): String? = item.displayText ?: item.denomination
}
