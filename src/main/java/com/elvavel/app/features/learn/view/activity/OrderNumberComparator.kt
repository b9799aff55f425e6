/*
 * Orders items by their ModuleFileType orderNumber; null items and null numbers sort first.
 */
package com.elvavel.app.features.learn.view.activity

import com.elvavel.app.features.learn.model.ModuleFileType

class OrderNumberComparator<T> :Comparator<T>{

    override fun compare(o1: T, o2: T): Int = compareValuesBy(o1 as ModuleFileType?,o2 as ModuleFileType?) {
        it?.orderNumber
    }
}
