/*
 * Wraps a single HomePageAdapterViewType value in an immutable data class.
 */
package com.elvavel.app.features.homepage.model

data class HomePageFragmentsAdapterData(
    val viewType: HomePageAdapterViewType,
)
