/*
 * Common supertype so typed history entries can share one list.
 */
package com.elvavel.app.features.userprofile.model.financehistory

abstract class HistoryAttributeModel {
    abstract var dataType: String?
}
