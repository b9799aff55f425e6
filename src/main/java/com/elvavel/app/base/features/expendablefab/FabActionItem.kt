package com.elvavel.app.base.features.expendablefab

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * One action of an ExpendableFabView: an icon, its tint and a label, known by its id when it is
 * selected.
 */
class FabActionItem private constructor(
    val id: Int,
    @DrawableRes val iconRes: Int,
    @ColorInt val color: Int?,
    val label: String?
) {
    class FabActionItemBuilder(private val id: Int, @DrawableRes private val iconRes: Int) {
        private var color: Int? = null
        private var label: String? = null

        fun setColor(@ColorInt color: Int) = apply { this.color = color }

        fun setLabel(label: String?) = apply { this.label = label }

        fun build() = FabActionItem(id, iconRes, color, label)
    }
}
